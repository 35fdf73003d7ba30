/*
 * Lets the user pick display mode 0, 1 or 2, confirms the choice in a dialog, sends it to the
 * server, then restarts the app. currentMode starts from the stored setting; when that is -1,
 * onCreate resolves it from an intent flag and the app's old-mode state. currentModeRaw keeps the
 * mode the screen opened with, so tapping that tile again is ignored. Each tile click sets
 * currentMode, shows the shared confirmation dialog and logs a click event. Confirming runs
 * startSwitch, which saves the mode to both SPDao and KeyValue on success before relaunching.
 */
package com.norronex.activity.user.mode

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.AppUtils
import com.norronex.AppInstance
import com.norronex.activity.BaseActivity
import com.norronex.dao.SPDao
import com.norronex.dao.kv.KeyValue
import com.norronex.eventtracking.EventTracking
import com.norronex.eventtracking.TrackingEvent
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.ThirdObserver
import com.norronex.widget.CommonDialog
import com.aldemex.wyguide.R
import com.aldemex.wyguide.databinding.ActivityModeBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SwitchModeActivity: BaseActivity() {
    private var switchDilog: CommonDialog? = null;
    private val viewModel: SwitchModeViewModel by viewModels()
    /**
     * Read when the activity object is constructed; the value -1 is treated as unset and resolved
     * in onCreate.
     */
    private var currentMode: Int = KeyValue.elderlyVersionSetting.currentMode
    private var currentModeRaw: Int = currentMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityModeBinding>(this, R.layout.activity_mode)
        setContentView(binding.root)
        binding.viewModel = viewModel
        // Fallback example: with no stored mode and the extra true, the mode is 2. With the extra
        // false and isOldMode true, it is 1. Otherwise it is 0.
        if (currentMode == -1) {
            val eligible = intent.getBooleanExtra(KEY_ELDERLY_EASY, false)
            currentMode = if (eligible) {
                2 //保洁极简版
            } else {
                if (AppInstance.getInstance().isOldMode) {
                    1 //标准老年版
                } else {
                    0 //标准版
                }
            }
        }
        // Must be re-synced after the fallback. Otherwise currentModeRaw stays -1, and a tap on
        // the active tile would still open the dialog.
        currentModeRaw = currentMode
        viewModel.modeEntity.setModeValue(currentMode)
        binding.viewStandard.setOnClickListener {
                // The check uses currentModeRaw, not currentMode. Cancelling the dialog after
                // picking another tile therefore still lets any non-active tile be picked again.
                if (currentModeRaw == 0) {
                    return@setOnClickListener
                }
                currentMode = 0;
                showSwitchDialog()
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_VERSION_DETAIL_CHANGE_CLICK, "我的-版本切换-标准版")
            }
        binding.viewElderlyLarge.setOnClickListener {
                if (currentModeRaw == 1) {
                    return@setOnClickListener
                }
                currentMode = 1;
                showSwitchDialog()
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_VERSION_DETAIL_CHANGE_CLICK, "我的-版本切换-标准老年版")
            }
        binding.viewElderlyEasy.setOnClickListener {
                if (currentModeRaw == 2) {
                    return@setOnClickListener
                }
                currentMode = 2
                showSwitchDialog()
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_VERSION_DETAIL_CHANGE_CLICK, "我的-版本切换-保洁极简版")
            }
        binding.rvBack.setOnClickListener {
            finish()
        }

        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MY_CHANGE_VERSION_PV, "我的-版本切换")
    }

    private fun showSwitchDialog(){
        if (switchDilog == null) {
            // Built once and reused for later taps. The flag passed is fixed from currentModeRaw,
            // which does not change while this activity lives.
            switchDilog = CommonDialog(this, currentModeRaw == 2 )
                    .setTitle("提示")
                    .setMessage( "是否确认进行版本切换？" )
                    .setNegtive("取消")
                    .setPositive("确定")
                    .setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                        override fun onPositiveClick() {
                            startSwitch()
                        }

                        override fun onNegtiveClick() {}
                    })
        }
        // A user entering from mode 1 gets showStandardElderly instead of the plain show.
        if (currentModeRaw == 1) {
            switchDilog?.showStandardElderly()
        } else {
            switchDilog?.show()
        }
    }

    private fun startSwitch(){
        // The loading dialog stays up while the request runs; success and failure both dismiss it.
        dialog.show()
        // The server only receives a boolean, so modes 1 and 2 both send true. The exact mode is
        // kept only in KeyValue.
        HttpCall.getGalaxyApiService().changeCaremodel(currentMode != 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ThirdObserver<Any?>() {
                override fun onSuccess(bo: Any?) {
                    dialog.dismiss()
                    // Both values are written before relaunching, so the restarted process reads
                    // the new mode.
                    SPDao.getInstance().saveUserData("KEY_IS_OLD", currentMode != 0)
                    KeyValue.elderlyVersionSetting.currentMode = currentMode
                    // relaunchApp(true) also kills the current process.
                    AppUtils.relaunchApp(true)
                }

                // Nothing is saved on failure. currentModeRaw is unchanged, so the user can try
                // again.
                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                    dialog.dismiss()
                }
            })
    }

    companion object{
        /**
         * Intent extra read in onCreate only when no mode is stored; true selects mode 2.
         */
        const val KEY_ELDERLY_EASY = "key_elderly_easy"
    }
}
