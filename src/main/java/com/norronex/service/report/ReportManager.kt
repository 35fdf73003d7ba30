/*
 * Drives the periodic report rounds and posts each point. startSchedule starts HeartbeatService
 * and a WorkTask that runs startRound every interval. startRound sets pendingCount to the number
 * of parts it waits for, and onLocationBlueCount counts them down under the object's lock before
 * reportLocation posts. stopSchedule cancels the task, the scan and location, and zeroes the
 * count. The permission and switch checks read the application instance, so they can be called
 * without an activity.
 */
package com.norronex.service.report

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.MutableLiveData
import com.norronex.AppInstance
import com.norronex.ble.beacon.BluetoothBeacon
import com.norronex.ble.beacon.BluetoothHelper
import com.norronex.ble.beacon.utils.SoundManager
import com.norronex.dao.SharedPreferenceDao
import com.norronex.dao.kv.KeyValue
import com.norronex.entity.LocationParams
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.ThirdObserver
import com.norronex.retrofit.result.EasyResult
import com.norronex.service.report.heartbeat.HeartbeatService
import com.norronex.service.report.heartbeat.WorkTask
import com.norronex.service.report.history.HistoryManager
import com.norronex.service.report.location.LocationManager
import com.norronex.service.report.schedule.ScheduleManager
import com.norronex.util.LocationInfoUtils
import io.reactivex.schedulers.Schedulers
import pub.devrel.easypermissions.EasyPermissions

/**
 * Location reporting: while LocationService runs, every REPORT_INTERVAL_MILLIS in working time a
 * round locates (and scans the beacons when the config asks for them); when each part has
 * counted in through onLocationBlueCount, the point is posted, or kept in HistoryManager when
 * the post fails.
 */
object ReportManager {

    /**
     * 300 000 ms, passed to WorkTask as the interval between runs.
     */
    private const val REPORT_INTERVAL_MILLIS = 5 * 60 * 1000L

    /**
     * A post makes the main screens ask for the report permissions again and start the service.
     */
    @JvmField
    val reportLiveData = MutableLiveData<String>()

    fun getReportLiveData() = reportLiveData

    /**
     * Set while the permission prompt applies; a report then sounds a tip when location or
     * Bluetooth is switched off.
     */
    @Volatile
    var needTipsSound = false

    /**
     * Sent unchanged in every LocationParams; 1 until setPhoneType changes it.
     */
    private var phoneType = 1
    private var reportTask: WorkTask? = null
    private var bluetoothBeacon: BluetoothBeacon? = null
    /**
     * Parts of the current round not yet ended, read and written only under this object's lock.
     */
    private var pendingCount = 0

    fun setPhoneType(type: Int) {
        phoneType = type
    }

    @Synchronized
    fun startSchedule(context: Context) {
        val app = context.applicationContext
        ContextCompat.startForegroundService(app, Intent(app, HeartbeatService::class.java))
        // One WorkTask is reused. Its unique work name makes a repeated call replace the pending
        // run, and the first run has no delay.
        val task = reportTask ?: WorkTask(app, "work_report").also { reportTask = it }
        task.scheduleTask(Runnable { startRound(app) }, REPORT_INTERVAL_MILLIS)
    }

    @Synchronized
    fun stopSchedule(context: Context) {
        reportTask?.stopTask()
        bluetoothBeacon?.stopScan(context)
        LocationManager.stopLocation()
        // A late callback from the stopped round then finds 0 and reports nothing.
        pendingCount = 0
    }

