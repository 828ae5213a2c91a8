/*
 * Stores reminders the same way favourites are stored: the whole object is serialized to
 * "reminder_saved", and a static field caches the last object loaded or saved. getCurrentsReminder
 * returns that cache, loads the file, or writes an empty list when loading fails. addReminder and
 * removeReminder edit the in-memory list, log an event, and rewrite the file through
 * updateReminderInfo. Unlike the favourite store, write and delete failures print their stack
 * trace.
 */
package com.norrenex.unetv.app.utils.FileManager;

import android.content.Context;

import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.model.Reminder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class ReminderFileManager implements Serializable{

	private static final long serialVersionUID = -2342903221423783394L;

	ArrayList<Reminder> reminders;

	private static String REMINDER_SAVED_FILE_NAME = "reminder_saved";
	private static ReminderFileManager instance = null;


	public static ReminderFileManager getCurrentsReminder(Context ctx) {
		if (instance == null) {
			instance = getSavedReminder(ctx);
			// Null means the file was missing, left empty by deleteReminders, or unreadable. The
			// object is then saved first with a null list and again with an empty one.
			if (instance == null) {
				instance = new ReminderFileManager();
				instance.saveReminders(ctx);
				instance.setReminders(new ArrayList<com.norrenex.unetv.model.Reminder>());
				instance.saveReminders(ctx);
			}
		}
		return instance;
	}

	public ArrayList<Reminder> getReminders() {
		return this.reminders;
	}
	public void setReminders(ArrayList<Reminder> newReminders) {
		this.reminders = newReminders;
	}

	public static ReminderFileManager getSavedReminder(Context ctx) {
		ReminderFileManager currentReminder = null;
		try {
			FileInputStream fis = ctx.openFileInput(REMINDER_SAVED_FILE_NAME);
			ObjectInputStream is = new ObjectInputStream(fis);
			currentReminder = (ReminderFileManager) is.readObject();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return currentReminder;
	}

	public static void deleteReminders(Context ctx) {
		try {
			instance = null;
			FileOutputStream fos =
					ctx.openFileOutput(REMINDER_SAVED_FILE_NAME,Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.reset();
			os.close();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing the cached object itself, as addReminder and removeReminder do, just rewrites the
	 * file. Passing another object makes its list the cached one.
	 */
	public static void updateReminderInfo(Context ctx, ReminderFileManager reminders) {
		ReminderFileManager currentReminders = getCurrentsReminder(ctx);
		currentReminders.setReminders(reminders.getReminders());
		currentReminders.saveReminders(ctx);
	}

	public void saveReminders(Context ctx) {
		try {
			FileOutputStream fos =
					ctx.openFileOutput(REMINDER_SAVED_FILE_NAME,Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(this);
			os.close();
			fos.close();
			instance = this;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isReminder(Reminder reminder){
			for(Reminder savedReminder : this.getReminders()){
				// Reminders count as the same when their ids match; no other field is compared.
				if(reminder.getId() == savedReminder.getId()){
					return true;
				}
		}
		return false;
	}

	public void addReminder(Context context, Reminder reminder){
		// A reminder without a program is logged as "<undefined>" rather than failing on its
		// title.
		GTMUtils.addReminder(reminder.getProgram() != null ? reminder.getProgram().getTitle():"<undefined>");
		getReminders().add(reminder);
		ReminderFileManager.updateReminderInfo(context, this);
	}

	public void removeReminder(Context context, Reminder reminder){
		GTMUtils.delReminder(reminder.getProgram() != null ? reminder.getProgram().getTitle():"<undefined>");
		for(int i=0;i< getReminders().size(); i++){
			// Only the first reminder with a matching id is removed, and the file is rewritten
			// only when one is found.
			if( getReminders().get(i).getId() == reminder.getId() ){
				getReminders().remove(i);
				ReminderFileManager.updateReminderInfo(context, this);
				break;
			}
		}
	}
}
