package com.briverex.management.ui.referral.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates of the picker as text: yyyy-MM-dd, or yyyy-MM-dd HH:mm with the time.
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * A new SimpleDateFormat is made on every call because the class is not thread-safe.
     * Locale.CHINA fixes the locale, so the result does not follow the device's setting. format
     * takes the long as milliseconds since the epoch, read in the device's time zone.
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(getPattern(isPreciseTime), Locale.CHINA).format(timestamp);
    }

    /** The timestamp of the text, or 0 when it does not match. */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        // Null gives 0, the same value as text that does not match.
        if (dateStr == null) return 0;
        try {
            // Parsing is lenient by default, so a field out of range, such as month 13, rolls over
            // into the next unit instead of failing.
            return new SimpleDateFormat(getPattern(isPreciseTime), Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String getPattern(boolean showSpecificTime) {
        return showSpecificTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}
