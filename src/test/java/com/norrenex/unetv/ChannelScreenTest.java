package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.channel.ChannelFragment;
import com.norrenex.unetv.app.UI.channel.channel.ProgramsAdapter;
import com.norrenex.unetv.app.utils.FileManager.FavoriteFileManager;
import com.norrenex.unetv.app.utils.FileManager.ReminderFileManager;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Today;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The channel screen (tap a guide row). */
public class ChannelScreenTest extends AppTest {

    @Test
    public void guideRowOpensTheChannelOnAirWithFavoriteShareRemindersAndOtherDays() throws Exception {
        ActivityMain activity = startMain(false).get();
        // The guide can only list channels once they are saved, so the wait comes before selecting
        // drawer item 1.
        waitFor(() -> Today.getSavedChannels(app).getChannels() != null);
        activity.onNavigationDrawerItemSelected(1);
        idle();
        ListView guide = activity.findViewById(R.id.lVFrgChannelsList);
        guide.performItemClick(guide.getAdapter().getView(0, null, guide), 0, 0);
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Canal Andino", toolbar.getTitle().toString());
        assertEquals("Canal Andino", text(activity, R.id.tVFrgChannelNameOfChanel));

        // Today's programs, scrolled to the one on air (orange); a reminder for it is refused with an alert.
        ListView list = activity.findViewById(R.id.lVFrgChannelProgramList);
        ProgramsAdapter programs = (ProgramsAdapter) list.getAdapter();
        assertEquals(9, programs.getCount());
        // The on-air index comes from Program.getProgramNow over the adapter's own data, so it
        // follows the current clock.
        int onAir = programs.getData().indexOf(Program.getProgramNow(programs.getData()));
        int shown = list.getLastVisiblePosition() - list.getFirstVisiblePosition() + 1;
        // The list cannot scroll past its end. With 9 programs and 5 rows shown, an on-air index
        // of 7 gives a first visible position of min(7, 4) = 4, while an index of 2 gives 2.
        assertEquals(Math.min(onAir, programs.getCount() - shown), list.getFirstVisiblePosition());
        View row = programs.getView(onAir, null, list);
        assertEquals(activity.getResources().getColor(R.color.orange),
                ((TextView) row.findViewById(R.id.tVTitleProgram)).getCurrentTextColor());
        // The on-air program has already begun, so clicking its reminder box shows an alert and
        // leaves the box unchecked.
        CheckBox started = row.findViewById(R.id.cBItemProgramProgramReminder);
        started.performClick();
        idle();
        assertEquals("Este programa ya comenzó; no se puede crear el recordatorio.", dialogMessage());
        assertFalse(started.isChecked());

        activity.findViewById(R.id.cBFrgChannelChannelFavorite).performClick();
        // The favorite is saved off the main thread, so the file is polled until it holds exactly
        // one entry.
        waitFor(() -> {
            FavoriteFileManager saved = FavoriteFileManager.getSavedFavorites(app); // null while being written
            return saved != null && saved.getFavorites().size() == 1;
        });

        activity.findViewById(R.id.iBChannelShare).performClick();
        // Share starts a chooser, and the text sits in the intent the chooser wraps as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Estoy viendo Canal Andino",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Tomorrow from programs.php; a reminder for a program to come is confirmed and saved.
        activity.findViewById(R.id.rBFrgChannelTomorrow).performClick();
        int tomorrow = DateTime.now().plusDays(1).getDayOfYear();
        // The wait ends once the first row's start falls on tomorrow's day of year, which means
        // the adapter has been refilled.
        waitFor(() -> programs.getItem(0).getInitialDateTime().getDayOfYear() == tomorrow);
        // The last of the nine rows is a program still to come, so its reminder is offered rather
        // than refused.
        Program last = programs.getItem(8);
        View lastRow = programs.getView(8, null, list);
        ((CheckBox) lastRow.findViewById(R.id.cBItemProgramProgramReminder)).performClick();
        idle();
        // The time part comes from getTimeOfProgramAlertDialog on the same program, so only the
        // wording around it is fixed here.
        assertEquals("¿Quieres un recordatorio de Noticias de la noche, " + last.getTimeOfProgramAlertDialog(activity)
                + "?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming saves the reminder in the background, so the file is polled until it holds
        // one entry.
        waitFor(() -> {
            ReminderFileManager saved = ReminderFileManager.getSavedReminder(app); // null while being written
            return saved != null && saved.getReminders().size() == 1;
        });

        // Clicking the row itself, not its check box, shows the program's name in tVNameOfProgram.
        lastRow.performClick();
        idle();
        assertEquals("Noticias de la noche", text(activity, R.id.tVNameOfProgram));
    }

    /** A channel handed over without programs, as ChannelFragment.newInstance allows, still loads the day chosen. */
    @Test
    public void aChannelWithoutProgramsLoadsTheDayChosen() throws Exception {
        ActivityMain activity = startMain(false).get();
        // The Channel here carries no programs; navigateToLowLevel shows its screen titled Canal
        // Andino.
        activity.navigateToLowLevel(ChannelFragment.newInstance(new Channel("Canal Andino", 26601, 101)), "Canal Andino");
        idle();
        // There is no wait for today's data first: choosing tomorrow must fill the list on its
        // own.
        activity.findViewById(R.id.rBFrgChannelTomorrow).performClick();
        ListView list = activity.findViewById(R.id.lVFrgChannelProgramList);
        waitFor(() -> list.getAdapter().getCount() == 9);
    }

    private static String text(ActivityMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        // Reads the platform's message view of the latest dialog, so the same helper serves both
        // the alert and the confirmation.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
