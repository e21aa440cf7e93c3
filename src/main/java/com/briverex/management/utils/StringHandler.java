package com.briverex.management.utils;

public class StringHandler {

    /** True for null, blank text or the text "null". */
    public static boolean hasNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** True when the text holds a Chinese character. */
    public static boolean isChinese(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only the basic CJK block from 0x4E00 to 0x9FA5 counts; extension characters do not.
            if (c >= 0x4E00 && c <= 0x9FA5) return true;
        }
        return false;
    }

    /** Masks the middle four digits of a phone number: 138****1234. */
    public static String sensitivePhone(String phone) {
        if (phone == null) return "";
        // Shorter than 11 characters is not masked.
        if (phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Appends an item followed by the separator, e.g. "a," + "b" -> "a,b,". */
    public static String append(String str, String item, String separator) {
        return (str == null ? "" : str) + item + separator;
    }
}
