/*
 * Static date helpers built on SimpleDateFormat and Joda-Time. One formats epoch milliseconds as
 * yyyy-MM-dd, and one rewrites a yyyy-MM-ddTHH:mm:ss timestamp as dd/MM/yyyy. A third builds a day
 * label for a date a given number of days from now, with the weekday abbreviation in Spanish and
 * the day of the month filled into a string resource.
 */
package com.norrenex.unetv.app.utils;

import android.content.Context;

import com.norrenex.unetv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateFormatUtils {
    public static final String DATE_FORMAT_DAY_OF_THE_WEEK = "EEE";
    public static final String DATE_FORMAT_DAY = "dd";
    public static final String DATE_FORMAT_MONTH = "MMM";
    public static final String DATE_FORMAT_TIME = "hha";
    public static final String DATE_FORMAT_HOUR_MIN = "HH:mm";
    public static final String DATE_FORMAT = "MMM dd yyyy hh:mm:ss:SSSa";
    /**
     * These formatters use the default locale and time zone in effect when the class loads.
     */
    private static final SimpleDateFormat tokenDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat spacedDayMonthYearFormat = new SimpleDateFormat("ddd MM yyyy");


    /**
     * The millis are formatted in the default time zone, so the same instant can give a different
     * day on devices in other zones.
     */
    public static String parseTokenFormat(long time) {
        return tokenDateFormat.format(new Date(time));
    }

    /**
     * The time part is parsed and then dropped, so only the date survives; input that does not
     * match the T pattern throws ParseException.
     */
    public static String parseTokenFormat(String time) throws ParseException {
        return dayMonthYearFormat.format(isoDateTimeFormat.parse(time));
    }

    /**
     * day is an offset from now: 0 gives today, 1 tomorrow, and a negative value a past day. The
     * abbreviation is capitalized by WordUtils and passed with the day of the month as the two
     * format arguments of text_day_of_week.
     */
    public static String getDayOfTheWeek(int day, Context context) {
        DateTime date = DateTime.now().plusDays(day);
        String daysOfWeek = WordUtils.capitalize(date.toString(DateTimeFormat.forPattern(DATE_FORMAT_DAY_OF_THE_WEEK).withLocale(new Locale("es", "ES"))));
        return (context.getString(R.string.text_day_of_week, daysOfWeek, "" + date.getDayOfMonth()));
    }

}
