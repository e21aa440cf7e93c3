/*
 * Gives subclass activities a one-shot AMap location fix. startLocation builds the client on first
 * use with high accuracy, address lookup and Chinese address text, registers this activity as
 * listener and starts it. The SDK's callback passes only error-free results on to locationResult.
 * destroyLocation stops and frees the client and clears the field, so a later startLocation builds
 * a new one.
 */
package com.briverex.management.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 带高德定位的基类：子类调用 startLocation()/destroyLocation()，在 locationResult 中拿到经纬度和地址
 */
public abstract class LocationActivity extends BaseActivity implements AMapLocationListener {

    private AMapLocationClient locationClient;

    protected void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            // With once-location set, each startLocation call yields at most one callback, so a
            // subclass calls it again to get a fresh fix.
            option.setOnceLocation(true);
            option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
    }

    protected void destroyLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // errorCode 0 是定位成功，其余为失败（无权限、无网络等），失败时不回调
        if (location != null && location.getErrorCode() == 0) {
            locationResult(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), location.getAddress());
        }
    }

    protected abstract void locationResult(String longitude, String latitude, String address);
}
