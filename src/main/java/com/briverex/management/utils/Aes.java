package com.briverex.management.utils;

import com.briverex.management.config.SharedPrefHelper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Health-card QR payload: AES/ECB/PKCS5Padding over Base64 text, key from the "health_card_key" setting.
 */
public class Aes {
    public static final String KEY_HEALTH_CARD = "health_card_key";

    /**
     * Returns the plain text, or "" when the key is missing or wrong or the payload is not valid,
     * so the callers' JSON parsing fails into their JSONException handling.
     */
    public static String decryptStr(String content) {
        try {
            String key = SharedPrefHelper.getInstance().getString(KEY_HEALTH_CARD);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long; a null key or any other length
            // throws and ends in the "" return.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // DEFAULT accepts line breaks in the payload; bad Base64 or bad padding also throws
            // into the catch.
            byte[] data = cipher.doFinal(android.util.Base64.decode(content, android.util.Base64.DEFAULT));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
