/*
 * Groups small UI and date helpers: button state, card resources chosen by cardType, and dates
 * formatted as year.month.day. The dates are taken either from today's calendar or from epoch
 * milliseconds.
 */
package com.renvabex.util;

import android.widget.Button;

import com.wlcxbj.bike.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    private static final String DATE_FORMAT = "yyyy.MM.dd";

    /**
     * Enables or disables the button; a disabled button is also shown dimmed.
     */
    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        // Half opacity marks a disabled button; enabling it again resets the alpha to 1.
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Background of a riding card per cardType: 2 month card, 4 year card.
     */
    public static int getDrawbleRes(int cardType) {
        switch (cardType) {
            case 2:
                return R.drawable.card_month;
            case 4:
                return R.drawable.card_year;
            default:
                // Any other cardType, including 0, falls back to invalidate_card.
                return R.drawable.invalidate_card;
        }
    }

    /**
     * Note of a riding card per cardType: 2 month card, 4 year card.
     */
    public static int getStringRes(int cardType) {
        switch (cardType) {
            case 2:
                return R.string.card_note_month;
            case 4:
                return R.string.card_note_year;
            default:
                return R.string.card_note_default;
        }
    }

    public static String getCurrentDate() {
        return getNextDate(0);
    }

    /**
     * The date days after today.
     */
    public static String getNextDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over into the month and year, so 40 days from late December lands
        // in the next year's February. Negative days count backwards.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * The date of a time given as epoch milliseconds in a string.
     */
    public static String getDateStr(String millis) {
        // millis must be a decimal number; null or any other text throws from Long.parseLong.
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
