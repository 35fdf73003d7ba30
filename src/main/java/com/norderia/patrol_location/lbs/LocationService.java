/*
 * Wraps a Baidu LocationClient built on the application context, so holding it does not keep an
 * activity alive. A caller sets the options, registers the listener from getmListener, sets a
 * callback and starts the client, and each result then passes through that listener and is turned
 * into an LbsLocation. Only GPS, network, offline and cached fix types count as success, and only
 * when the coordinates are not exactly (0, 0). Anything else, including a null location, is
 * reported as a failure at (0, 0).
 */
package com.norderia.patrol_location.lbs;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norderia.patrol_location.model.libs.LbsLocation;

/**
 * The SDK's location source on Baidu location: each fix, or the failure to get one, goes to the
 * callback as an LbsLocation.
 */
public class LocationService {
    private final LocationClient client;
    private LocationCallBack callBack;

    private final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results that arrive before setCallBack, or after it is set to null, are dropped.
            if (callBack == null) {
                return;
            }
            boolean success = location != null && isFix(location.getLocType())
                    && !(location.getLatitude() == 0 && location.getLongitude() == 0);
            callBack.finish(success ? new LbsLocation(true, location.getLatitude(), location.getLongitude())
                    : new LbsLocation(false, 0, 0));
        }
    };

    private static boolean isFix(int locType) {
        return locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation;
    }

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }

    public BDAbstractLocationListener getmListener() {
        return mListener;
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * High accuracy, GCJ-02, one fix per request.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        option.setOpenGnss(true);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void setCallBack(LocationCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Call this after setLocationOption and registerListener, so that the first result reaches the
     * listener.
     */
    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    /**
     * Asks the started client for another fix; the default options use a scan span of 0, which
     * gives no periodic updates, so later fixes come from calls like this.
     */
    public void requestLocation() {
        client.requestLocation();
    }

    public interface LocationCallBack {
        void finish(LbsLocation location);
    }
}
