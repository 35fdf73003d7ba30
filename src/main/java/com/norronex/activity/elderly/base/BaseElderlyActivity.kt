/*
 * Base activity for the elderly screens. While an activity is alive, it marks
 * ElderlyHelper.elderlyActivityStarted. It also reacts to report and logout events and moves
 * through a chain of permission requests. Resources are pinned to font scale 1.0 and the stable
 * device density, so sp and dp sizes do not follow the user's display settings.
 */
package com.norronex.activity.elderly.base

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent

import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.elderlynew.ongoing.task.TaskOnGoingDetailActivity
import com.norronex.service.report.ReportManager
import com.norronex.service.report.ReportPermission
import com.norronex.util.SystemTTS

import pub.devrel.easypermissions.EasyPermissions

open class BaseElderlyActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Set in onCreate; onPermissionsGranted and onRestart read it, so both depend on onCreate
     * having run first.
     */
    private lateinit var reportPermission: ReportPermission

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here. TaskOnGoingDetailActivity closes, while every other
        // subclass stays alive and its task is sent to the background.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (this is TaskOnGoingDetailActivity) {
                finish()
            } else {
                moveTaskToBack(true)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ElderlyHelper.elderlyActivityStarted = true
        reportPermission = ReportPermission(this)

        // Both observers are tied to this activity's lifecycle. A report event asks for report
        // permission, and a logout event closes the activity.
        ReportManager.getReportLiveData().observe(this) {
            reportPermission.requestReportPermission(true)
        }
        ElderlyTaskManager.logoutLiveData.observe(this) {
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        val systemTTS = SystemTTS.getInstance(this)
        systemTTS.stopSpeak()
        ElderlyHelper.elderlyActivityStarted = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super writes into a fresh Bundle that is then dropped, so outState receives none of the
        // framework's view or fragment state.
        super.onSaveInstanceState(Bundle())
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

        // Once the permissions requested under code 1111 are granted, the background location
        // request follows.
        if (requestCode == 1111) {
            reportPermission.requestBackgroundLocationPermission(true)
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRestart() {
        super.onRestart()
        // Runs each time the activity returns from being stopped.
        reportPermission.ignoreBatteryUsage()
    }

    //固定字体缩放为1.0，并固定屏幕密度
    override fun getResources(): Resources {
        // Each value is rewritten only when it differs, so repeated calls skip
        // updateConfiguration. DENSITY_DEVICE_STABLE needs API 24, hence the version check; below
        // that, only font scale is fixed.
        val resources = super.getResources()
        resources?.run {
            val configuration = this.configuration
            if (this.configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f
                this.updateConfiguration(configuration, this.displayMetrics)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                this.displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE
            ) {
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                this.updateConfiguration(configuration, this.displayMetrics);
            }
        }
        return resources
    }

}
