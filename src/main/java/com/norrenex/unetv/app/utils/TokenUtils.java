/*
 * Builds daily tokens by hashing, through MD5.md5, a number derived from today's date in the
 * device time zone, joined with either an email or one of two suffix constants. Both overloads
 * compute the number the same way, so for fixed input the token changes once per calendar day.
 */
package com.norrenex.unetv.app.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class TokenUtils {

    public static final String TOKEN_SUFFIX = "TOKEN_SUFFIX_PLACEHOLDER";
    public static final String TOKEN_SUFFIX_LIVE = "TOKEN_SUFFIX_LIVE_PLACEHOLDER";

    public enum TokenType {
        GENERAL, LIVE_CHANNEL, EMAIL
    }

    public static String addToken(String email) {
        Calendar mCal = Calendar.getInstance();
        String timezone = TimeZone.getDefault().getID();
        mCal.setTimeZone(TimeZone.getTimeZone(timezone));
        int day = mCal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so the +1 yields 1 to 12.
        int month = mCal.get(Calendar.MONTH) + 1;
        int year = mCal.get(Calendar.YEAR);

        // The weights 1000, 10 and 100 are summed, not placed in separate digit positions, so the
        // year term dominates; for example, day 5 and month 2 add 5000 + 20 on top of the year
        // times 100.
        int number = (day * 1000) + (month * 10) + (year * 100);

        // The digits of the number come first, then the email, so the same email hashes to a new
        // value each day.
        return MD5.md5(String.valueOf(number).concat(email));
    }

    public static String addToken(TokenType type) {
        Calendar mCal = Calendar.getInstance();
        String timezone = TimeZone.getDefault().getID();
        mCal.setTimeZone(TimeZone.getTimeZone(timezone));
        int day = mCal.get(Calendar.DAY_OF_MONTH);
        int month = mCal.get(Calendar.MONTH) + 1;
        int year = mCal.get(Calendar.YEAR);

        int number = (day * 1000) + (month * 10) + (year * 100);

        // GENERAL uses TOKEN_SUFFIX, while LIVE_CHANNEL and EMAIL both fall through to
        // TOKEN_SUFFIX_LIVE.
        return type.equals(TokenType.GENERAL) ? MD5.md5(String.valueOf(number).concat(TOKEN_SUFFIX)) :
                                                MD5.md5(String.valueOf(number).concat(TOKEN_SUFFIX_LIVE));
    }
}
