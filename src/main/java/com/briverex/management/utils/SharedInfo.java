/*
 * Lazily creates one wrapper over the app-private "SharedInfo" preferences file and reads and
 * writes string values by key.
 */
package com.briverex.management.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briverex.management.base.BaseApplication;

/**
 * Small key/value store (the last measurement values) in the "SharedInfo" preferences.
 */
public class SharedInfo {
    /**
     * volatile lets the double-checked getInstance publish the fully built instance to other
     * threads.
     */
    private static volatile SharedInfo mInstance;
    private final SharedPreferences sharedPreferences;

    private SharedInfo() {
        sharedPreferences = BaseApplication.getInstance().getAppContext().getSharedPreferences("SharedInfo", Context.MODE_PRIVATE);
    }

    public static SharedInfo getInstance() {
        if (mInstance == null) {
            synchronized (SharedInfo.class) {
                if (mInstance == null) {
                    mInstance = new SharedInfo();
                }
            }
        }
        return mInstance;
    }

    public void saveValue(String key, String value) {
        // apply writes to disk in the background, while the new value is visible to getValue at
        // once.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getValue(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }
}
