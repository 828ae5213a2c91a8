/*
 * Models one TV program from text start and end timestamps and turns it into display text and
 * schedule checks. The constructor stores the raw strings and at once calls getTime, which parses
 * them into initialDateTime and finalDateTime. Every later check and formatter reads those fields,
 * while the HH:mm getters re-parse the strings and overwrite them. The static helpers filter a
 * list by hour of day or pick the program airing now, and progressToProgram gives the share of
 * airtime already elapsed.
 */
package com.norrenex.unetv.model;

import android.content.Context;

import com.norrenex.unetv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Program implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final int MINUTES_PER_HOUR = 60;
    public static final String PROGRAM = Program.class.getName();

    private String title;
    private String about;

    /**
     * Both are parsed by getTime during construction, so they are non-null once the constructor
     * returns. The setters can replace them until a HH:mm getter re-parses the strings.
     */
    private DateTime finalDateTime;
    private DateTime initialDateTime;

    private int finalTimeInMinutes;
    private int initialTimeInMinutes;

    private int duration;
    private String initialDate;
    private String finalDate;
    private boolean isSharing;

    public Program(String title, String about, String initialDate, int duration, String finalDate) {
        this.title = title;
        this.about = about;
        this.duration = duration;
        this.initialDate = initialDate;
        this.finalDate = finalDate;

        // Parsing here makes a malformed date string fail the constructor itself, with Joda's
        // IllegalArgumentException, rather than a later getter.
        getTime();

    }

    public String getTitle() {
        return title;
    }

    public String getAbout() {
        return about;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isSharing() {
        return isSharing;
    }

    public void setIsSharing(boolean isSharing) {
        this.isSharing = isSharing;
    }

    public int getInitialTimeInMinutes() {
        return initialTimeInMinutes;
    }

    public int getFinalTimeInMinutes() {
        return finalTimeInMinutes;
    }

    public DateTime getInitialDateTime() {
        return initialDateTime;
    }

    public void setInitialDateTime(DateTime initialDateTime) {
        this.initialDateTime = initialDateTime;
    }

    public DateTime getFinalDateTime() {
        return finalDateTime;
    }

    public void setFinalDateTime(DateTime finalDateTime) {
        this.finalDateTime = finalDateTime;
    }

    public void getTime(){

        // The pattern reads a month abbreviation, a two-digit day and the year, then a twelve-hour
        // clock with seconds and milliseconds joined by colons, then AM/PM with no space.
        // Locale.US keeps month names and AM/PM in English whatever the device locale.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("MMM dd yyyy hh:mm:ss:SSSa");
        // Collapsing a double space to one lets a string padded with an extra space still match
        // the single-spaced pattern.
        initialDateTime = formatter.withLocale(Locale.US).parseDateTime(initialDate.replace("  ", " "));
        finalDateTime = formatter.withLocale(Locale.US).parseDateTime(finalDate.replace("  ", " "));

    }

    /**
     * This re-parses initialDate instead of reading the field, so it also resets initialDateTime
     * and discards any value passed to setInitialDateTime. The result is in 24-hour form: 9:05 PM
     * gives 21:05.
     */
    public String getTimeToInitProgram() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("MMM dd yyyy hh:mm:ss:SSSa");
        initialDateTime = formatter.withLocale(Locale.US).parseDateTime(initialDate.replace("  ", " "));
        return initialDateTime.toString(DateTimeFormat.forPattern("HH:mm"));
    }

    public String getTimeToFinalProgram() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("MMM dd yyyy hh:mm:ss:SSSa");
        finalDateTime = formatter.withLocale(Locale.US).parseDateTime(finalDate.replace("  ", " "));
        return finalDateTime.toString(DateTimeFormat.forPattern("HH:mm"));
    }


    /**
     * Both bounds are strict, so a program is not online at the exact instant of its start or its
     * end.
     */
    public boolean isProgramOnline(){

        return getInitialDateTime().isBeforeNow() && getFinalDateTime().isAfterNow();

    }



    /**
     * The share time is built from the day of month, the month abbreviation plus a trailing space,
     * and a two-digit hour with its marker, such as 09PM. The replace calls then swap the
     * upper-case marker resources for a space followed by the am/pm resources.
     */
    public String getTimeShareFormate(Context context) {

       return  context.getString(R.string.share_text_share_time,
                    "" + initialDateTime.getDayOfMonth(),
                    initialDateTime.toString(DateTimeFormat.forPattern("MMM")) + " ",
                    initialDateTime.toString(DateTimeFormat.forPattern("hha")))
                        .replace(context.getString(R.string.upcase_am),  " " + context.getString(R.string.am))
                        .replace(context.getString(R.string.upcase_pm),  " " + context.getString(R.string.pm));
    }

    public String getTimeOfProgram(Context context) {

        // Java evaluates arguments left to right, so getTimeToInitProgram re-parses
        // initialDateTime before the day and month are read from it.
        return context.getString(R.string.int_final_program_day, getTimeToInitProgram(), getTimeToFinalProgram(),
                initialDateTime.toString(DateTimeFormat.forPattern("dd")) + " " +
                        initialDateTime.toString(DateTimeFormat.forPattern("MMM")), ""+getInitialDateTime().getYear());
    }


    public String getTimeOfProgramToday(Context context) {

        return context.getString(R.string.int_final_program_today, getTimeToInitProgram(), getTimeToFinalProgram());
    }

    public String getTimeOfProgramAlertDialog(Context context){

        return  context.getString(R.string.reminder_int_program_time, getTimeToInitProgram(),
                initialDateTime.toString(DateTimeFormat.forPattern("dd")) + " " +
                        initialDateTime.toString(DateTimeFormat.forPattern("MMM")), ""+getInitialDateTime().getYear());
    }

    /**
     * Compares hour of day only, never the date. A program is kept if it starts in the reference
     * hour (when that is the current hour, only while it has not ended), if it starts in a later
     * hour, or if it started earlier, is online and ends after the reference time.
     */
    public static ArrayList<Program> getProgramsInCurrentHour(ArrayList<Program> AllPrograms, DateTime dateToReferent) {

        ArrayList<Program> result = new ArrayList<>();

        for (Program program : AllPrograms) {

            if (program.getInitialDateTime().getHourOfDay() == dateToReferent.getHourOfDay()) {
                if(program.isProgramOnline()){
                    result.add(program);
                }else{
                    // A program in the reference hour that is not online has either not started or
                    // already ended. When the reference hour is the current hour, only the
                    // not-yet-ended case is kept; for any other reference hour the program is kept
                    // whatever its state.
                    if(dateToReferent.getHourOfDay() == DateTime.now().getHourOfDay()){
                        if(program.getFinalDateTime().isAfterNow()){
                            result.add(program);
                        }
                    }else {
                        result.add(program);
                    }
                }
            } else if (program.getInitialDateTime().getHourOfDay() > dateToReferent.getHourOfDay()) {
                result.add(program);
            } else if (program.isProgramOnline() && program.getFinalDateTime().isAfter(dateToReferent)) {
                result.add(program);
            }
        }

        return result;
    }

    /**
     * Returns the first online program in list order, or null when the list is null or none is
     * online.
     */
    public static Program getProgramNow(ArrayList<Program> AllPrograms){

        Program programNow = null;

       if (AllPrograms != null) {

           for (Program program : AllPrograms) {
                if(program.isProgramOnline()){
                     programNow = program;
                    break;
                }
           }
       }

       return programNow;
    }


    public int progressToProgram(){
       // The elapsed percentage comes from the whole minutes left until the end, treating duration
       // as minutes. With duration 60 and 15 minutes left, 100 - 1500/60 = 75. Integer division
       // truncates the quotient.
       return 100 - (Minutes.minutesBetween(DateTime.now(), getFinalDateTime()).getMinutes() *100) / getDuration();
    }

}
