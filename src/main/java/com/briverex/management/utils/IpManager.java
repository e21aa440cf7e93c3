package com.briverex.management.utils;

import android.text.TextUtils;

import com.briverex.management.base.BaseApplication;
import com.briverex.management.config.HttpConstant;
import com.briverex.management.config.UserSharedPreferencesUtils;

/**
 * Server address: the "ip" setting (written from IPDebugDialog), or HttpConstant.WISDOM_IP when unset.
 */
public class IpManager {
    /**
     * volatile makes the double-checked locking publish a fully built instance.
     */
    private static volatile IpManager mInstance;

    public static IpManager getInstance() {
        if (mInstance == null) {
            synchronized (IpManager.class) {
                if (mInstance == null) {
                    mInstance = new IpManager();
                }
            }
        }
        return mInstance;
    }

    public String getIp(String path) {
        // Read on every call: the setting can change while the app runs.
        String ip = new UserSharedPreferencesUtils(BaseApplication.getInstance().getAppContext()).getIp();
        // An empty setting falls back to WISDOM_IP. path is appended unchanged, so the caller
        // decides the separator.
        return (TextUtils.isEmpty(ip) ? HttpConstant.WISDOM_IP : ip) + path;
    }
}
