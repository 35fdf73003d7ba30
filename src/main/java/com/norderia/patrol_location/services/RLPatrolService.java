/*
 * Entry point of a location-tracking library, held as a lazily created singleton. A caller first
 * runs one of the two init overloads. Each one checks its inputs, requires a network connection,
 * registers a connectivity receiver, marks state in shared preferences, sets up xUtils and starts
 * either PatrolService or PriorityService with an "init" intent. The class it started is
 * remembered so that destroy later sends "destroy" to the same service. The data queries forward
 * to PatrolManager only after a successful init; otherwise they report NOT_INIT to the listener.
 */
package com.norderia.patrol_location.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.norderia.patrol_location.R;
import com.norderia.patrol_location.interfaces.LocationTrackListener;
import com.norderia.patrol_location.interfaces.TrackListListener;
import com.norderia.patrol_location.lbs.PatrolManager;
import com.norderia.patrol_location.receivers.NetWorkStateReceiver;
import com.norderia.patrol_location.utils.ErrorCode;
import com.norderia.patrol_location.utils.L;
import com.norderia.patrol_location.utils.NetTools;
import com.norderia.patrol_location.utils.SPUtils;
import com.norderia.patrol_location.utils.StringUtils;

import org.xutils.x;

public class RLPatrolService {
    private Application mApp;
    /**
     * Set true only after both the input check and the network check pass in init, and cleared by
     * destroy; it gates getRealTimeData and getHistoryData.
     */
    private boolean isInit = false;
    /**
     * Starts as PriorityService, and each successful init overwrites it with the class it started.
     * A rejected init still sets mApp, so destroy then targets this default.
     */
    private Class<?> mServiceClass = PriorityService.class;
    NetWorkStateReceiver netBroadcastReceiver = null;
    /**
     * Holder idiom: the JVM creates INSTANCE when with() first loads HolderClass, giving lazy,
     * thread-safe creation without locks.
     */
    private static class HolderClass {
        private static final RLPatrolService INSTANCE = new RLPatrolService();
    }

    public static RLPatrolService with(){
        return HolderClass.INSTANCE;
    }

    private RLPatrolService(){

    }


    /**
     * Starts PatrolService without a priority. mApp is stored before the checks, so even a
     * rejected call leaves it set. On bad input the listener gets PARAMS_IS_NULL only when both
     * the listener and the app are non-null. With no connection it gets -1, and nothing is
     * registered or started.
     */
    public void init(Application app, String userNum, String imei, String projectId,
                     boolean isDebug, LocationTrackListener locationTrackListener){
        L.setIsDebug(isDebug);
        this.mApp = app;
        if(mApp == null || StringUtils.isEmpty(userNum) || StringUtils.isEmpty(imei)||StringUtils.isEmpty(projectId)
                || locationTrackListener == null){
            if(locationTrackListener != null && mApp != null){
                locationTrackListener.onError(ErrorCode.PARAMS_IS_NULL, mApp.getString(R.string.params_is_null));
            }
            return;
        }
        if(!NetTools.isConnected(app)){
            //没有网络，初始化失败
            locationTrackListener.onError(-1, mApp.getString(R.string.not_init)+"--->"+
                    mApp.getString(R.string.network_error));
            return;
        }

        registerNetReceiver();

        isInit = true;
        // Persists the init flag outside this object; destroy removes it.
        SPUtils.put(app, "inited", true);
        x.Ext.init(app);
        x.Ext.setDebug(isDebug);
        Intent it = new Intent(mApp, PatrolService.class);
        it.setAction("init");
        it.putExtra("user_num",userNum);
        it.putExtra("imei", imei);
        it.putExtra("project_id",projectId);
        // The listener is set statically on the service class before startService, so it is in
        // place when the service handles the intent.
        PatrolService.setLocaTrackListener(locationTrackListener);
        mServiceClass = PatrolService.class;
        mApp.startService(it);
    }

