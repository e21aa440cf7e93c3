package com.briverex.management.utils;

public class PublicClass {

    /** The value for an input field: "" in place of null or "null". */
    public static String getValues(String value) {
        // Blank text counts as empty too, since hasNull trims.
        return StringHandler.hasNull(value) ? "" : value;
    }

    /** The value for a list row: "暂无" in place of null or "null". */
    public static String getText(String value) {
        return StringHandler.hasNull(value) ? "暂无" : value;
    }
}
