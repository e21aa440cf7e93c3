/*
 * Keeps a static reference to itself, set in onCreate, so getInstance returns null before that
 * runs; onCreate also starts the JPush SDK. The public location strings are plain shared fields
 * with no locking.
 */
package com.briverex.management.base;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：全局上下文，以及最近一次定位结果（HomeActivity 写入，签约、协管、网页等页面读取）
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public String latitude;
    public String longitude;
    public String locationAddress;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
