package com.briverex.management.utils;

import java.nio.charset.StandardCharsets;

/**
 * Request parameter encoding: standard Base64 of the UTF-8 text, no line breaks; null encodes as "".
 */
public class Base64 {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        // NO_WRAP keeps the value on one line, so no line break ends up inside the request
        // parameter.
        return android.util.Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }
}
