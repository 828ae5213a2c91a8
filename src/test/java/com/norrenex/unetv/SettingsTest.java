/*
 * Opens the settings screen from drawer item 4 and checks that the reminder lead time and the
 * Wi-Fi switch are saved. It reopens the screen to confirm they are shown again. It then follows
 * the share, rating and tutorial links. Lead time is read back through a new Reminder's
 * getMinitus, so it reflects the stored preference. The real-spinner property is set only around
 * the spinner steps and cleared afterwards.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.Spinner;

import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.UI.help.TutorialFragment;
import com.norrenex.unetv.app.UI.settings.FragmentSettings;
import com.norrenex.unetv.app.utils.SettingsUtils;
import com.norrenex.unetv.model.Reminder;

import java.time.Duration;

import org.junit.Test;

/** Settings. */
public class SettingsTest extends AppTest {

    @Test
    public void leadTimeAndWifiAreKeptAndTheLinksShareRateAndShowTheTutorial() throws Exception {
        // The spinner selects as on a device: the choice is laid out, then reported.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property above is set before startup so the spinner is created with real selection
        // behavior.
        ActivityMain activity = startMain(false).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onNavigationDrawerItemSelected(4);
        idle();
        Spinner leadTime = activity.findViewById(R.id.sReminderTime);
        SwitchCompat wifi = activity.findViewById(R.id.sCWifi);
        assertEquals("5 minutos", leadTime.getSelectedItem().toString());
        // With nothing chosen yet, the lead time is 5 minutes.
        assertEquals(5, new Reminder().getMinitus(app));
        assertFalse(wifi.isChecked());

        // Spinner positions 0, 1 and 2 stand for 5, 10 and 20 minutes.
        int[] minutes = {5, 10, 20};
        // The loop starts at 1 because position 0 is already selected.
        for (int position = 1; position < minutes.length; position++) {
            leadTime.setSelection(position);
            // Idling one second lets the selection be laid out and reported, which saves the
            // preference.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(minutes[position], new Reminder().getMinitus(app));
        }
        wifi.performClick();
        idle();
        assertTrue(SettingsUtils.getPreferenceWifi(app));

        // Opened again, the screen shows what was kept.
        activity.onNavigationDrawerItemSelected(0);
        // Leaving for another screen makes the settings view rebuild from the saved values.
        idle();
        activity.onNavigationDrawerItemSelected(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        leadTime = activity.findViewById(R.id.sReminderTime);
        assertEquals("20 minutos", leadTime.getSelectedItem().toString());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.sCWifi)).isChecked());
        assertEquals(20, new Reminder().getMinitus(app));
        // The property is cleared so later tests get the default spinner behavior.
        System.clearProperty("robolectric.useRealSpinnerSelection");

        activity.findViewById(R.id.tVShareApp).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.norrenex.unetv"));

        activity.findViewById(R.id.tVRatingApp).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating opens the app's store page.
        assertEquals("market://details?id=com.norrenex.unetv", store.getDataString());

        activity.findViewById(R.id.tVTutorial).performClick();
        idle();
        // The tutorial opens in place of settings under the "Ayuda" title.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TutorialFragment);
        assertEquals("Ayuda", toolbar.getTitle().toString());
        activity.onBackPressed();
        idle();
        // Going back returns to settings and restores its title.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentSettings);
        assertEquals("Configuración", toolbar.getTitle().toString());
    }
}
