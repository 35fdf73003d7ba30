/*
 * Top-bar base that uses LottieInteractorView for content and manages a Baidu LocationClient.
 * initLocation creates the client once, applies the options from getInitOption, restarts it and
 * registers the caller's listener. pauseLocation stops the client, and onDestroy calls
 * destroyLocation, which stops it and sets it back to null. Every method except destroyLocation
 * catches and prints any exception, so a call made while the client is null fails quietly.
 */
package com.norronex.activity;

import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norronex.activity.common.LottieInteractorView;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.libvanke.varyview.IInteractorView;

@Deprecated
public abstract class BaseCommonTopBarActivity extends BaseTopBarActivity {

    @Override
    protected IInteractorView getInteractorView(View content) {
        return new LottieInteractorView(this, content);
    }


    /**
     * Null until the first initLocation call and again after destroyLocation.
     */
    private LocationClient locationClient = null;

    private void startLocation() {
        try {
            getInitOption();
            // getInitOption builds the options first, since it only applies them when a client
            // exists.
            locationClient.stop();
            locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeLocation() {
        try {
            locationClient.stop();
            locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before initLocation or after destroyLocation the client is null, and the resulting exception
     * is caught and printed.
     */
    public void pauseLocation() {
        try {
            locationClient.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyLocation() {
        if (locationClient != null) {
            // 如果退出前没有停止定位/服务，则需要在退出前停止，否则无法完全退出进程
            // 在stop方法内部可以完成一次定位
            locationClient.stop();
            locationClient = null;
        }
    }

    public void initLocation(BDAbstractLocationListener listener) {
        try {
            if (locationClient == null) {
                // Created only once; later calls reuse the same client and only reapply the
                // options and restart it.
                locationClient = new LocationClient(this);
            }
            getInitOption();
            if (locationClient != null) {
                locationClient.stop();
                locationClient.start();
                // The listener is registered after start on every call, so each initLocation call
                // registers its listener anew.
                locationClient.registerLocationListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getInitOption() {
        // A fresh option set is built on each call and applied only to an existing client; without
        // one, the options are discarded.
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mOption.setNeedNewVersionRgc(true);
        mOption.setCoorType("gcj02");
        mOption.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        mOption.setScanSpan(3000);//可选，设置发起定位请求的间隔，int类型，单位ms
        mOption.setOpenGnss(true);//可选，设置是否使用gps，默认false
        mOption.setLocationNotify(true);//可选，设置是否当gps有效时按照1S/1次频率输出GPS结果，默认false
        mOption.setIgnoreKillProcess(true);//可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        mOption.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息，默认收集，即参数为false
        // 5 * 60 * 1000 evaluates to 300000.
        mOption.setWifiCacheTimeOut(5 * 60 * 1000);//可选
        //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        mOption.setEnableSimulateGnss(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        mOption.setNeedNewVersionRgc(true);//可选，设置是否需要最新版本的地址信息。默认需要，即参数为true
        if (locationClient != null) {
            locationClient.setLocOption(mOption);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the client is stopped and released whenever the screen is
        // destroyed.
        destroyLocation();
    }
}
