package com.briverex.management.utils;

import java.util.Locale;

public class TimeUtil {

    /** Seconds as mm:ss, or HH:mm:ss from one hour on; "00:00" for text that is not a number. */
    public static String formateTime(String seconds) {
        long total;
        try {
            // Decimals are cut off, so "59.9" gives 00:59.
            total = (long) Double.parseDouble(seconds);
        } catch (NumberFormatException | NullPointerException e) {
            total = 0;
        }
        long hour = total / 3600;
        long minute = total % 3600 / 60;
        long second = total % 60;
        // Minutes stay below 60 once hours show, e.g. 3725 s gives 01:02:05.
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }
}
