package com.briverex.management.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public enum DatePattern {
        ONLY_DAY("yyyy-MM-dd");

        private final String value;

        DatePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static SimpleDateFormat format(DatePattern pattern) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and a shared
        // one would need locking.
        return new SimpleDateFormat(pattern.getValue(), Locale.CHINA);
    }

    public static String getNowDate(DatePattern pattern) {
        return dateToString(new Date(), pattern);
    }

    /** Now, cut to the precision of the pattern. */
    public static Date getNowDateData(DatePattern pattern) {
        // Formatting and then parsing drops what the pattern lacks: with yyyy-MM-dd, 14:30 today
        // becomes 00:00 today.
        return stringToDate(getNowDate(pattern), pattern);
    }

    public static String dateToString(Date date, DatePattern pattern) {
        if (date == null) return "";
        return format(pattern).format(date);
    }

    /** The date the text holds, or null when it does not match the pattern. */
    public static Date stringToDate(String str, DatePattern pattern) {
        if (str == null) return null;
        try {
            // The format is lenient, so an out-of-range month or day rolls over instead of
            // failing. Trailing text after a full match is ignored.
            return format(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The day after the date, as yyyy-MM-dd. */
    public static String getTomorrow(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date counts from today.
        if (date != null) calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return dateToString(calendar.getTime(), DatePattern.ONLY_DAY);
    }

    /** "1" when the first date is later than the second, "0" when equal, "-1" when earlier or unreadable. */
    public static String isDateOneBigger(String str1, String str2, DatePattern pattern) {
        Date date1 = stringToDate(str1, pattern);
        Date date2 = stringToDate(str2, pattern);
        // An unreadable date gives the same "-1" as an earlier one.
        if (date1 == null || date2 == null) return "-1";
        int result = date1.compareTo(date2);
        return result > 0 ? "1" : result == 0 ? "0" : "-1";
    }

    /** True when both dates fall on the same day. */
    public static boolean equals(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;
        // Compares day strings in the default time zone, so the times of day do not matter.
        return dateToString(date1, DatePattern.ONLY_DAY).equals(dateToString(date2, DatePattern.ONLY_DAY));
    }

    /** The year n years before this one. */
    public static String getLastYear(int n) {
        return String.valueOf(getNowYear() - n);
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getNowMonth() {
        // Calendar.MONTH counts from 0.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getNowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
