/*
 * Wraps one shared Baidu LocationClient to take a single location fix for a caller.
 * setLocationCallBack must come before initLocations. initLocations stores the activity, resets
 * the fix counter and starts a client set for high accuracy, gcj02 coordinates and a request every
 * 3000 ms. Each fix is converted to bd09 and kept in the longitude and latitude fields. The first
 * fix is reported to the callback, as 0,0 when it is filtered out, and the client is then stopped
 * and dropped.
 */
package com.norronex.activity.mainPage.feigetask;

import android.app.Activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norronex.activity.common.checkin.CoordinateTransformUtil;
import com.norronex.util.LogUtil;

/**
 * 飞哥任务 百度定位工具
 */
public class LocationUtils {

    private Activity activity;

    /**
     * Created lazily by getInstance and shared by every caller, so the callback, the counter and
     * the coordinates are shared too.
     */
    private static LocationUtils instance;
    private LocationClient locationClient;
    private ILocationCallBack callBack;

    /**
     * Counts fixes since the last initLocations; only the first fix can be reported as a failure.
     */
    private int count;
    private double longitude;
    private double latitude;

    private LocationUtils() {

    }

    public static LocationUtils getInstance() {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses an existing client or builds one from the stored activity, so initLocations must set
     * the activity first; options are applied before the listener is registered and the client is
     * started.
     */
    public void initLocation(BDAbstractLocationListener bdAbstractLocationListener) {
        try {
            if (locationClient == null) {
                locationClient = new LocationClient(activity);
            }
             getInitOption();
            locationClient.registerLocationListener(bdAbstractLocationListener);
            locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getInitOption() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setNeedNewVersionRgc(true);
//设置返回经纬度坐标类型
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
        option.setCoorType("gcj02");
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);

//设置发起定位请求的间隔，单位ms
        option.setScanSpan(3000);

//设置是否使用gps
        option.setOpenGnss(true);

//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);

//设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(true);

        option.SetIgnoreCacheException(false);

//首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5*60*1000);

    option.setEnableSimulateGnss(false);

        option.setNeedNewVersionRgc(true);
        if (locationClient != null) {
            locationClient.setLocOption(option);
        }

    }

    public void startLocation() {
        try {
            if (locationClient != null) {
                locationClient.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopLocation() {
        try {
            if (locationClient != null) {
                locationClient.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the private destory, it has no null check; any exception, including one from a client
     * already cleared, is caught and logged.
     */
    public void destoryLocation() {
        try {
            LogUtil.d("wft", " destoryLocation-- start ");
            locationClient.stop();
            locationClient = null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("wft", " destoryLocation-- Exception " + e.getLocalizedMessage());

        }
    }

    public LocationUtils setLocationCallBack(ILocationCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void initLocations(Activity activity){
        this.activity = activity;
            count = 0;
            LogUtil.d("wft", " 定位 initLocations-- ");

        initLocation(new BDAbstractLocationListener() {
            public void onReceiveLocation(BDLocation bdLocation) {
                count++;

                //第一个结果经纬度是零0 要过滤掉
                double [] lat_lng = CoordinateTransformUtil.gcj02tobd09(bdLocation.getLongitude(), bdLocation.getLatitude());
                // The converted bd09 pair is stored in the fields, while the callback receives the
                // raw gcj02 latitude and longitude from bdLocation.
                longitude = lat_lng[0];
                latitude = lat_lng[1];

                LogUtil.d("wft", " 定位 百度 initLocations--" + "longitude " + longitude + " latitude " + latitude + " count " + count);
                // Reports the fix when it is not the first one or when the converted pair differs
                // from (0.0065, 0.006); only a first fix equal to that pair falls to the failure
                // branch.
                if (count > 1 || !(longitude == 0.0065 && latitude == 0.006)) {

                        LogUtil.d("wft", " 定位成功 高德 initLocations-- " + "-- " + bdLocation.getLongitude() + " " + bdLocation.getLatitude() + " " + bdLocation.getAddrStr());
                    if (callBack != null) {
                        // The client is stopped and cleared before the callback receives the fix.
                        destory();
                        callBack.callBack(bdLocation.getLatitude(),bdLocation.getLongitude(),bdLocation);

                    }
                    destory();
                } else {

                    if (count == 1) {

                        /**
                         * 首次结果是零零时，回调0,0表示定位失败
                         */
                        if (callBack != null) {
                            // A first fix that was filtered out is reported as latitude 0,
                            // longitude 0.
                            callBack.callBack(0,0,bdLocation);
                        }
                        destory();
                    }
                }
            }
        });


    }

    /**
     * Null-checked and safe to call repeatedly: a failed stop is only logged, and the client is
     * cleared either way, so the next initLocation builds a new one.
     */
    private void destory() {
        if (locationClient != null) {
            try {
                locationClient.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationClient = null;
        }
    }


    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
