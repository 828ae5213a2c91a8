/*
 * Each test fills one store through its singleton and then calls newProcess, which nulls the
 * stores' static fields. The next getInstance therefore reads the saved files again, as a
 * restarted app would, so each read-back shows what was written. Favorites match equal channel
 * values and reminders match by channel, title and start. Pruning and the saved-guide check depend
 * on a clock that the test fixes and AppTest resets afterwards.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.ChannelsOfTheDay;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Reminder;
import com.norrenex.unetv.model.Today;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;

/** The favorites, reminders, client and saved-guide stores, and what a fresh process reads back from their files. */
public class StoresTest extends AppTest {

    /**
     * Every reminder is on Canal Andino and ends at 23:00; the times are PM, so "07:00" starts at
     * 19:00 on 5 January 2015.
     */
    private static Reminder reminder(String title, String start) {
        return new Reminder(new Program(title, "d", "Jan 05 2015 " + start + ":00:000PM", 30,
                "Jan 05 2015 11:00:00:000PM"), "Canal Andino", "http://andino");
    }

    @Test
    public void favoritesAreKeptByIptvId() throws Exception {
        FavoriteSingleton favorites = FavoriteSingleton.getInstance(app);
        assertTrue(favorites.getFavorites().isEmpty());
        // Getting the instance already writes favorites_saved, while the list is still empty.
        assertTrue(Arrays.asList(app.fileList()).contains("favorites_saved"));

        favorites.addChannel(new Channel("Canal Andino", 26601, 101));
        favorites.addChannel(new Channel("Teleríos", 26602, 102));
        Channel cine = new Channel("Cine Montaña", 26665, 103);
        favorites.addChannel(cine);
        // A new object with the same name and numbers counts as a favorite, so callers need not
        // keep the stored object.
        assertTrue(favorites.isFavorite(new Channel("Canal Andino", 26601, 101)));
        assertFalse(favorites.isFavorite(new Channel("Deportes Cóndor", 26610, 104)));
        // Removed as the favorites screen does, with the guide's own object for the channel.
        favorites.removeChannel(new Channel("Teleríos", 26602, 102));
        assertFalse(favorites.isFavorite(new Channel("Teleríos", 26602, 102)));
        // And as the channel screen's box does, with the very object it stored.
        favorites.removeChannel(cine);

        // After the two removals, only Canal Andino is read back from the file.
        newProcess();
        List<Channel> read = FavoriteSingleton.getInstance(app).getFavorites();
        assertEquals(1, read.size());
        assertEquals("Canal Andino", read.get(0).getName());
    }

    @Test
    public void remindersAreKeptByIdAndPastOnesPruned() throws Exception {
        // The clock is fixed at 21:00 on 5 January 2015, the start time of the "09:00" reminder.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2015, 1, 5, 21, 0).getMillis());
        ReminerSingleton reminders = ReminerSingleton.getInstance(app);
        assertTrue(reminders.getReminders().isEmpty());
        reminders.addReminder(reminder("Noticiero central", "07:00"));
        reminders.addReminder(reminder("Entrevista a fondo", "09:00"));
        reminders.addReminder(reminder("Noticias de la noche", "10:00"));
        reminders.addReminder(reminder("Cierre", "10:30"));

        // Same channel, title and start: the same reminder, whatever object holds it.
        assertTrue(reminders.isReminder(reminder("Noticias de la noche", "10:00")));
        // The same title on the same channel, starting 15 minutes later, is a different reminder.
        assertFalse(reminders.isReminder(reminder("Noticias de la noche", "10:15")));
        reminders.removeReminder(reminder("Cierre", "10:30"));
        assertFalse(reminders.isReminder(reminder("Cierre", "10:30")));

        // Past ones and the one starting now go.
        reminders.removeOldReminders();
        // With the clock at 21:00, the reminders at 19:00 and 21:00 are pruned, which leaves only
        // the 22:00 one.
        assertEquals(1, reminders.getReminders().size());

        newProcess();
        List<Reminder> read = ReminerSingleton.getInstance(app).getReminders();
        assertEquals(1, read.size());
        assertEquals("Noticias de la noche", read.get(0).getProgram().getTitle());
        assertEquals("Canal Andino", read.get(0).getChannelName());
    }

    @Test
    public void theClientIsSavedWithItsPasswordAndRemoved() throws Exception {
        assertNull(ClientSingleton.getInstance(app).getClient());
        Client ana = new Client().setEmail("ana@example.com").setToken("token-ana");
        ana.setPassword("ana12345");
        // saveClient returns the client it stored, with the password still set.
        assertEquals("ana12345", ClientSingleton.getInstance(app).saveClient(ana).getPassword());
        assertTrue(Arrays.asList(app.fileList()).contains("client_saved"));

        newProcess();
        Client read = ClientSingleton.getInstance(app).getClient();
        // The password comes back from client_saved after a restart along with the email and
        // token.
        assertEquals("ana@example.com token-ana ana12345", read.getEmail() + " " + read.getToken() + " "
                + read.getPassword());

        // A background login stores the new session's token, and that one is read.
        ClientSingleton.getInstance(app).saveClient(ana.setToken("token-ana-2"));
        assertEquals("token-ana-2", ClientSingleton.getInstance(app).getClient().getToken());
        ClientSingleton.getInstance(app).removeClient();
        // removeClient clears the client held in memory and, as the next newProcess shows, the
        // saved one too.
        assertNull(ClientSingleton.getInstance(app).getClient());

        newProcess();
        assertNull(ClientSingleton.getInstance(app).getClient());
    }

    @Test
    public void aSavedGuideIsTodaysOnlyWithinTwelveHoursOnTheSameDay() {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2015, 2, 5, 21, 0).getMillis());
        new Today(new DateTime(2015, 1, 5, 21, 0), new ArrayList<Channel>()).saveChannels(app);
        assertTrue(ChannelsOfTheDay.getInstance(app).validateCacheTodayChannels());
        // With the clock at 21:00 on 5 February 2015, a guide stamped 21:00 on 5 January passes
        // the check, while one stamped 20:00 on 5 February fails.
        new Today(new DateTime(2015, 2, 5, 20, 0), new ArrayList<Channel>()).saveChannels(app);
        assertFalse(ChannelsOfTheDay.getInstance(app).validateCacheTodayChannels());
    }
}
