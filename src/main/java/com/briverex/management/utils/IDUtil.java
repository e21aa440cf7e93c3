package com.briverex.management.utils;

import java.util.Calendar;

/**
 * Chinese resident ID numbers (18 digits with check digit, or the old 15-digit form).
 */
public class IDUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean IDCardValidate(String id) {
        if (id == null) return false;
        // Upper-cased so a lower-case x check character matches 'X'.
        id = id.trim().toUpperCase();
        if (id.length() == 18) {
            // Only digits in the first 17 places, so every charAt(i) - '0' below is 0 to 9.
            if (!id.substring(0, 17).matches("\\d{17}")) return false;
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Weighted sum of the first 17 digits; sum % 11 picks from CHECK_CODES, e.g. sum
                // 189 gives 189 % 11 = 2, check character 'X'.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK_CODES[sum % 11] == id.charAt(17) && getBirth(id) != null;
        } else if (id.length() == 15) {
            return id.matches("\\d{15}") && getBirth(id) != null;
        }
        return false;
    }

    /** {year, month, day} of the birth date in the number, or null when it is not a valid date. */
    private static int[] getBirth(String id) {
        if (id == null) return null;
        id = id.trim();
        String birth;
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            // The 15-digit form has a two-digit year, always read as 19xx.
            birth = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        if (!birth.matches("\\d{8}")) return null;
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        Calendar calendar = Calendar.getInstance();
        // Strict calendar: day 30 of month 2 or month 13 throws on getTimeInMillis instead of
        // rolling over.
        calendar.setLenient(false);
        try {
            // clear() zeroes the time of day, so the future check below compares the birth day at
            // midnight.
            calendar.clear();
            calendar.set(year, month - 1, day);
            calendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Births before 1900 or after now count as no valid date.
        if (year < 1900 || calendar.after(Calendar.getInstance())) return null;
        return new int[]{year, month, day};
    }

    /** Birth date as yyyy-MM-dd, or "" when the number holds none. */
    public static String getBirthByIDNumber(String id) {
        int[] birth = getBirth(id);
        if (birth == null) return "";
        return String.format("%04d-%02d-%02d", birth[0], birth[1], birth[2]);
    }

    /** Age in whole years today, or 0 when the number holds no birth date. */
    public static int getAgeByIDNumber(String id) {
        int[] birth = getBirth(id);
        if (birth == null) return 0;
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth[0];
        int month = now.get(Calendar.MONTH) + 1;
        // One year less until this year's birthday: born on day 15 of month 6, on day 14 of month
        // 6 the age is still one short.
        if (month < birth[1] || (month == birth[1] && now.get(Calendar.DAY_OF_MONTH) < birth[2])) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** "男" for an odd sequence digit, "女" for an even one, "" for a malformed number. */
    public static String getSexFromIDNumber(String id) {
        if (id == null) return "";
        id = id.trim();
        char c;
        if (id.length() == 18) {
            // The sequence digit is the 17th of 18, just before the check character, or the 15th
            // of 15.
            c = id.charAt(16);
        } else if (id.length() == 15) {
            c = id.charAt(14);
        } else {
            return "";
        }
        if (c < '0' || c > '9') return "";
        return (c - '0') % 2 == 1 ? "男" : "女";
    }

    /** Hides the birth date and sequence: 610902********1234. */
    public static String getsfzyc(String id) {
        if (id == null) return "";
        // Too short to mask, so it is returned as it is.
        if (id.length() < 11) return id;
        StringBuilder builder = new StringBuilder(id.substring(0, 6));
        // Keeps the first 6 and last 4 characters and stars the rest, so 18 characters give 8
        // stars.
        for (int i = 6; i < id.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(id.substring(id.length() - 4)).toString();
    }

    public static String hideId(String id) {
        return getsfzyc(id);
    }
}
