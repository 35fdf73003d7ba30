/*
 * Owns the shared Baidu LocationClient, the chosen Locate strategy and the latest fix.
 * initLocation must come first: it creates the client, picks the PDA or phone strategy, applies
 * the options and registers the listener. startLocation then hands off to the strategy, and
 * stopLocation tears everything down so that a later initLocation starts fresh.
 */
package com.norronex.service.report.location

import android.content.Context
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.norronex.dao.kv.KeyValue
import com.norronex.util.LogUtil

object LocationManager {

    @Volatile
    var mLocate: Locate? = null
    var locationClient: LocationClient? = null
    var currentLocation: BDLocation? = null
    var lastNonNullLocation: BDLocation? = null
    /**
     * A fix counts as valid only when it is present and its latitude is at least 18; a latitude of
     * 17.5 returns false.
     */
    fun currentLocationValid(): Boolean {
        if (currentLocation == null) {
            return false
        }
        return currentLocation?.let {
            if (it.latitude < 18) {
                return@let false
            }
            return@let true
        } ?: false
    }

    /**
     * 百度地图定位相关
     */
    fun getInitOption() {
        // Applied only if locationClient exists, which is why initLocation calls this after
        // creating the client.
        val option = LocationClientOption().apply {
            locationMode = LocationClientOption.LocationMode.Hight_Accuracy
            isNeedAddress = true
            isNeedNewVersionRgc = true
            setCoorType("gcj02")
            setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC)
            scanSpan = 1000
            isOpenGnss = true
            isLocationNotify = true
            isIgnoreKillProcess = true
            SetIgnoreCacheException(false)
            setWifiCacheTimeOut(5 * 60 * 1000)
            setEnableSimulateGnss(false)
            isNeedNewVersionRgc = true
        }
        locationClient?.locOption = option
    }

    fun initLocation(context: Context) {
        // Already initialized: repeated calls keep the existing strategy and listener registration
        // until stopLocation clears mLocate.
        if (mLocate != null) {
            return
        }
        if (locationClient == null) {
            locationClient = LocationClient(context)
        }
        mLocate = if (KeyValue.reportSetting.gLocationConfig().isPdaDevice()) Locate4Pda(context) else Locate4Phone(context)
        getInitOption()
        locationClient?.registerLocationListener(locationListener)
    }

    fun startLocation() {
        mLocate?.start()
    }

    fun stopLocation() {
        // Unregister and stop are guarded separately, so a failure in one still lets the other
        // run.
        locationClient?.let {
            try {
                it.unRegisterLocationListener(locationListener)
            } catch (e: Exception) {
                LogUtil.d("myLocation", "service onDestroy: $e")
            }
            try {
                it.stop()
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
        // Dropping the client makes the next initLocation build a new one.
        locationClient = null
        mLocate?.stop()
        mLocate = null
    }

    private val locationListener = object : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation?) {
            // Stores every callback value as it arrives, including null.
            currentLocation = location
        }
    }
}
