/*
 * A started service that asks AMap for a single high-accuracy fix, with address data, each time it
 * is started. onCreate builds the client and options once; every later onStartCommand calls
 * startLocation with those same settings. Results go to the listener held by the LocationManager
 * singleton, not to this service.
 */
package com.briverex.management.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德定位功能
 * 后台获取经纬度
 */
public class LocationService extends Service {

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through
        // startService.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(LocationManager.getInstance().mLocationListener);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(true);
        //设置是否使用传感器
        locationOption.setSensorEnable(true);
        //设置是否强制刷新WIFI
        locationOption.setWifiScan(true);
        // Address text in results is returned in Chinese.
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);

        locationClient.setLocationOption(locationOption);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationClient.startLocation();
        // If the system kills the process, the service is not recreated until startService is
        // called again.
        return START_NOT_STICKY;
    }
}
