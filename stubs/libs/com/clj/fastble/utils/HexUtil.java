// Stands in for FastBle 2.3.x's HexUtil: conversions between bytes, hex text and text.
package com.clj.fastble.utils;

import java.io.UnsupportedEncodingException;

public class HexUtil {
    /** For example {0x3A, 0x33} gives "3a 33" with addSpace, "3a33" without. */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
            if (addSpace) {
                sb.append(' ');
            }
        }
        return sb.toString().trim();
    }

    /** For example "3336" gives "36"; spaces are ignored and the bytes are read as UTF-8. */
    public static String hexStringToString(String hex) {
        if (hex == null) {
            return null;
        }
        try {
            return new String(hexStringToBytes(hex), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** For example "3a 33" or "3a33" gives {0x3A, 0x33}; white space is ignored. */
    public static byte[] hexStringToBytes(String hex) {
        // Null throws and "" gives an empty array; FastBle returns null for both.
        hex = hex.replaceAll("\\s", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
