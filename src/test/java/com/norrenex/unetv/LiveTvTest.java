/*
 * Robolectric tests for the live TV screen, with the Joda clock fixed at 10:30 today before each
 * test so on-air programs and progress values are predictable. The first test saves two favorites,
 * starts the app and flattens every row of both pager tabs through row() into
 * name|description|progress|badges for comparison. It goes on to check the alert for a tap while
 * offline, the badges and banner once a client is saved, and the text for a channel with nothing
 * on air. The second test sets the backend.token_suffix system property, checks the no-service
 * panel, and clears the property in finally.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Client;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Today;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The live TV list, at 10:30 of today. */
public class LiveTvTest extends AppTest {

    @Before
    public void halfPastTen() {
        // Fixes Joda's current time at 10:30:00.000 of today; the row progress values follow from
        // it, e.g. 09:00–12:00 is 90 of 180 minutes, 50, and 08:00–12:00 is 150 of 240, 62.5,
        // shown as 63.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(10, 30, 0, 0).getMillis());
    }

    @Test
    public void allTabShowsWhatIsOnNowFavoritesTabTheStoredOnesAndTheBannerOnlyWhileLoggedOut() throws Exception {
        // The favorites are saved in this order, and the favorites tab keeps it: Cine Montaña's
        // row comes first, while the all tab puts Canal Andino (26601) first.
        ArrayList<Channel> favorites = new ArrayList<>(Arrays.asList(new Channel("Cine Montaña", 26665, 103),
                new Channel("Canal Andino", 26601, 101)));
        FavoriteSingleton.getInstance(app).saveFavorites(favorites);
        ActivityMain activity = startMain(false).get();
        // The name column shows the program on air, so the poll waits until row 0 shows Canal
        // Andino's morning program.
        waitFor(() -> row(activity, 0, 0).startsWith("Magazín"));
        assertEquals("TV en vivo", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // name | description | progress | geo, lock, unlock badges
        String[] rows = {"Magazín de la mañana|09:00 - 12:00|50|---", "Sabores del río|10:00 - 12:00|25|g--",
                "Cine familiar|08:00 - 12:00|63|---", "Ciclismo de montaña|10:00 - 13:00|17|-l-",
                "Despertar musical|07:00 - 12:00|70|---", "Liga internacional|09:00 - 12:00|50|-l-",
                "Radio Sabana|Cargando información…||---", "Pequeñines|Abrir aplicación||---",
                "Novelas Sol|Abrir en el navegador||---"};
        // The all tab's list uses the same view id as the favorites tab's list.
        ListView all = tab(activity, 0).findViewById(R.id.lVFrgFavoriteChannelsList);
        assertEquals(rows.length, all.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], row(activity, 0, i));
        }
        assertEquals(2, ((ListView) tab(activity, 1).findViewById(R.id.lVFrgFavoriteChannelsList)).getAdapter().getCount());
        assertEquals("Cine familiar|08:00 - 12:00|63|---", row(activity, 1, 0));
        assertEquals("Magazín de la mañana|09:00 - 12:00|50|---", row(activity, 1, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pAVBanner).getVisibility());

        // Tapped while offline: an alert, and no player.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the active network removed just before, tapping row 0 shows an alert and starts no
        // activity.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        idle();
        assertEquals("Necesitas conexión a internet para ver este canal.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Logged in: premium rows unlocked, and no banner.
        Client client = new Client().setEmail("ana@example.com");
        client.setPassword("ana12345");
        ClientSingleton.getInstance(app).saveClient(client);
        activity.onNavigationDrawerItemSelected(0);
        waitFor(() -> row(activity, 0, 0).startsWith("Magazín"));
        // The premium rows 3 and 5 now show the unlock badge in place of the lock badge.
        assertEquals("Ciclismo de montaña|10:00 - 13:00|17|--u", row(activity, 0, 3));
        assertEquals("Liga internacional|09:00 - 12:00|50|--u", row(activity, 0, 5));
        assertEquals(View.GONE, activity.findViewById(R.id.pAVBanner).getVisibility());

        // A channel whose programs in the saved guide have none on air: its name and the no-information text.
        Today today = Today.getCurrentsChannels(app);
        for (Channel channel : today.getChannels()) {
            if (channel.getCodChannel() == 26601) {
                channel.getPrograms().removeIf(Program::isProgramOnline);
            }
        }
        today.saveChannels(app);
        // Selecting item 0 reloads the list; the poll waits for row 1 to show its program again.
        activity.onNavigationDrawerItemSelected(0);
        waitFor(() -> row(activity, 0, 1).startsWith("Sabores"));
        // With no program on air, row 0 falls back to the channel's name, a no-information text
        // and no progress bar.
        assertEquals("Canal Andino|Sin información de programación||---", row(activity, 0, 0));
    }

    @Test
    public void aFailedRequestShowsTheNoServicePanel() throws Exception {
        // The stand-in refuses the day's token: live_channels.php answers 403.
        System.setProperty("backend.token_suffix", "OTRO");
        // The property is cleared in finally so it does not carry over to later tests.
        try {
            ActivityMain activity = startMain(false).get();
            // The tab's view is null until its fragment is made, so the poll checks for null
            // first.
            waitFor(() -> tab(activity, 0) != null
                    && tab(activity, 0).findViewById(R.id.rLFrgLiveTvChannelsNoService).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, tab(activity, 0).findViewById(R.id.lVFrgFavoriteChannelsList).getVisibility());
            // Only the all tab shows the no-service panel; the favorites tab keeps it hidden.
            assertEquals(View.GONE, tab(activity, 1).findViewById(R.id.rLFrgLiveTvChannelsNoService).getVisibility());
        } finally {
            System.clearProperty("backend.token_suffix");
        }
    }

    /** The view of the tab at position (0 all, 1 favorites), or null before it is made. */
    private static View tab(ActivityMain activity, int position) {
        // Takes the fragment from the pager adapter and returns its view as it is, which is null
        // before the view is made.
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vPFrgLiveTvPager)).getAdapter())
                .getItem(position).getView();
    }

    /** A tab's row as name|description|progress|badges, or "" while it has no such row. */
    private static String row(ActivityMain activity, int tab, int position) {
        // Returns "" when the tab, its list or the row does not exist yet, so polls can call
        // startsWith before the data loads.
        ListView list = tab(activity, tab) == null ? null : tab(activity, tab).findViewById(R.id.lVFrgFavoriteChannelsList);
        if (list == null || list.getAdapter().getCount() <= position) {
            return "";
        }
        View row = list.getAdapter().getView(position, null, list);
        ProgressBar progress = row.findViewById(R.id.pBDuration);
        // The progress field is empty while the bar is hidden, and each badge is its letter when
        // visible or "-" otherwise, in the order geo, lock, unlock.
        return ((TextView) row.findViewById(R.id.tVNameChannel)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tVDescription)).getText() + "|"
                + (progress.getVisibility() == View.VISIBLE ? progress.getProgress() : "") + "|"
                + (row.findViewById(R.id.iVGlobalChannel).getVisibility() == View.VISIBLE ? "g" : "-")
                + (row.findViewById(R.id.iVLockChannel).getVisibility() == View.VISIBLE ? "l" : "-")
                + (row.findViewById(R.id.iVUnLockChannel).getVisibility() == View.VISIBLE ? "u" : "-");
    }
}
