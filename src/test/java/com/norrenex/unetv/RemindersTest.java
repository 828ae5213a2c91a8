/*
 * Covers reminders from the box on a program row through to the reminders screen. The first test
 * stores a past reminder, has one started program refused, and confirms two programs of tomorrow.
 * It then checks their alarms, the list, the notification the first alarm posts, and the program
 * screen that the notification and a list tap open. The second test checks swipe removal, snackbar
 * undo and the empty panel, each time with the saved file and the scheduled alarms. start() keeps
 * the activity controller and today's channels in fields so the tests and the notification step
 * can use them.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nispok.snackbar.SnackbarManager;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.program.ProgramFragment;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.app.utils.FileManager.ReminderFileManager;
import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.app.utils.SettingsUtils;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.ChannelsOfTheDay;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Reminder;
import com.norrenex.unetv.model.Today;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Reminders (drawer item 3, the reminder boxes, the alarm and its notification). */
public class RemindersTest extends AppTest {

    /**
     * Same pattern the guide's time strings use, so Program can parse the times built here.
     */
    private static final String PROGRAM_TIME = "MMM dd yyyy hh:mm:ss:SSSa";

    /**
     * Kept so that newIntent can deliver the notification's intent to the running activity.
     */
    private ActivityController<ActivityMain> controller;
    /**
     * Today's channels, filled by start() once the saved guide exists.
     */
    private ArrayList<Channel> today;

