/*
 * Gives one shared entry point to reminders and ties them to their alarms. getReminders loads the
 * list from ReminderFileManager once and caches it. addReminder and removeReminder go through
 * ReminderFileManager's shared object and also set or remove the reminder's alarm.
 * removeOldReminders and saveReminders replace the whole stored list.
 */
package com.norrenex.unetv.app.utils.FileManager;

import android.content.Context;

import com.norrenex.unetv.model.Reminder;

import java.util.ArrayList;

public class ReminerSingleton {

    /**
     * Built on the first getInstance call. The context from that call is kept for all later
     * storage and alarm work.
     */
    private static ReminerSingleton INSTANCE;

    private Context context;
    private ArrayList<Reminder> reminders;

    private ReminerSingleton(Context ctx){
        this.context = ctx;
    }

    public static ReminerSingleton getInstance(Context ctx){

        if (INSTANCE == null){
            createInstance(ctx);
        }
        return INSTANCE;
    }

    private static void createInstance(Context ctx){
        if (INSTANCE == null){
            synchronized(ReminerSingleton.class){
                if (INSTANCE == null){
                    INSTANCE = new ReminerSingleton(ctx);
                }
            }

        }
    }

    public ArrayList<Reminder> getReminders() {

        if(reminders == null){
            reminders = this.getReminderToDisk();
        }
        return reminders;
    }

    public void setReminders(ArrayList<Reminder> newReminders) {
        reminders = newReminders;
    }

    public ArrayList<Reminder>  saveReminders(ArrayList<Reminder> newReminders){
        this.setReminders(newReminders);

        ReminderFileManager reminderFileManager = new  ReminderFileManager();
        reminderFileManager.setReminders(newReminders);
        reminderFileManager.saveReminders(context);

        return this.getReminders();
    }

    /**
     * Returns the list held by ReminderFileManager's shared object itself, so later edits through
     * addReminder also appear in the cache.
     */
    public ArrayList<Reminder> getReminderToDisk(){
        return ReminderFileManager.getCurrentsReminder(context)!=null ?
                ReminderFileManager.getCurrentsReminder(context).getReminders():new ArrayList<Reminder>();
    }

    public boolean isReminder(Reminder reminder) {

        return ReminderFileManager.getCurrentsReminder(context).isReminder(reminder);
    }

    public void addReminder(Reminder reminder) {
        // The alarm is set before the reminder is stored. removeReminder reverses the order,
        // dropping the reminder from storage first and then removing its alarm.
        reminder.setAlarm(context);
        ReminderFileManager.getCurrentsReminder(context).addReminder(context,reminder);
    }

    public void removeReminder(Reminder reminder) {
        ReminderFileManager.getCurrentsReminder(context).removeReminder(context,reminder);
        reminder.removeAlarm(context);
    }

    /**
     * Keeps only reminders whose program starts strictly after now. One starting this instant is
     * dropped, and so is one without a program. The result replaces both storage and the cache.
     */
    public void removeOldReminders() {
        ArrayList<Reminder> newReminders = new ArrayList<Reminder>();

        for (Reminder reminder : getReminders()) {
            if(reminder.getProgram() != null && reminder.getProgram().getInitialDateTime().isAfterNow()){
                newReminders.add(reminder);
            }
        }
        // Writes through a new ReminderFileManager, which then becomes the shared one, so both the
        // cache and the stored list refer to the filtered list.
        saveReminders(newReminders);
    }
}