    private fun startRound(context: Context) {
        val config = KeyValue.reportSetting.gLocationConfig()
        // When reporting is off or it is outside working time, the round ends here and
        // pendingCount stays as it was.
        if (!config.needUploadLocation() || !ScheduleManager.isWorkingTime()) {
            return
        }
        synchronized(this) {
            // Set before anything starts, so a fast first callback cannot report early: with
            // beacons it is 2, and only the second end posts.
            pendingCount = if (config.needUploadBluetooth()) 2 else 1
        }
        if (isLocationPermissionGranted()) {
            LocationManager.initLocation(context)
        }
        // Without location permission mLocate may stay null; counting the location part at once
        // keeps the round from waiting forever.
        if (LocationManager.mLocate != null) {
            LocationManager.startLocation()
        } else {
            onLocationBlueCount(context)
        }
        if (config.needUploadBluetooth()) {
            val beacon = bluetoothBeacon ?: BluetoothBeacon(context).also { bluetoothBeacon = it }
            beacon.startScan(context)
        }
    }

    /**
     * The location window or the beacon scan of a round has ended; the last one reports.
     */
    fun onLocationBlueCount(context: Context) {
        synchronized(this) {
            // A count already at 0, after a stop or an extra callback, is ignored.
            if (pendingCount <= 0) return
            pendingCount--
            if (pendingCount > 0) return
        }
        // Posting runs outside the lock, so the network call never holds it.
        reportLocation(context, false)
    }

    /**
     * Posts the current point; emptyLocation, or no valid fix, sends it without coordinates.
     */
    fun reportLocation(context: Context, emptyLocation: Boolean) {
        val dao = SharedPreferenceDao.getInstance(context.applicationContext)
        val staffId = dao.getInt("KEY_STAFF_ME_ID")
        // No staff ID means nothing is posted or saved.
        if (staffId == 0) {
            return
        }
        val config = KeyValue.reportSetting.gLocationConfig()
        // E.g. with tips on, location on, beacons wanted and Bluetooth off, the sound plays.
        if (needTipsSound && !(isLocationOpen() && (!config.needUploadBluetooth() || isBluetoothOpen()))) {
            SoundManager.getInstance().play()
        }
        // A null location sends null latitude and longitude, and the extend data is told it is
        // empty.
        val location = if (!emptyLocation && LocationManager.currentLocationValid()) LocationManager.currentLocation else null
        if (location != null) {
            LocationManager.lastNonNullLocation = location
        }
        // The same time stamp goes into the params and the extend data.
        val now = System.currentTimeMillis()
        val staff = dao.staffMe
        val params = LocationParams(
            staffId,
            staff?.fullname,
            location?.latitude,
            location?.longitude,
            staff?.mobile,
            phoneType,
            dao.projectsPrivilege,
            "gcj02",
            BluetoothHelper.getInstance().bluetoothListId,
            now,
            LocationInfoUtils.getFacilityPositionExtend(context, location, now, location == null,
                PressureManager.pressure, PressureManager.hasPressureSensor)
        )
        // There is no observeOn, so both callbacks run on an io thread. A failure passes these
        // same params to HistoryManager, and a success calls HistoryManager.reportHistory.
        HttpCall.getGalaxyApiService().postLocationInfo(params)
            .subscribeOn(Schedulers.io())
            .subscribe(object : ThirdObserver<EasyResult>(null) {
                override fun onSuccess(response: EasyResult?) {
                    HistoryManager.reportHistory()
                }

                override fun onFailure(code: Int, message: String?) {
                    HistoryManager.saveHistoryThenReport(params)
                }
            })
    }

    private fun granted(vararg permissions: String) = EasyPermissions.hasPermissions(AppInstance.getInstance(), *permissions)

    @JvmStatic
    fun isLocationPermissionGranted() = granted(Manifest.permission.ACCESS_FINE_LOCATION)

    @JvmStatic
    fun isBluetoothPermissionGranted() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        granted(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        granted(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
    }

    @JvmStatic
    fun isBackgroundLocationEnable() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    } else {
        isLocationPermissionGranted()
    }

    @JvmStatic
    fun isLocationOpen(): Boolean {
        val manager = AppInstance.getInstance().getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    @JvmStatic
    fun isBluetoothOpen() = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
}