    @Test
    public void boxesStoreRemindersWhoseAlarmNotifiesAndOpensTheProgram() throws Exception {
        ActivityMain activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Position 2 of the lead-time setting is 20 minutes.
        SettingsUtils.setPreferenceReminder(app, 2);
        // A reminder of a program that has started, stored earlier.
        ReminerSingleton.getInstance(app).saveReminders(new ArrayList<>(Arrays.asList(
                new Reminder(today.get(0).getPrograms().get(0), today.get(0).getName(), "logo"))));

        // The channel screen, from a favorite.
        FavoriteSingleton.getInstance(app).addChannel(today.get(1));
        // Drawer item 2 is the favorites list, whose only row is the channel just added.
        activity.onNavigationDrawerItemSelected(2);
        idle();
        ListView favorites = activity.findViewById(R.id.lVFrgFavoriteChannelsList);
        favorites.performItemClick(favorites.getChildAt(0), 0, 0);
        idle();
        ListView programs = activity.findViewById(R.id.lVFrgChannelProgramList);

        // The program on air at midnight has started: refused with an alert.
        CheckBox started = programs.getAdapter().getView(0, null, programs).findViewById(R.id.cBItemProgramProgramReminder);
        // The program has started, so the click is refused.
        started.performClick();
        idle();
        assertFalse(started.isChecked());
        assertEquals(app.getString(R.string.fragment_reminder_text_reminder_program_finish), message());

        // Tomorrow's programs: two boxes, each confirmed.
        activity.findViewById(R.id.rBFrgChannelTomorrow).performClick();
        // Tomorrow's programs load asynchronously; the list has switched once its first row starts
        // after now.
        waitFor(() -> programs.getAdapter().getCount() > 0
                && ((Program) programs.getAdapter().getItem(0)).getInitialDateTime().isAfterNow());
        // The programs are read before the clicks so the alarm and list checks can refer to them.
        Program first = (Program) programs.getAdapter().getItem(1);
        Program second = (Program) programs.getAdapter().getItem(3);
        for (int position : new int[]{1, 3}) {
            programs.getAdapter().getView(position, null, programs).findViewById(R.id.cBItemProgramProgramReminder).performClick();
            idle();
            assertTrue(message().startsWith("¿Quieres un recordatorio de "));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The counts are 2 and then 3 because the earlier, past reminder is still in the file.
            int stored = position == 1 ? 2 : 3;
            waitFor(() -> {
                ReminderFileManager saved = ReminderFileManager.getSavedReminder(app); // null while being written
                return saved != null && saved.getReminders().size() == stored;
            });
        }

        // One alarm each, 20 minutes (the setting) before the program.
        List<ScheduledAlarm> alarms = alarms().getScheduledAlarms();
        // Only the two boxes produced alarms; the past reminder has none.
        assertEquals(2, alarms.size());
        // Each alarm rings 20 minutes before its program starts, so a 10:00 start rings at 09:40.
        assertEquals(first.getInitialDateTime().minusMinutes(20).getMillis(), alarms.get(0).getTriggerAtMs());
        assertEquals(second.getInitialDateTime().minusMinutes(20).getMillis(), alarms.get(1).getTriggerAtMs());

        // The reminders screen: the two, not the past one.
        activity.onBackPressed();
        idle();
        activity.onNavigationDrawerItemSelected(3);
        idle();
        assertEquals("Recordatorios", toolbar.getTitle().toString());
        ListView reminders = activity.findViewById(R.id.lVReminderList);
        // Both the list and the file now hold 2, so the past reminder is dropped from storage as
        // well as from the screen.
        assertEquals(2, reminders.getAdapter().getCount());
        assertEquals(2, ReminderFileManager.getSavedReminder(app).getReminders().size());
        View row = reminders.getAdapter().getView(1, null, reminders);
        assertEquals(second.getTitle(), ((TextView) row.findViewById(R.id.tVItemReminderProgramName)).getText().toString());
        // The row shows the channel that owns the program.
        assertEquals("Teleríos", ((TextView) row.findViewById(R.id.tVItemProgramChannelName)).getText().toString());

        // The first alarm goes off: its notification opens the program in the running ActivityMain.
        alarms.get(0).operation.send();
        idle();
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals(first.getTitle(), String.valueOf(notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The notification's content intent goes to the running activity through newIntent instead
        // of starting a new one.
        controller.newIntent(shadowOf(notifications.get(0).contentIntent).getSavedIntent());
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProgramFragment);
        assertEquals(first.getTitle(), toolbar.getTitle().toString());
        assertEquals(first.getTitle(), ((TextView) activity.findViewById(R.id.tVNameOfProgram)).getText().toString());
        // The box is checked because the reminder is still stored.
        assertTrue(((CheckBox) activity.findViewById(R.id.cBItemProgramProgramReminder)).isChecked());

        // Back to the list; a tap opens the other program.
        activity.onBackPressed();
        idle();
        // The list is looked up again because going back rebuilt the fragment's view.
        reminders = activity.findViewById(R.id.lVReminderList);
        reminders.performItemClick(reminders.getChildAt(1), 1, 0);
        idle();
        // Opened from the reminders list, the toolbar shows the channel name, unlike when opened
        // from the notification.
        assertEquals("Teleríos", toolbar.getTitle().toString());
        assertEquals(second.getTitle(), ((TextView) activity.findViewById(R.id.tVNameOfProgram)).getText().toString());
    }

    /** A swipe removes the reminder and its alarm; undo stores it and sets the alarm again; the empty panel after the last. */
    @Test
    public void swipeRemovesReminderAndAlarmAndUndoRestoresBoth() throws Exception {
        ActivityMain activity = start();
        activity.onNavigationDrawerItemSelected(3);
        idle();
        // With no reminders, the empty panel is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rLFrgFavoriteEntry).getVisibility());

        // Stored as the boxes store them, for programs of tomorrow.
        for (int i : new int[]{1, 2}) {
            // The programs start tomorrow at 10:00 and 11:00; the same string is used for start
            // and end.
            String start = DateTime.now().plusDays(1).withTime(9 + i, 0, 0, 0).toString(PROGRAM_TIME, Locale.US);
            ReminerSingleton.getInstance(app).addReminder(new Reminder(new Program("Programa " + i, "", start, 30, start),
                    today.get(i).getName(), "logo"));
        }
        // The screen is opened again so its list reloads the reminders just added.
        activity.onNavigationDrawerItemSelected(3);
        idle();
        ListView reminders = activity.findViewById(R.id.lVReminderList);
        assertEquals(2, reminders.getChildCount());
        assertEquals(2, alarms().getScheduledAlarms().size());

        // A right swipe on row 0 removes "Programa 1" from the list, the file and the alarms
        // together.
        FavoritesTest.swipe(reminders, 0, reminders.getWidth());
        assertEquals(1, reminders.getChildCount());
        assertEquals(1, ReminderFileManager.getSavedReminder(app).getReminders().size());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertTrue(SnackbarManager.getCurrentSnackbar().getText().toString().endsWith("Programa 1"));

        // The snackbar's action re-adds the reminder, which returns to the top row with its own
        // channel.
        SnackbarManager.getCurrentSnackbar().findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        idle();
        assertEquals(2, reminders.getChildCount());
        assertEquals(today.get(1).getName(), ((TextView) reminders.getChildAt(0).findViewById(R.id.tVItemProgramChannelName)).getText());
        assertEquals(2, ReminderFileManager.getSavedReminder(app).getReminders().size());
        assertEquals(2, alarms().getScheduledAlarms().size());

        // Swipes in both directions remove rows, and removing the last one brings back the empty
        // panel.
        FavoritesTest.swipe(reminders, 1, -reminders.getWidth());
        FavoritesTest.swipe(reminders, 0, reminders.getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rLFrgFavoriteEntry).getVisibility());
        assertEquals(View.GONE, reminders.getVisibility());
        assertEquals(0, ReminderFileManager.getSavedReminder(app).getReminders().size());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    /**
     * Returns the activity only after the saved guide exists, with today's channels stored in the
     * field.
     */
    private ActivityMain start() throws Exception {
        controller = startMain(false);
        waitFor(() -> Today.getSavedChannels(app).getChannels() != null);
        today = ChannelsOfTheDay.getInstance(app).getChannelsForToday();
        return controller.get();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * This reads the latest dialog's message, which is the alert raised by the click just before.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
