// Stand-in for Baidu location's LocationClient: reports the point that the run's setting gives.
// The setting is the system property stubs.location, "lat,lng", "lat,lng,address" or
// "lat,lng,address,province"; by default it is unset and the client reports no fix.
package com.baidu.location;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "stubs.location";

    private final List<Object> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = this::report;

    public LocationClient(Context context) {
    }

    /**
     * The consent flag is ignored here, so this client reports the configured fix whether or not
     * consent was given; the Baidu SDK does not locate until consent is agreed.
     */
    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void restart() {
        stop();
        start();
    }

    /** Baidu keeps locating in the background under this notification; here location runs anyway. */
    public void enableLocInForeground(int id, Notification notification) {
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * This stub returns only 0 or 1: it returns 0 even with no listener registered, and it has no
     * limit on how often locations are requested. Baidu also returns 2 when no listener is
     * registered and 6 when requests come too close together.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(report);
        return 0;
    }

    /** The fix of the run's setting, or null when it gives none. */
    static BDLocation configuredLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",", 4);
        try {
            BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length > 2 ? parts[2].trim() : null);
            location.getAddress().province = parts.length > 3 ? parts[3].trim() : null;
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = configuredLocation();
        if (location != null) {
            for (Object listener : new ArrayList<>(listeners)) {
                if (listener instanceof BDAbstractLocationListener) {
                    ((BDAbstractLocationListener) listener).onReceiveLocation(location);
                } else {
                    ((BDLocationListener) listener).onReceiveLocation(location);
                }
            }
        }
        if (option != null && option.getScanSpan() >= 1000) {
            handler.postDelayed(report, option.getScanSpan());
        }
    }
}
