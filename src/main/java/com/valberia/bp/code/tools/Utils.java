package com.valberia.bp.code.tools;

public class Utils {

    /** For example {0x0A, (byte) 0xFF} gives "0AFF"; null gives "". */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // The mask gives 0 to 255 and %02X pads to two digits: 0x0A gives 0A, (byte) 0xFF
                // gives FF.
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
