/*
 * Reads and writes app settings in one private SharedPreferences file named after this class's
 * package. Each setting has a setter that stores the value with apply and a getter that returns a
 * fixed default when the key is absent: 0 for ints, false for booleans and null for the
 * last-update time. All methods are static and use the Context only to open the file, so any
 * Context pointing at this app works.
 */
package com.norrenex.unetv.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;

public class SettingsUtils {

    /**
     * The file name is this class's package name, worked out once when the class loads; moving the
     * class to another package would open a new, empty file, and the saved values would no longer
     * be found.
     */
    private static final String PREFS = SettingsUtils.class.
            getPackage().getName();

    /**
     * Keys inside that file; renaming one leaves values saved under the old key unreachable, and
     * each getter would fall back to its default.
     */
    private static final String PREFS_REMINDER_VALUE = "reminder_time_preference_value";
    private static final String PREFS_EXTRA_SEG = "extra_seg_value";
    private static final String PREFS_WIFI_VALUE = "wifi_preference_value";
    private static final String PREFS_PUSH_VALUE = "push_preference_value";
    private static final String PREFS_LAST_UPDATE_VALIDATE = "last_update_validate_preference_value";
    private static final String PREFS_CONTROL_REMOTE = "control_remote_value";
    private static final String PREFS_VALID_GEO_VALIDATE = "valid_geo_value";
    private static final String PREFS_TUTORIAL_VALUE = "tutorial_first_time";


    // -------- Private Preferences Remind Time ---------
    public static void setPreferenceReminder(Context context, int value) {
        // Every method opens the same file by name, so all settings share one store and one
        // in-memory cache.
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        editor.putInt(PREFS_REMINDER_VALUE, value);
        // apply returns at once and writes to disk in the background; a read right after still
        // sees the new value, because the in-memory map is updated first.
        editor.apply();
    }

    /**
     * An absent key returns 0, the same as the getInt default, so callers cannot tell an unset
     * reminder from a stored 0.
     */
    public static int getPreferenceReminder(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int reminderValue = 0;
        if (settings.contains(PREFS_REMINDER_VALUE))
            reminderValue = settings.getInt(PREFS_REMINDER_VALUE, 0);

        return reminderValue;
    }

    // -------- Private Extra Seg Time ---------
    public static void setPreferenceReminderExtraSeg(Context context, int value) {
        // Kept under its own key, separate from the reminder value above, so the two can be set
        // independently.
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        editor.putInt(PREFS_EXTRA_SEG, value);
        editor.apply();
    }

    /**
     * Same rule as the reminder getter: 0 both when unset and when 0 was stored.
     */
    public static int getPreferenceReminderExtraSeg(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int reminderValue = 0;
        if (settings.contains(PREFS_EXTRA_SEG))
            reminderValue = settings.getInt(PREFS_EXTRA_SEG, 0);

        return reminderValue;
    }
    // -------- Private Preferences Wifi ---------

    public static void setPreferenceWifi(Context context, boolean value) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        // Stored as a boolean; putting a different type under this key later would make getBoolean
        // throw ClassCastException.
        editor.putBoolean(PREFS_WIFI_VALUE, value);
        editor.apply();
    }

    /**
     * Returns false both when the key was never written and when false was stored.
     */
    public static boolean getPreferenceWifi(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean value = Boolean.FALSE;
        if (settings.contains(PREFS_WIFI_VALUE))
            value = settings.getBoolean(PREFS_WIFI_VALUE, Boolean.FALSE);

        return value;
    }

    // -------- Private Preferences Push ---------

    public static void setPreferencePush(Context context, boolean value) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        // Overwrites any earlier value; SharedPreferences keeps one value per key.
        editor.putBoolean(PREFS_PUSH_VALUE, value);
        editor.apply();
    }

    /**
     * An unset value reads as false, so only an explicit setPreferencePush(true) makes this return
     * true.
     */
    public static boolean getPreferencePush(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean value = Boolean.FALSE;
        if (settings.contains(PREFS_PUSH_VALUE))
            value = settings.getBoolean(PREFS_PUSH_VALUE, Boolean.FALSE);

        return value;
    }

    // -------- Private Preferences Last Update ---------

    public static DateTime getPreferenceLastUpdateValidateIP(Context context) {
        // The time is stored as epoch milliseconds, and the DateTime is rebuilt in the device's
        // default time zone.
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // null means no time was ever saved, so callers must check for it before comparing or
        // calling methods on the result.
        DateTime value = null;
        if (settings.contains(PREFS_LAST_UPDATE_VALIDATE))
            value = new DateTime(settings.getLong(PREFS_LAST_UPDATE_VALIDATE, 0));

        return value;
    }

    /**
     * dateTime must not be null, since getMillis is called on it; a null throws
     * NullPointerException before anything is written.
     */
    public static void setPreferenceLastUpdateValidateIP(Context context, DateTime dateTime) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        // Only the instant is kept; the zone of the given DateTime is lost and comes back as the
        // default zone when read.
        editor.putLong(PREFS_LAST_UPDATE_VALIDATE, dateTime.getMillis());
        editor.apply();
    }

    // -------- Private Preferences IS Valid GEO ---------

    public static boolean getPreferenceValidGeoTarget(Context context) {
        // false until a value is stored, the same as an explicit false.
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean value = Boolean.FALSE;
        if (settings.contains(PREFS_VALID_GEO_VALIDATE))
            value = settings.getBoolean(PREFS_VALID_GEO_VALIDATE, Boolean.FALSE);

        return value;
    }

    public static void setPreferenceValidGeoTarget(Context context, boolean value) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        // Stored under its own key, independent of the last-update time kept above.
        editor.putBoolean(PREFS_VALID_GEO_VALIDATE, value);
        editor.apply();
    }

    // -------- Tutorial ---------

    public static void setPreferenceTutorial(Context context, boolean value) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(PREFS_TUTORIAL_VALUE, value);
        editor.apply();
    }

    /**
     * Returns false until setPreferenceTutorial stores true, so a fresh install reads false.
     */
    public static boolean getPreferenceTutorial(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean value = Boolean.FALSE;
        if (settings.contains(PREFS_TUTORIAL_VALUE))
            value = settings.getBoolean(PREFS_TUTORIAL_VALUE, Boolean.FALSE);

        return value;
    }

    // -------- Control remote ---------

    public static void setPreferenceControlRemote(Context context, boolean value) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        // The same apply semantics as the other setters: the change is visible in memory at once
        // and reaches disk later.
        editor.putBoolean(PREFS_CONTROL_REMOTE, value);
        editor.apply();
    }

    /**
     * An unset value reads as false, the same default as every other boolean getter here.
     */
    public static boolean getPreferenceControlRemote(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean value = Boolean.FALSE;
        if (settings.contains(PREFS_CONTROL_REMOTE))
            value = settings.getBoolean(PREFS_CONTROL_REMOTE, Boolean.FALSE);

        return value;
    }

}
