/*
 * Ties a program to a channel and schedules a system alarm broadcast shortly before the program
 * starts. The id is derived from channel name, title and start time and serves as the
 * PendingIntent request code, so setAlarm, removeAlarm and cancelAlarm address the same pending
 * broadcast for equal reminders. The static helpers post a confirmation dialog through the event
 * bus and, on confirmation, add or remove the reminder in the ReminerSingleton store on a
 * background thread. Each instance is placed whole into the alarm intent as a serializable extra.
 */
package com.norrenex.unetv.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.norrenex.unetv.app.utils.FileManager.ReminerSingleton;
import com.norrenex.unetv.app.utils.SettingsUtils;

import java.io.Serializable;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Reminder implements Serializable {

    private static final long serialVersionUID = 234312123L;
    public static final String REMINDER = Reminder.class.getName();
    public static final String POSITION = "position_reminder";
    private static final String TAG = Reminder.class.getSimpleName();
    /**
     * These are the keys of the extras that setAlarm and removeAlarm put into the alarm intent.
     */
    public static final String REMINDER_PROGRAM_NAME = "reminder_program_name";
    public static final String REMINDER_PROGRAM_TIME = "reminder_program_time";
    public static final String REMINDER_CHANNEL = "reminder_channel_name";
    public static final String REMINDER_NOTIFICATION_ACTION = "reminder_alarms";
    public static final String REMINDER_NOTIFICATION = "notification_reminder";

    private Program program;
    private String channelName;
    private String urlChannel;
    private int id;

    public Reminder(Program program, String channelName, String urlChannel) {
        this.program = program;
        this.channelName = channelName;
        this.urlChannel = urlChannel;
        /**
         * the "id" is an object's identifier based
         * on the channel and the program
         */
        this.id = (channelName + program.getTitle() + program.getInitialDateTime().toString()).hashCode();
    }

    /**
     * This leaves every field unset and id at 0. The alarm methods dereference the program, so
     * setProgram must be called before them.
     */
    public Reminder() {
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUrlChannel() {
        return urlChannel;
    }

    public void setUrlChannel(String urlChannel) {
        this.urlChannel = urlChannel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Makes the store match the check state. It adds only when checked and absent, removes only
     * when unchecked and present, and otherwise does nothing, so repeated calls never add
     * duplicates. The work runs on the RxJava io scheduler and is observed on the main thread; a
     * failure in the store is only logged.
     */
    public static void onCheckReminder(final boolean check, final Reminder reminder, final Context context) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                if (check && !ReminerSingleton.getInstance(context).isReminder(reminder)) {
                    ReminerSingleton.getInstance(context).addReminder(reminder);
                } else if (!check && ReminerSingleton.getInstance(context).isReminder(reminder)) {
                    ReminerSingleton.getInstance(context).removeReminder(reminder);
                }

                // The single null item carries no data; it only lets the subscriber see one
                // emission before completion.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugUtils.PrintLogMessage(TAG, e.toString(), DebugUtils.DebugMessageType.ERROR);
                    }

                    @Override
                    public void onNext(Void v) {

                    }
                });

    }

    /**
     * The dialog is not shown here; it is posted on the bus as an event. Confirming persists the
     * chosen state, and cancelling unchecks the button without touching the store. The context
     * must be a BaseActivity, or the cast throws ClassCastException.
     */
    public static void createDialog(final boolean check, final Reminder reminder, final CompoundButton compoundButton, final Context context) {

        final EventAlertDialog eventAlertDialog = new EventAlertDialog(context.getString(R.string.fragment_reminder_text_reminder_title),
                context.getString(R.string.fragment_reminder_text_message_to_reminder,
                        reminder.getProgram().getTitle(), reminder.getProgram().getTimeOfProgramAlertDialog(context)));

        eventAlertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCheckReminder(check, reminder, context);
            }
        });

        eventAlertDialog.setPositiveButtonText("Guardar");
        eventAlertDialog.setNegativeButtonText("Cancelar");
        eventAlertDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Because cancel only unchecks, cancelling a dialog that was opened by unchecking
                // leaves both the button and the store as they were.
                compoundButton.setChecked(false);
            }
        });


        BusProvider.getInstance().postOnUIThread(eventAlertDialog, (BaseActivity) context);

    }

    /**
     * Schedules a wall-clock RTC_WAKEUP alarm that wakes the device the preferred lead time before
     * the start. For example, a 20:00 program with preference 1 fires at 19:50.
     */
    public void setAlarm(Context context) {

        Intent intent = new Intent(REMINDER_NOTIFICATION_ACTION);
        intent.putExtra(REMINDER, this);
        intent.putExtra(REMINDER_PROGRAM_NAME, getProgram().getTitle());
        intent.putExtra(REMINDER_PROGRAM_TIME, getProgram().getTimeOfProgram(context));
        intent.putExtra(REMINDER_CHANNEL, getChannelName());
        // Flag 0 returns any existing PendingIntent with the same action and request code and
        // keeps the extras it already had, because extras play no part in matching.
        // AlarmManager.set with that PendingIntent then replaces the earlier alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, getId(), intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, getProgram().getInitialDateTime().minusMinutes(getMinitus(context)).getMillis(), alarmIntent);

    }

    public void removeAlarm(Context context) {

        // The intent is rebuilt equal in action and request code to the one from setAlarm, so
        // getBroadcast resolves the same PendingIntent and cancel removes that alarm.
        Intent intent = new Intent(REMINDER_NOTIFICATION_ACTION);
        intent.putExtra(REMINDER, this);
        intent.putExtra(REMINDER_PROGRAM_NAME, getProgram().getTitle());
        intent.putExtra(REMINDER_PROGRAM_TIME, getProgram().getTimeOfProgram(context));
        intent.putExtra(REMINDER_CHANNEL, getChannelName());
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, getId(), intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);

    }

    /**
     * Maps the reminder preference index to a lead time in minutes. Any other index gives 0, which
     * makes the alarm fire at the program's start.
     */
    public int getMinitus(Context context) {
        int minituToSetAlarm = 0;

        switch (SettingsUtils.getPreferenceReminder(context)) {
            case 0:
                minituToSetAlarm = 5;  // 5 minutos
                break;
            case 1:
                minituToSetAlarm = 10; // 10 minutos
                break;
            case 2:
                minituToSetAlarm = 20; // 20 minutos
                break;
        }
        return minituToSetAlarm;
    }

    public void cancelAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A bare intent is enough here because only the action and the id take part in matching.
        Intent intent = new Intent(REMINDER_NOTIFICATION_ACTION);

        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before the new one is
        // made and handed to cancel.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

}
