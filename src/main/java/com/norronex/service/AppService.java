/*
 * Background service that loads stored user and version values, creates the image and data cache
 * directories, and tracks the battery level. onCreate registers a receiver for battery-change
 * broadcasts that keeps devicePower updated as a string, and onDestroy unregisters it. onBind
 * returns null, so the service can be started but not bound.
 */
package com.norronex.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norronex.cache.CacheConfig;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.util.LogUtil;

import java.io.File;

public class AppService extends Service {
	public static final String SP_NORRONEX = "norronex";
	private String version;
	private String userId;
	private String devicePower;// 电量信息
	private String session;
	private SharedPreferenceDao dao;

	public static final String PASSWORD = "YOUR_PASSWORD_HERE";
	public static final String ENCODE = "utf-8";


	public static String ACTION_WARNING = "ACTION_WARNING";
	public static boolean isLoaded=false;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.d(getClass().getName(), "Service onCreate...");
		dao = SharedPreferenceDao.getInstance(this);
		// When nothing is stored, userId becomes "0" and version becomes "1.0".
		userId = dao.get("username", "0");
		session = dao.get("session", "");
		version = dao.get("version", "1.0");
		devicePower = "0";
		File cacheFile=new File(CacheConfig.CACHE_IMAGE);
		// mkdirs also creates missing parent directories; its result is ignored, so existing
		// directories cause no error.
		cacheFile.mkdirs();
		File cacheData=new File(CacheConfig.CACHE_DATA);
		cacheData.mkdirs();
		batteryChangeReceiver=new BatteryChangeReceiver();
		// BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state as
		// soon as it is registered.
		registerReceiver(batteryChangeReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
	}


	@Override
	public IBinder onBind(Intent intent) {
        LogUtil.d(getClass().getName(), "Service onBind...");
        return null; 
	}

	@Override
	public void onDestroy() {
		LogUtil.d("Service onDestroy...");
		stopForeground(true);
		// Matches the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(batteryChangeReceiver);
		super.onDestroy();
	}
	


	public void processResponse(int what,Object obj){
		switch (what) {
		
		default:
			break;
		}
	}

	private BatteryChangeReceiver batteryChangeReceiver;
	
	private class BatteryChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Level defaults to 0 when the extra is missing, and it is stored without dividing by
			// the scale extra, so it is a true percentage only when the scale is 100.
			int level = intent.getIntExtra("level", 0);

			LogUtil.d("the battery is " + level + "%");

			devicePower = String.valueOf(level);

		}

	}
	

}
