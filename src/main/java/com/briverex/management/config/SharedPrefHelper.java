/*
 * Wraps one private SharedPreferences file behind a lazily created shared instance, so callers
 * read and write typed settings by key through getInstance. Each write opens an editor, applies
 * one change and commits it synchronously before returning. Each read passes the caller's default
 * straight through for missing keys.
 */
package com.briverex.management.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.briverex.management.base.BaseApplication;

public final class SharedPrefHelper {
    /**
     * Names the preferences file; changing it points the helper at a different file, which starts
     * out empty.
     */
    private final String SYS_PARAMERS = "SystemParamers";
    private SharedPreferences sharedPreferences;
    /**
     * Declared volatile so that other threads see the fully built object once it is assigned,
     * which the double-checked lock in getInstance relies on.
     */
    private volatile static SharedPrefHelper mInstance;

    /**
     * Reads the application context during construction, so it needs BaseApplication.getInstance()
     * to already return an instance.
     */
    public SharedPrefHelper() {
        sharedPreferences = BaseApplication.getInstance().getApplicationContext().getSharedPreferences(SYS_PARAMERS, Context.MODE_PRIVATE);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static SharedPrefHelper getInstance() {
        if (mInstance == null) {
            synchronized (SharedPrefHelper.class) {
                if (mInstance == null) {
                    mInstance = new SharedPrefHelper();
                }
            }
        }
        return mInstance;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor dit = sharedPreferences.edit();
        dit.putInt(key, value);
        // commit writes synchronously before returning; its success flag is ignored, as in every
        // write method here.
        dit.commit();
    }

    public int getInt(String key, int value) {
        return sharedPreferences.getInt(key, value);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor dit = sharedPreferences.edit();
        dit.putString(key, value);
        dit.commit();
    }

    public String getString(String key, String value) {
        return sharedPreferences.getString(key, value);
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor dit = sharedPreferences.edit();
        dit.putBoolean(key, value);
        dit.commit();
    }

    public boolean getBoolean(String key, boolean value) {
        return sharedPreferences.getBoolean(key, value);
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor dit = sharedPreferences.edit();
        dit.putFloat(key, value);
        dit.commit();
    }

    public float getFloat(String key, float value) {
        return sharedPreferences.getFloat(key, value);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor dit = sharedPreferences.edit();
        dit.putLong(key, value);
        dit.commit();
    }

    public long getLong(String key, long value) {
        return sharedPreferences.getLong(key, value);
    }

    /**
     * Removes every key in this preferences file at once, not just one entry.
     */
    public void clear() {
        SharedPreferences.Editor dit = sharedPreferences.edit();
        dit.clear();
        dit.commit();
    }

    public void remove(String key) {
        SharedPreferences.Editor dit = sharedPreferences.edit();
        dit.remove(key);
        dit.commit();
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }
}
