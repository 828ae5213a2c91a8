/*
 * Checks the alarm that storing a reminder schedules through AlarmManager, read back through
 * Robolectric's alarm shadow. Adding the reminder sets one RTC_WAKEUP broadcast alarm whose intent
 * carries the program and channel names. Calling setAlarm again after each change of the lead-time
 * preference replaces that alarm rather than adding a second one. Removing the reminder cancels
 * it.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.app.utils.SettingsUtils;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.Reminder;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The alarm a stored reminder sets: the lead time chosen in settings before the program starts. */
public class ReminderAlarmTest extends AppTest {

    @Test
    public void theAlarmRingsTheChosenMinutesBeforeTheStart() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The year 2099 keeps the program in the future; 179 is the minutes from 21:00 to 23:59.
        Reminder reminder = new Reminder(new Program("Gran película de la noche", "d", "Jan 05 2099 09:00:00:000PM", 179,
                "Jan 05 2099 11:59:00:000PM"), "Cine Montaña", "http://cine");
        // The start is built in the default zone, the same zone the guide string is parsed in.
        long start = new DateTime(2099, 1, 5, 21, 0).getMillis();

        // Nothing chosen yet: 5 minutes.
        ReminerSingleton.getInstance(app).addReminder(reminder);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The default lead is 5 minutes, so 21:00 minus 300000 ms rings at 20:55.
        assertEquals(start - 5 * 60000, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(Reminder.REMINDER_NOTIFICATION_ACTION, intent.getAction());
        assertEquals("Gran película de la noche", intent.getStringExtra(Reminder.REMINDER_PROGRAM_NAME));
        assertEquals("Cine Montaña", intent.getStringExtra(Reminder.REMINDER_CHANNEL));

        // The settings spinner's positions: 10 and 20 minutes; any other value rings at the start.
        int[][] leads = {{1, 10}, {2, 20}, {0, 5}, {3, 0}};
        // Each pair holds a spinner position and its expected minutes; position 3 gives 0.
        for (int[] lead : leads) {
            SettingsUtils.setPreferenceReminder(app, lead[0]);
            reminder.setAlarm(app);
            // The count stays 1 because each call replaces the earlier alarm.
            assertEquals(1, alarms.getScheduledAlarms().size());
            assertEquals(start - lead[1] * 60000L, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        }

        // Removing the reminder cancels its alarm and leaves none scheduled.
        ReminerSingleton.getInstance(app).removeReminder(reminder);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
