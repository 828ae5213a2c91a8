/*
 * Walks the main activity through the guide to a program's detail screen and checks what that
 * screen shows and how its reminder box answers. The first test opens the second channel from the
 * guide and clicks the program on air in its list. It then checks the toolbar, title, time line,
 * description, progress bar, share chooser and the refusal of a reminder. The second test stores a
 * reminder for tomorrow evening and launches the activity with it as a notification extra. It
 * unchecks and rechecks the box, each time waiting until the saved reminder file holds the
 * expected count.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.channel.channel.ProgramsAdapter;
import com.norrenex.unetv.app.utils.FileManager.ReminderFileManager;
import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.app.utils.SettingsUtils;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Reminder;
import com.norrenex.unetv.model.Today;

import java.util.Locale;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The program screen. */
public class ProgramScreenTest extends AppTest {

    @Test
    public void programOnAirShowsTitleTimeDescriptionProgressShareAndRefusesAReminder() throws Exception {
        // The guide rows come from the saved channels, so drawer item 1 is opened only after those
        // exist.
        ActivityMain activity = startMain(false).get();
        waitFor(() -> Today.getSavedChannels(app).getChannels() != null);
        activity.onNavigationDrawerItemSelected(1);
        idle();
        ListView guide = activity.findViewById(R.id.lVFrgChannelsList);
        // A fresh row view for position 1, the second channel, is clicked; the toolbar title
        // checked below is that channel's name.
        guide.performItemClick(guide.getAdapter().getView(1, null, guide), 1, 0);
        idle();
        ListView list = activity.findViewById(R.id.lVFrgChannelProgramList);
        ProgramsAdapter programs = (ProgramsAdapter) list.getAdapter();
        // getProgramNow picks the program on air from the adapter's own data, and indexOf finds
        // its row, so the click opens exactly that program.
        Program now = Program.getProgramNow(programs.getData());
        programs.getView(programs.getData().indexOf(now), null, list).performClick();
        idle();

        // Reached from the guide, the toolbar keeps the channel name rather than the program
        // title.
        assertEquals("Teleríos", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(now.getTitle(), text(activity, R.id.tVNameOfProgram));
        // The time line is "start - end, dd MMM yyyy"; for example, a 21:00 to 22:30 program reads
        // "21:00 - 22:30, " followed by its date.
        assertEquals(now.getTimeToInitProgram() + " - " + now.getTimeToFinalProgram() + ", "
                + now.getInitialDateTime().toString("dd MMM yyyy"), text(activity, R.id.tVProgramTime));
        assertEquals(now.getAbout(), text(activity, R.id.tVDescriptionProgram));
        ProgressBar progress = activity.findViewById(R.id.pBDuration);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // A difference of 1 is allowed because the clock moves between the fragment filling the
        // bar and progressToProgram being recomputed here.
        assertTrue(Math.abs(progress.getProgress() - now.progressToProgram()) <= 1);

        activity.findViewById(R.id.iBItemProgramProgramShare).performClick();
        // Sharing starts a chooser, and the text sent is read from the SEND intent wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("No te pierdas " + now.getTitle() + " en Teleríos el "));

        // It has started: no reminder, an alert says why.
        CheckBox reminder = activity.findViewById(R.id.cBItemProgramProgramReminder);
        reminder.performClick();
        idle();
        // The refusal is an alert dialog, and the box is left unchecked.
        assertEquals("Este programa ya comenzó; no se puede crear el recordatorio.", dialogMessage());
        assertFalse(reminder.isChecked());
    }

    @Test
    public void reminderNotificationOpensItsProgramWhoseBoxRemovesAndConfirms() throws Exception {
        // This is the guide's 12-hour pattern that Program parses; with Locale.US, 20:00 is
        // written as "08:00:00:000PM".
        String format = "MMM dd yyyy hh:mm:ss:SSSa";
        // The program is set for tomorrow at 20:00 so it has not started and a reminder is
        // accepted; 239 is the minutes from 20:00 to 23:59.
        DateTime start = DateTime.now().plusDays(1).withTime(20, 0, 0, 0);
        Program program = new Program("Cine regional", "Películas de realizadores locales.",
                start.toString(format, Locale.US), 239, start.withTime(23, 59, 0, 0).toString(format, Locale.US));
        Reminder reminder = new Reminder(program, "Teleríos", app.getString(R.string.url_channels_images, 26602));
        // The reminder is stored before launch, so the program screen finds it already saved.
        ReminerSingleton.getInstance(app).addReminder(reminder);
        SettingsUtils.setPreferenceTutorial(app, true);
        // setup() creates, starts and resumes the activity with the reminder in the extra that a
        // reminder notification carries.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class,
                new Intent(app, ActivityMain.class).putExtra(Reminder.REMINDER_NOTIFICATION, reminder)).setup().get();
        idle();

        // Opened from a notification, the toolbar shows the program title instead of the channel
        // name.
        assertEquals("Cine regional", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The progress bar is hidden because the program is not on air.
        assertEquals(View.GONE, activity.findViewById(R.id.pBDuration).getVisibility());
        // The stored reminder checks the box without asking again.
        CheckBox box = activity.findViewById(R.id.cBItemProgramProgramReminder);
        assertTrue(box.isChecked());
        // Since the reminder was already stored, no confirmation dialog was shown when the box was
        // checked.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Unchecking removes the reminder without a dialog; the file is rewritten off the main
        // thread, so the test waits until the file holds no reminders.
        box.performClick();
        waitFor(() -> {
            ReminderFileManager saved = ReminderFileManager.getSavedReminder(app); // null while being written
            return saved != null && saved.getReminders().isEmpty();
        });

        // Checking again asks for confirmation, and the date part comes from
        // getTimeOfProgramAlertDialog, in the form "el 05 Jan de 2015 a las 00:30".
        box.performClick();
        idle();
        assertEquals("¿Quieres un recordatorio de Cine regional, " + program.getTimeOfProgramAlertDialog(activity)
                + "?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, the file holds exactly one reminder again.
        waitFor(() -> {
            ReminderFileManager saved = ReminderFileManager.getSavedReminder(app); // null while being written
            return saved != null && saved.getReminders().size() == 1;
        });
        assertTrue(box.isChecked());
    }

    private static String text(ActivityMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This reads the message of whichever dialog was shown last, so it must be called right after
     * the dialog under test appears.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
