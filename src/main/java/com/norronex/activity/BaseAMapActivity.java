/*
 * Wraps one Baidu LocationClient for activities that need the device position. A subclass calls
 * initLocation with its listener. That call creates the client on first use, applies the options
 * from getInitOption, restarts the client and registers the listener. pauseLocation stops updates,
 * and onDestroy stops and discards the client through destroyLocation. startLocation,
 * pauseLocation, resumeLocation and initLocation catch and print any exception instead of throwing
 * it.
 */
package com.norronex.activity;

import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位 activity（百度定位SDK）
 *
 */
public abstract class BaseAMapActivity extends BaseActivity {

    /**
     * Null until initLocation creates it, and null again after destroyLocation.
     */
    private LocationClient locationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 开始定位
     */
    private void startLocation() {
        // getInitOption applies options only to a client that already exists, so initLocation must
        // have run first. Otherwise start throws and the exception is only printed.
        try {
            getInitOption();
            locationClient.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 停止定位
     */
    public void pauseLocation() {
        try {
            locationClient.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 继续定位
     */
    private void resumeLocation() {
        try {
            // Stopping before starting restarts the client even when it is already running.
            locationClient.stop();
            locationClient.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        if (null != locationClient) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * 百度地图定位
     */
    public void initLocation(BDAbstractLocationListener mLocationListener) {
        try {
            if (null == locationClient) {
                locationClient = new LocationClient(mContext);   /*声明LocationClient类*/
            }
            getInitOption();
            if (null != locationClient) {
                locationClient.stop();
                locationClient.start();
                locationClient.registerLocationListener(mLocationListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getInitOption() {
        /*声明LocationClientOption类用于配置定位SDK参数*/
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); /*可选，默认高精度，设置定位模式，高精度，低功耗，仅设备*/
        option.setIsNeedAddress(true);/*可选，设置是否需要地址信息，默认为不需要，即参数为false/如果开发者需要获得当前点的地址信息，此处必须为true*/
        option.setNeedNewVersionRgc(true);
        option.setCoorType("gcj02");/*可选，设置返回经纬度坐标类型，默认gcj02/gcj02：国测局坐标；/bd09ll：百度经纬度坐标；/bd09：百度墨卡托坐标；/海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标*/
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);/*首次定位优先保证精度*/
        // The span is in milliseconds, so 1000 asks for one location request per second.
        option.setScanSpan(1000);/*可选，设置发起连续定位请求的间隔，需要大于等于1000ms才是有效的*/
        option.setOpenGnss(true);/*可选，设置是否使用gps，默认false，使用高精度和仅用设备两种定位模式的，参数必须设置为true*/
        option.setLocationNotify(true);/*可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false*/
        option.setIgnoreKillProcess(true);/*可选，定位SDK内部是一个Service，并放到了独立进程。设置是否在Stop的时候杀死这个进程*/
        option.SetIgnoreCacheException(false);/*可选，设置是否收集Crash信息，默认收集，即参数为false*/
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);/*可选，首次启动定位时，会先判断当前WiFi是否超出有效期*/
        option.setEnableSimulateGnss(false);/*可选，设置是否开启可以模拟定位， 默认是false，不开启/*/
        option.setNeedNewVersionRgc(true);/*可选，设置是否需要最新版本的地址信息，默认不需要，即参数为false*/
        if (null != locationClient) {
            locationClient.setLocOption(option);/*将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用*/
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and drops the client when the activity ends. destroyLocation checks for null, so
        // this also works if initLocation never ran.
        destroyLocation();
    }


}
