/*
 * Starts a location service and hands the locations it reports to one caller. start() keeps the
 * caller's listener, and mLocationListener forwards each location to whichever listener was given
 * last. Because there is one shared instance, a later start() replaces the listener from an
 * earlier call.
 */
package com.briverex.management.service;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 单次定位：start() 启动 LocationService，定位结果经 mLocationListener 交给调用方
 */
public class LocationManager {

    /**
     * Created when the class loads, so getInstance() never returns null.
     */
    private static final LocationManager instance = new LocationManager();

    private OnLocationResultListener resultListener;

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Locations that arrive before any start() call are dropped here.
            if (resultListener != null) {
                resultListener.onLocationResult(location);
            }
        }
    };

    public static LocationManager getInstance() {
        return instance;
    }

    public void start(Context context, OnLocationResultListener listener) {
        resultListener = listener;
        context.startService(new Intent(context, LocationService.class));
    }

    public interface OnLocationResultListener {
        void onLocationResult(AMapLocation location);
    }
}
