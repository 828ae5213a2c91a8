/*
 * Reacts to a broadcast whose action is "reminder_alarms" by posting a notification for each saved
 * reminder that starts at the same moment as the reminder carried in the intent. The saved list
 * comes from ReminerSingleton, which loads it from disk on first use and then caches it. Each
 * notification opens ActivityMain with the matching reminder attached. Both the pending intent and
 * the notification are keyed by that reminder's id.
 */
package com.norrenex.unetv.app.utils.Alarms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.model.Reminder;

public class DeviceBootReceiverAlarmsNotifications extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action is ignored and nothing is posted.
        if( intent.getAction().equals( "reminder_alarms" ) ){
            Reminder alarmReminder = new Reminder();
            if (intent.getExtras().containsKey(Reminder.REMINDER)) {
                alarmReminder = (Reminder) intent.getSerializableExtra(Reminder.REMINDER);
            }
            for ( Reminder savedReminder : ReminerSingleton.getInstance(context).getReminders()) {
               // Matching is by program start time, not by id, so two saved reminders at the same
               // instant each get a notification. Saved reminders without a program are skipped.
               if(savedReminder.getProgram() != null && savedReminder.getProgram().getInitialDateTime().equals(alarmReminder.getProgram().getInitialDateTime())){

                   // Creamos el Builder para la notificacion
                   NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                           .setSmallIcon( R.drawable.ic_launcher )
                           .setContentTitle( savedReminder.getProgram().getTitle())
                           .setVibrate( new long[]{1000, 1000, 1000, 1000, 1000} )
                           .setLights(Color.RED, 3000, 3000)
                           .setContentText( savedReminder.getProgram().getInitialDateTime().toString())
                           .setAutoCancel(true)
                           .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                   // Creamos el Intent para la Action
                   Intent resultIntent = new Intent(context, ActivityMain.class);
                   // With single-top, an ActivityMain already at the top of its task receives this
                   // intent through onNewIntent instead of a new instance being started.
                   resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                   resultIntent.putExtra("notification_reminder",savedReminder);
                   // Using the reminder id as the request code gives each reminder its own pending
                   // intent. Cancel-current drops an older one with the same id, so the new extra
                   // is the one delivered.
                   PendingIntent resultPendingIntent = PendingIntent.getActivity(context, savedReminder.getId(), resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                   mBuilder.setContentIntent(resultPendingIntent);

                   // Posting with the reminder id replaces any notification already shown for that
                   // reminder, so a repeated alarm does not stack a second one.
                   NotificationManager mNotificationManager =  (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                   // ID de la notificacion para futuras referencias
                   mNotificationManager.notify(savedReminder.getId(), mBuilder.build());
               }
            }

        }

    }
}