    /**
     * Same flow as the other overload, but it targets PriorityService and passes
     * locationTrackPriority as the "priority" extra. It also stores "net_connected" as true before
     * registering the receiver.
     */
    public void init(Application app, String userNum, String imei, String projectId,
                     boolean isDebug, int locationTrackPriority, LocationTrackListener locationTrackListener){
        L.i("norderia_version", "1.0.3");
        L.setIsDebug(isDebug);
        this.mApp = app;
        if(mApp == null || StringUtils.isEmpty(userNum) || StringUtils.isEmpty(imei)||StringUtils.isEmpty(projectId)
                || locationTrackListener == null){
            if(locationTrackListener != null && mApp != null){
                locationTrackListener.onError(ErrorCode.PARAMS_IS_NULL, mApp.getString(R.string.params_is_null));
            }
            return;
        }
        if(!NetTools.isConnected(app)){
            //没有网络，初始化失败
            locationTrackListener.onError(-1, mApp.getString(R.string.not_init)+"--->"+
                    mApp.getString(R.string.network_error));
            return;
        }
        SPUtils.put(app.getApplicationContext(), "net_connected", true);

        registerNetReceiver();

        isInit = true;
        SPUtils.put(app, "inited", true);
        x.Ext.init(app);
        x.Ext.setDebug(isDebug);
        Intent it = new Intent(mApp, PriorityService.class);
        it.setAction("init");
        it.putExtra("user_num",userNum);
        it.putExtra("imei", imei);
        it.putExtra("project_id",projectId);
        it.putExtra("priority", locationTrackPriority);
        PriorityService.setLocaTrackListener(locationTrackListener);
        mServiceClass = PriorityService.class;
        mApp.startService(it);
    }

    /**
     * Acts only if init stored an app. It sends "destroy" to the service the last init started. mApp is cleared last
     * because unregistering and the intent both need it.
     */
    public void destroy(){
        if(mApp != null){
            isInit = false;
            unregisterNetReceiver();
            SPUtils.remove(mApp, "inited");
            SPUtils.remove(mApp,"net_connected");
            Intent it = new Intent(mApp, mServiceClass);
            it.setAction("destroy");
            mApp.startService(it);
            mApp = null;
        }
    }

    /**
     * trackListListener must be non-null, because it is called directly when init has not
     * succeeded. The context supplies the error string and is also passed on to PatrolManager.
     */
    public void getRealTimeData(Context context, int secens, String phone,
                                TrackListListener trackListListener){
        if(!isInit) {
            trackListListener.onError(ErrorCode.NOT_INIT, context.getString(R.string.not_init));
            return;
        }
        PatrolManager.with().loadRealTimeData(context, secens, phone, trackListListener);
    }

    /**
     * Same gate as getRealTimeData. The time, paging and phone arguments go unchanged to
     * PatrolManager.
     */
    public void getHistoryData(Context context, String startTime, String endTime, int pageNo,
                               int pageSize, String phone, TrackListListener trackListListener){
        if(!isInit) {
            trackListListener.onError(ErrorCode.NOT_INIT, context.getString(R.string.not_init));
            return;
        }
        PatrolManager.with().loadHistroyData(context, startTime, endTime, pageNo, pageSize,
                phone, trackListListener);
    }


    /**
     * 注册。
     */
    private void registerNetReceiver() {
        // Registers for the connectivity broadcast at runtime only on API 24 and above; on older
        // versions nothing is registered. Reads mApp, so init must have stored it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netBroadcastReceiver = new NetWorkStateReceiver();
            mApp.registerReceiver(netBroadcastReceiver, filter);
        }

    }

    /**
     * 注销。
     */
    private void unregisterNetReceiver() {
        // Uses the same version check as registration, and the null check skips unregistering when
        // no receiver was ever created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (netBroadcastReceiver != null) {
                mApp.unregisterReceiver(netBroadcastReceiver);
            }
        }

    }
}
