/*
 * Formats seconds and epoch milliseconds as text, using a new formatter on each call and the
 * device's default time zone.
 */
package com.renvabex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Seconds as minutes and seconds, e.g. 905 gives "15:05".
     */
    public static String getMiniteSecondsStr(int seconds) {
        // Minutes are not capped at 59: 3725 gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Date and time of epoch milliseconds.
     */
    public static String getTimeStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Date of epoch milliseconds.
     */
    public static String getDateStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
