package com.briverex.management.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class JsonFileReader {

    /** The text of an asset file, or "" when it cannot be read. */
    public static String getJson(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded only after all bytes are read, so a multi-byte character split across two
            // reads stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** An object (bean or list) as JSON, null fields included. */
    public static String getJsonStringByEntity(Object o) {
        // Null fields appear as "key": null instead of being left out.
        return new GsonBuilder().serializeNulls().create().toJson(o);
    }

    /** The top-level fields of a JSON object. */
    public static Map<String, Object> jsonToMap(String json) {
        // JSONObject implements Map and is returned directly; nested objects and arrays stay
        // fastjson types.
        return JSON.parseObject(json);
    }
}
