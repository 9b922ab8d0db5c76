/*
 * Checks an ID number in two stages. validate tests only its shape; validateEffective then checks
 * the region code, that the birth date is real and in the past, and the weighted check digit.
 * over12yd tests age using the same birth date.
 */
package com.renvabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of an 18-digit resident ID card number: format, region, date of birth, check digit, age.
 */
public class IdentifyCardValidateUtil {

    /**
     * Each code is wrapped in commas, so the contains test matches only whole two-digit codes.
     */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 17 digits followed by a digit or X.
     */
    public static boolean validate(String idCard) {
        return idCard != null && idCard.matches("\\d{17}[\\dXx]");
    }

    /**
     * Returns idCard itself when its region, date of birth and check digit are good (with a
     * lower-case x made upper-case when upperCaseX is set), else the message to show.
     */
    public static String validateEffective(String idCard, boolean upperCaseX) {
        // Expects input that has passed validate; a string shorter than 18 characters makes
        // substring or charAt throw.
        if (!PROVINCES.contains("," + idCard.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        Date birthday = birthday(idCard);
        if (birthday == null || birthday.after(new Date())) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        // Computes the weighted sum of the first 17 digits. A sum of 100 gives 100 % 11 = 1, so
        // the last character must be CHECK_CODES.charAt(1), which is '0'.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return "身份证校验码错误";
        }
        return upperCaseX ? idCard.toUpperCase(Locale.ROOT) : idCard;
    }

    /**
     * True when the holder has turned 12 by today.
     */
    public static boolean over12yd(String idCard) {
        Date birthday = birthday(idCard);
        if (birthday == null) {
            return false;
        }
        Calendar twelfth = Calendar.getInstance();
        twelfth.setTime(birthday);
        twelfth.add(Calendar.YEAR, 12);
        // Returns true from midnight of the 12th birthday on, since the birth date parses to
        // midnight.
        return !twelfth.getTime().after(new Date());
    }

    private static Date birthday(String idCard) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects impossible dates such as month 13 or day 32 instead of rolling
        // them over.
        format.setLenient(false);
        try {
            return format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return null;
        }
    }
}
