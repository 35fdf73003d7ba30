/*
 * Runs a watermark camera screen that hosts a camera fragment, lets the user choose flash mode,
 * lens and one of two preview layouts, and overlays a panel with time, date, staff name, place and
 * a QR code. Each shutter press and each resume refreshes that panel through updateWaterMarkMsg,
 * which reads Wi-Fi identifiers and stored project locations, checks clock drift and then calls
 * generateQrCode. generateQrCode matches the device against project Wi-Fi and polygons, fills a
 * shared CipherText, encrypts its JSON and draws the QR bitmap. Location fixes arrive through the
 * listener registered in initLocation; each fix updates the coordinates and address and then
 * regenerates the code. Permission callbacks from the fragment pass through tip dialogs to
 * checkLocationService, which leads on to initLocation.
 */
package com.norronex.activity.common.camera.test

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.google.camerax.main.CameraConfig
import com.google.camerax.main.CameraXFragment
import com.google.camerax.main.CaptureResultListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.norronex.AppInstance
import com.norronex.activity.BaseAMapActivity
import com.norronex.activity.common.camera.CipherText
import com.norronex.activity.common.camera.ImageGalleryActivity
import com.norronex.activity.common.checkin.CoordinateTransformUtil
import com.norronex.activity.common.checkin.IsCheckInOK
import com.norronex.activity.common.checkin.MapPoint
import com.norronex.activity.common.checkin.ProjectLocation
import com.norronex.activity.common.web.CameraXParam
import com.norronex.activity.mainPage.login.OauthActivity
import com.norronex.activity.mainPage.permission.PermissionTipsDialog
import com.norronex.activity.mainPage.permission.SetForPermissionDialog
import com.norronex.cache.CacheConfig
import com.norronex.commonview.WhiteLoadingDialog
import com.norronex.dao.SPDao
import com.norronex.dao.SharedPreferenceDao
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.HttpUiTips
import com.norronex.retrofit.param.LocationParam
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.serverapi.HttpApiConfig
import com.norronex.util.BitMapUtil
import com.norronex.util.DensityUtil
import com.norronex.util.LogUtil
import com.norronex.util.MyTextUtils
import com.norronex.util.TimeUtil
import com.norronex.util.ntp.NtpUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.aldemex.wyguide.R
import com.zenglb.androidndk.WaterCameraNDKinterface

import es.dmoral.toasty.Toasty

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity is both the fragment's permission listener and the EasyPermissions callback target.
 * State such as lensFacing, flashMode and the location fields is held here and read again each
 * time the fragment is rebuilt or the watermark is redrawn.
 */
open class CameraXActivity : BaseAMapActivity(), EasyPermissions.PermissionCallbacks, CameraXFragment.OnPermissionRequestListener {

    /**
     * Shown before capture only when the front lens is used with flash not off; every other shot
     * uses the inherited dialog after takePhoto.
     */
    var whiteLoadingDialog: WhiteLoadingDialog? = null
    /**
     * Returns true when Build.MODEL equals an entry of the JSON string list stored under
     * KEY_INTER_PHONE_MODULES, comparing both sides lowercased with the default locale. An empty
     * stored string, a null parse or an empty list gives false. Example: a stored ["ABC-1"] and a
     * model "abc-1" give true.
     */
    private fun isInterPhone(): Boolean {

        val myPhoneModules = Build.MODEL
        val spDao = SPDao.getInstance()
        val interModulesJson = spDao.getData("KEY_INTER_PHONE_MODULES", "", String::class.java)
        if (!TextUtils.isEmpty(interModulesJson)) {
            val phoneModules: MutableList<String>? = Gson().fromJson(interModulesJson, object : TypeToken<MutableList<String>>() {}.type);
            if (phoneModules != null && phoneModules.size > 0) {
                for (itemModules in phoneModules) {
                    if (itemModules.lowercase(Locale.getDefault()) == myPhoneModules.lowercase(Locale.getDefault())) {
                        return true
                    }
                }
            }
        }
        return false;
    }

    /**
     * Saves the lens, the flash mode, the flash icon drawable and the id of the highlighted
     * option, so that onCreate can restore them before initCameraX and setFlashStatue run.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState!!.putInt("lensFacing", lensFacing)
        outState.putInt("flashMode", flashMode)
        outState.putInt("flashRedID", flashRedID)
        outState.putInt("flashRedView", flashRedView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listed models are locked to portrait. All other models follow the user's rotation
        // setting, so changeCameraXUI must handle both orientations.
        val isInterPhone = isInterPhone()
        requestedOrientation = if (isInterPhone) {
            //竖屏
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            //跟随用户设置的方向
            ActivityInfo.SCREEN_ORIENTATION_USER
        }

        setContentView(R.layout.activity_camera_x)
        whiteLoadingDialog = WhiteLoadingDialog.getInstance(this, R.style.LoadingDialog)
        // The key request starts before the login check, so it is sent even when the activity then
        // finishes and hands off to login.
        getWaterMarkerKey()
        // Without login state the activity opens OauthActivity and returns before any view wiring
        // or camera setup.
        if (dao.shouldGoLogin()) {
            val intent = Intent(this, OauthActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        // The KEY_BACK extra defaults to false and only selects which analytics event is logged
        // below.
        isSureGoBack = intent.getBooleanExtra(KEY_BACK, false)
        // The param may be absent. Every later use checks for null, and a null param leaves the
        // back lens, the default cache path and all overlay parts visible.
        cameraxParam = intent.getParcelableExtra<CameraXParam>("param")
        if (cameraxParam != null) {
            if (cameraxParam!!.isShowFrontCamera) {
                lensFacing = CameraSelector.LENS_FACING_FRONT
            }
        }
        if (isSureGoBack) {
            MobclickAgent.onEvent(this, "4")
        } else {
            MobclickAgent.onEvent(this, "3")
        }

        /**
         * isNotSavePic为true时，拍照图片缓存到应用私有的图片目录
         */
        if (cameraxParam?.isNotSavePic == true) {
            // Must be set before initCameraX, which passes CACHE_IMG_PATH into the fragment
            // config.
            CACHE_IMG_PATH = "${mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.toString()}/"
        }

        // projectType为3时隐藏定位信息
        if (cameraxParam?.projectType == 3) {
            val locationLayout = findViewById<LinearLayout>(R.id.location_layout)
            // INVISIBLE, rather than GONE, keeps the space of the hidden view, so the watermark
            // panel keeps its layout.
            locationLayout.visibility = View.INVISIBLE
        }
        if (cameraxParam?.isNotShowQRCode == true) {
            val qrCodeImageView = findViewById<ImageView>(R.id.qrCodeIv)
            qrCodeImageView.visibility = View.INVISIBLE
        }

        // throttleFirst lets the first tap through and drops further taps for two seconds.
        // updateWaterMarkMsg runs before takePhoto so the overlay already holds fresh time, place
        // and QR data when the shot is taken. The two conditions are exact complements, so exactly
        // one loading dialog is shown per tap.
        RxView.clicks(findViewById(R.id.take_photo_iv))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    if (cameraXFragment.lensFacing == CameraSelector.LENS_FACING_FRONT && flashMode != ImageCapture.FLASH_MODE_OFF) {
                        whiteLoadingDialog?.show("水印生成中")
                    }
                    updateWaterMarkMsg()
                    cameraXFragment.takePhoto()
                    if (cameraXFragment.lensFacing != CameraSelector.LENS_FACING_FRONT || flashMode == ImageCapture.FLASH_MODE_OFF) {
                        dialog.show("水印生成中")
                    }
                }
        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
        // Each option stores the preview type under cameraxType (0 or 1), calls onDestroy on the
        // current fragment directly, then installs a new fragment and resizes the layout.
        // changeCameraXUI reads the stored value back, so the stored value must be written first.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radioButton1 -> {
                    LogUtil.e("wft ", "选中 1")
                    MMKV.defaultMMKV().putInt("cameraxType", 0)
                    cameraXFragment.onDestroy()
                    initCameraX()
                    changeCameraXUI()
                }
                R.id.radioButton2 -> {
                    LogUtil.e("wft ", "选中 2")
                    MMKV.defaultMMKV().putInt("cameraxType", 1)
                    cameraXFragment.onDestroy()
                    initCameraX()
                    changeCameraXUI()
                }
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.album_iv)
                .setOnClickListener {
                    val intent = Intent(this, ImageGalleryActivity::class.java)
                    intent.putExtra("title", "waterImages")
                    startActivity(intent)
                }

        // Toggles between the flash option row and the preview-type group; only one of the two is
        // visible at a time.
        findViewById<ImageView>(R.id.flash_iv)
                .setOnClickListener {
                    if (findViewById<HorizontalScrollView>(R.id.flash_layout).visibility == View.VISIBLE) {
                        findViewById<HorizontalScrollView>(R.id.flash_layout).visibility = View.INVISIBLE
                        findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
                    } else {
                        findViewById<HorizontalScrollView>(R.id.flash_layout).visibility = View.VISIBLE
                        findViewById<RadioGroup>(R.id.radioGroup).visibility = View.INVISIBLE
                    }
                }
        // Each option updates the highlight, the icon and the stored flashMode, then passes the
        // same mode to the fragment, because setFlashStatue does not talk to the fragment itself.
        findViewById<TextView>(R.id.flash_on)
                .setOnClickListener {
                    setFlashStatue(findViewById<TextView>(R.id.flash_on), R.drawable.flash_on, ImageCapture.FLASH_MODE_ON)
                    cameraXFragment.setFlashMode(ImageCapture.FLASH_MODE_ON)
                }

        findViewById<TextView>(R.id.flash_off)
                .setOnClickListener {
                    setFlashStatue(findViewById<TextView>(R.id.flash_off), R.drawable.flash_off, ImageCapture.FLASH_MODE_OFF)
                    cameraXFragment.setFlashMode(ImageCapture.FLASH_MODE_OFF)
                }

        findViewById<TextView>(R.id.flash_auto)
                .setOnClickListener {
                    setFlashStatue(findViewById<TextView>(R.id.flash_auto), R.drawable.flash_auto, ImageCapture.FLASH_MODE_AUTO)
                    cameraXFragment.setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                }

        // 777 is passed unchanged as the mode value to both setFlashStatue and the fragment.
        findViewById<TextView>(R.id.flash_all_on)
                .setOnClickListener {
                    setFlashStatue(findViewById<TextView>(R.id.flash_all_on), R.drawable.flash_all_on, 777)
                    cameraXFragment.setFlashMode(777)
                }

        // lensFacing is read back from the fragment after the switch, so a later rebuild or saved
        // state uses the lens now in use.
        findViewById<ImageView>(R.id.face_iv)
                .setOnClickListener {
                    if (cameraXFragment.canSwitchCamera()) {
                        cameraXFragment.switchCamera()
                        lensFacing = cameraXFragment.lensFacing
                    }
                }

        findViewById<QMUIAlphaImageButton>(R.id.back_iv)
                .setOnClickListener {
                    // Finishes after a 500 ms timer rather than at once.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .compose(RxObservableUtils.applySchedulers2())
                            .subscribe {
                                finish()
                            }
                }

        // Restored values overwrite those taken from the intent; for example, a saved back lens
        // wins over isShowFrontCamera. On a fresh start only the off option's id is set, because
        // flashMode and flashRedID already default to the off mode and icon.
        if (savedInstanceState != null) {
            lensFacing = savedInstanceState.getInt("lensFacing")
            flashMode = savedInstanceState.getInt("flashMode")
            flashRedID = savedInstanceState.getInt("flashRedID")
            flashRedView = savedInstanceState.getInt("flashRedView")
        } else {
            flashRedView = findViewById<TextView>(R.id.flash_off).id
        }
        // The fragment is built only after the restore step, so it starts with the restored lens
        // and flash mode. setFlashStatue then highlights the matching option without contacting
        // the fragment.
        initCameraX()
        setFlashStatue(findViewById<TextView>(flashRedView), flashRedID, flashMode)
    }

    /**
     * Replaced on every initCameraX call. Any access before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cameraXFragment: CameraXFragment

    /**
     * Builds a fresh fragment from the current flashMode, CACHE_IMG_PATH and lensFacing, swaps it
     * into fragment_container, hands it the permission list and installs the capture listener. It
     * is called from onCreate and on every preview-type change.
     */
    private fun initCameraX() {
        cameraXFragment = CameraXFragment.newInstance(
                CameraConfig
                        .Builder()
                        .flashMode(flashMode)
                        .cacheMediasDir(CACHE_IMG_PATH)
                        .mediaMode(1)
                        .lensFacing(lensFacing)
                        .build()
        )
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, cameraXFragment)
                .commit()

        // perms holds only ACCESS_FINE_LOCATION. The fragment reports back through
        // onBeforePermissionRequest and onAfterPermissionDeny.
        cameraXFragment.addRequestPermission(perms)


        cameraXFragment.setCaptureResultListener(object : CaptureResultListener {

            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            override fun onPhotoTaken(filePath: String) {
                // A result is ignored while isFinished is set, or when it comes within 1000 ms of
                // the last accepted result. Example: a result at 5000 ms after one accepted at
                // 4500 ms is dropped, since 500 <= 1000. The flag is set before the checks below
                // and cleared again on their failure paths.
                if (isFinished || System.currentTimeMillis() - exitTime <= 1000) {
                    return
                }
                exitTime = System.currentTimeMillis()
                isFinished = true
                // A destroyed or finishing activity drops the result and clears isFinished, so the
                // flag does not stay stuck.
                if (mContext == null || (mContext as Activity).isDestroyed || (mContext as Activity).isFinishing) {
                    isFinished = false
                    return
                }
                // An empty path counts as a failed save. The flag is cleared so the next shot is
                // accepted, and the toast is posted with runOnUiThread.
                if (TextUtils.isEmpty(filePath)) {
                    isFinished = false
                    runOnUiThread(Runnable {
                        Toasty.normal(mContext, "图片保存失败").show()
                    })
                } else {
                    // For a non-empty path isFinished stays set here. Glide decodes the file to a
                    // Bitmap and delivers it, with the path, to PhotoTakenTarget, which also
                    // receives this activity.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(filePath)
                            .into(PhotoTakenTarget(this@CameraXActivity, filePath))
                }
            }

            override fun onVideoRecorded(filePath: String) {
            }
        })
    }

    /**
     * These three values are kept together by setFlashStatue and saved in onSaveInstanceState.
     */
    var flashMode = ImageCapture.FLASH_MODE_OFF
    var flashRedID = R.drawable.flash_off
    /**
     * A value of 0 is replaced in onCreate by the off option's id when there is no saved state.
     */
    var flashRedView = 0

    /**
     * Sizes the bottom control bar and offsets the watermark and camera containers by the same
     * amount for the stored preview type. Type 1 uses the space left after a 4:3 preview across
     * the short side of the screen; type 0 uses a fixed share of the screen height. In landscape
     * the space is taken on the right, in portrait at the bottom.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun changeCameraXUI() {

        val bottomViewlayoutParams: ViewGroup.LayoutParams = findViewById<RelativeLayout>(R.id.bottomView).layoutParams
        val watermarkLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val cameraContainerLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Syncs the radio buttons with the stored type. Checking a button that is not yet checked
        // fires the group listener, which rebuilds the fragment and calls this method again; by
        // then the button is already checked, so no further callback follows.
        val cameraxType = MMKV.defaultMMKV().getInt("cameraxType", 0);
        if (cameraxType == 1) {
            findViewById<RadioButton>(R.id.radioButton2).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.radioButton1).isChecked = true
        }


        //返回屏幕宽  屏幕的实际宽度，去除虚拟导航栏
        val ScreenWidth = ScreenUtils.getAppScreenWidth()
        //返回屏幕高 实际像素的高度，去除虚拟导航栏
        val ScreenHeight = ScreenUtils.getAppScreenHeight()


        //获取控件的宽度
        val width = findViewById<FrameLayout>(R.id.fragment_container).width
        //获取控件的高度
        val height = findViewById<FrameLayout>(R.id.fragment_container).height
        if (DensityUtil.isLandscape(this)) {
            if(cameraxType == 1){
                // Example: app width 2340 and height 1080 give 1080 * 4 / 3 = 1440, so the margin
                // is 900. The bar width and right margins take the absolute value, so a negative
                // difference still gives a positive size.
                val magin = ScreenWidth - (1.0 * ScreenHeight * 4/3).toInt()
                LogUtil.e("wft ", "magin : ${magin}")
                bottomViewlayoutParams.width = if(magin > 0)magin else -magin
                watermarkLayoutParams.setMargins(0, 0, if(magin>0)magin else -magin, 0)
                cameraContainerLayoutParams.setMargins(0, 0, if(magin>0)magin else -magin, 0)
            }else{
                // Example: a height of 1080 gives 194 px (0.18 × 1080 = 194.4, truncated).
                val magin = (ScreenHeight * 0.18).toInt()
                bottomViewlayoutParams.width = magin
                watermarkLayoutParams.setMargins(0, 0, magin, 0)
                cameraContainerLayoutParams.setMargins(0, 0, magin, 0)
            }
        } else {
            if(cameraxType == 1){
                // Example: width 1080 and height 2160 give a 1440 preview height, so the bar
                // height and bottom margins are 720.
                val magin = ScreenHeight - (1.0 * ScreenWidth * 4/3).toInt()
                LogUtil.e("wft ", "magin : ${magin} heigth : ${findViewById<FrameLayout>(R.id.fragment_container).height - magin}")
                bottomViewlayoutParams.height = (if(magin > 0) magin else -magin)
                watermarkLayoutParams.setMargins(0, 0, 0, if(magin>0)magin else -magin)
                cameraContainerLayoutParams.setMargins(0, 0, 0, if(magin>0)magin else -magin)
            }else{
                // Example: a height of 2160 gives 259 px (0.12 × 2160 = 259.2, truncated).
                val magin = (ScreenHeight * 0.12).toInt()
                bottomViewlayoutParams.height = magin
                watermarkLayoutParams.setMargins(0, 0, 0, magin)
                cameraContainerLayoutParams.setMargins(0, 0, 0, magin)
            }
            // Only the portrait branch assigns the new params to watermark_layout.
            findViewById<RelativeLayout>(R.id.watermark_layout).layoutParams = watermarkLayoutParams
        }

        // The bar keeps its existing params object, changed in place. The camera container gets
        // fresh ConstraintLayout params that carry only size and margins, which replace any
        // constraints it had.
        findViewById<RelativeLayout>(R.id.bottomView).layoutParams = bottomViewlayoutParams
        findViewById<RelativeLayout>(R.id.camera_container).layoutParams = cameraContainerLayoutParams

        LogUtil.e("wft ", "appScreenWidth : ${ScreenWidth} appScreenHeight : ${ScreenHeight} width2: ${width} " +
                "height2 : ${height} VirtualBarHeight : ${getStatusBarHeight()} VirtualBarHeight : ${getVirtualBarHeight(this)}")

    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    fun getStatusBarHeight(): Int {
        // Looks up the platform dimen status_bar_height by name. If the lookup returns 0 the
        // result stays 0. It is used here only in the log line.
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        LogUtil.e("wft ", "result : ${result} ")
        return result
    }


    /**
     * 获取底部虚拟导航栏高度
     *
     * @param context
     * @return
     */
    fun getVirtualBarHeight(context: Context): Int {
        // Calls Display.getRealMetrics through reflection and subtracts the display's reported
        // height from the real height. Example: a real height of 2340 and a reported height of
        // 2214 give 126. Any reflection failure is printed and 0 is returned.
        var vh = 0
        val windowManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        try {
            val c = Class.forName("android.view.Display")
            @SuppressLint("DiscouragedPrivateApi") val method = c.getMethod(
                    "getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, dm)
            vh = dm.heightPixels - display.height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return vh
    }


    /**
     * Resets the flash panel to its closed state, highlights tv, sets the flash button icon, and
     * stores the mode, icon and view id so that onSaveInstanceState can keep them. It does not
     * change the fragment's flash; callers do that separately.
     */
    private fun setFlashStatue(tv: TextView, resID: Int, flashMode: Int) {
        initFlashSelectColor()
        tv.setTextColor(resources.getColor(R.color.flash_selected))
        findViewById<ImageView>(R.id.flash_iv).setImageResource(resID)
        this.flashMode = flashMode
        flashRedID = resID
        flashRedView = tv.id
    }

    /**
     * Puts all four options back to white, hides the flash row and shows the lens switch and the
     * preview-type group.
     */
    private fun initFlashSelectColor() {
        findViewById<TextView>(R.id.flash_on).setTextColor(resources.getColor(com.aldemex.baseui.R.color.white))
        findViewById<TextView>(R.id.flash_off).setTextColor(resources.getColor(com.aldemex.baseui.R.color.white))
        findViewById<TextView>(R.id.flash_auto).setTextColor(resources.getColor(com.aldemex.baseui.R.color.white))
        findViewById<TextView>(R.id.flash_all_on).setTextColor(resources.getColor(com.aldemex.baseui.R.color.white))
        findViewById<HorizontalScrollView>(R.id.flash_layout).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.face_iv).visibility = View.VISIBLE
        findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
    }


    /**
     * 更新水印信息
     */
    internal fun updateWaterMarkMsg() {
        val wifiMgr = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiMgr.connectionInfo
        // The SSID goes through MyTextUtils first. The BSSID is kept as reported, and it is the
        // value that isInsideProjectLocation compares.
        ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(wifiInfo.ssid)
        bssid = wifiInfo.bssid
        val daoSession = AppInstance.getInstance().daoSession
        // Rows are appended without clearing the list, so repeated calls hold repeated entries.
        // The search in isInsideProjectLocation stops at the first match, so repeats only lengthen
        // the scan.
        projectLocationList!!.addAll(daoSession.projectLocationDao.loadAll())
        checkTime()
        generateQrCode()
        findViewById<RelativeLayout>(R.id.watermark_layout).visibility = View.VISIBLE
    }

    /**
     * Refreshes the watermark and hides the status bar each time the screen returns. It then
     * reapplies the layout for the stored preview type, which can rebuild the fragment when the
     * stored type differs from the checked button.
     */
    override fun onResume() {
        super.onResume()
        updateWaterMarkMsg()
        //隐藏状态栏。
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        //隐藏APP标题栏
        actionBar?.hide()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        changeCameraXUI()
    }


    /**
     * exitTime is the time of the last accepted capture result. isFinished blocks later results
     * once a non-empty path has been accepted.
     */
    private var exitTime = 0L
    var isFinished:Boolean = false

    /**
     * Broadcasts the media-scanner action with a file Uri for the given path, so the file can be
     * indexed.
     */
    internal fun scanPhoto(ctx: Context, imgFileName: String) {
        val mediaScanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
        val contentUri = Uri.fromFile(File(imgFileName))
        mediaScanIntent.data = contentUri
        ctx.sendBroadcast(mediaScanIntent)
    }

    /**
     * Place text that is both shown and encrypted. It starts as a failure message and is replaced
     * by a fix's address or by a matched project name.
     */
    private var photoLocation: String = "定位获取失败"
    private val coorType = "BD-09"
    /**
     * A single instance whose fields are overwritten on every generateQrCode call before it is
     * serialized.
     */
    private val cipherText: CipherText = CipherText()
    /**
     * Filled by updateWaterMarkMsg and scanned by isInsideProjectLocation.
     */
    private val projectLocationList: MutableList<ProjectLocation>? = ArrayList()

    /**
     * 将View转换成Bitmap
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun convertViewToBitmap(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        //调用此方法，系统会保存说有的cacheBitmap
        //获取该view的bitmap
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }


    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun createBitmapFromView(view: View): Bitmap {
        if (view is ImageView) {
            val drawable = view.getDrawable()
            if (drawable is BitmapDrawable) {
                return drawable.getBitmap()
            }
        }
        view.clearFocus()
        //能够测量到view的真实大小
        val widthSpec = View.MeasureSpec.makeMeasureSpec(view.width,
                View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
                view.height, View.MeasureSpec.EXACTLY)
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth,
                view.measuredHeight)
        //将View转换成位图
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        canvas.setBitmap(bitmap)
        canvas.save()
        canvas.restore()
        return bitmap
    }
    /**
     * getCheckInLocation only sends its request while this is true.
     */
    var isFirstGetLocation = true


    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun initLocation() {
        count = 0
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            HttpUiTips.showDialog(this, "正在获取位置信息中...")
            // Closes the dialog after 3000 ms even if no fix arrives. lifecycleScope cancels the
            // coroutine if the activity is destroyed first.
            lifecycleScope.launch (Dispatchers.IO) {
                delay(3000)
                HttpUiTips.dismissDialog(this@CameraXActivity)
            }
        }

        initLocation(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                count++
                val ds: DoubleArray = CoordinateTransformUtil.gcj02tobd09(location.longitude, location.latitude)
                gdLatitude = location.latitude
                gdLongitude = location.longitude
                longitude = ds[0]
                latitude = ds[1]
                LogUtil.d("wft Location", " $longitude $latitude")
                LogUtil.d("wft LocationGD", "${location.toString()}.longitude  ${location}.latitude")
                // The body runs once more than three fixes have arrived, or when either converted
                // value differs from its exact comparison value. Example: a first fix that
                // converts to exactly (0.0065, 0.006) with count 1 is skipped, apart from the QR
                // refresh at the end.
                if((count > 3 || longitude != 0.0065 || latitude != 0.006)) {
                    getCheckInLocation()
                    // On the UI thread a leading 中国 is removed, then the first match of the
                    // province name, used as a regex. Example: 中国广东省广州市 with province 广东省 becomes
                    // 广州市.
                    runOnUiThread {
                        photoLocation = location.addrStr
                        if (!TextUtils.isEmpty(photoLocation)) {
                            if (photoLocation.startsWith("中国")) {
                                photoLocation = photoLocation.replaceFirst("中国".toRegex(), "")
                            }
                            photoLocation = photoLocation.replaceFirst(location.province.toRegex(), "")
                            generateQrCode()
                            HttpUiTips.dismissDialog(this@CameraXActivity)
                        }
                    }
                    // Updates stop after the fourth counted fix, or as soon as a fix carries an
                    // address.
                    if (count > 3 || !TextUtils.isEmpty(location.addrStr)) {
                        destroyLocation()
                        HttpUiTips.dismissDialog(this@CameraXActivity)
                    }
                }
                // Runs for every fix, including skipped ones.
                generateQrCode()
            }
        })
    }

    /**
     * count tracks fixes since the last initLocation call. longitude and latitude hold the
     * converted pair; gdLatitude and gdLongitude hold the raw pair.
     */
    private var count = 0
    private var longitude:Double = 0.0
    private var latitude:Double = 0.0
    private var gdLatitude:Double = 0.0
    private var gdLongitude:Double = 0.0
    private var ssid: String? = null
    private var bssid : String ?= null
    /**
     * Set to the stored key version on every QR build.
     */
    private var codeVersion:String ?= null

    /**
     * 二维码水印数据
     */
    inner class WaterData constructor(var version: String, var text: String) {
    }

    @JvmField
    var cameraxParam: CameraXParam? = null


    @RequiresApi(Build.VERSION_CODES.M)
    private fun isInsideProjectLocation() {
        if (projectLocationList != null && projectLocationList.size > 0) {
            var isCheckInOk = false
            for (location in projectLocationList) {

                // wifiJsonStr is a JSON list of WifiBean. A null or empty result skips straight to
                // the polygon test.
                val wifiBeanList: MutableList<ProjectLocation.WifiBean>? = Gson().fromJson(location.wifiJsonStr, object : TypeToken<MutableList<ProjectLocation.WifiBean>>() {}.type);
                if (wifiBeanList != null && wifiBeanList.isNotEmpty()) {
                    for (wifiBean in wifiBeanList) {
                        // An empty or null BSSID never matches.
                        if (!TextUtils.isEmpty(bssid) && bssid == wifiBean.bssid) {
                            if (cameraxParam == null || cameraxParam?.projectType == 1) {
                                photoLocation = location.project_name
                            }
                            isCheckInOk = true;
                            return
                        }
                    }
                }


                if (!isCheckInOk) {
                    // mapPointsJsonStr is a list of polygons, each one a list of MapPoint.
                    val checkInMapPointList: MutableList<MutableList<MapPoint>>? = Gson().fromJson(location.mapPointsJsonStr, object : TypeToken<MutableList<MutableList<MapPoint>>>() {}.type)
                    isCheckInOk = isCheckInLatLngOk(checkInMapPointList);
                    if (isCheckInOk) {
                        if (cameraxParam == null || cameraxParam?.projectType == 1) {
                            photoLocation = location.project_name
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as one polygon contains (gdLongitude, gdLatitude), given in
     * longitude-then-latitude order. A polygon whose check throws is skipped after its trace is
     * printed. A null or empty list gives false.
     */
    private fun isCheckInLatLngOk(list: List<List<MapPoint>>?): Boolean {
        if (list != null) {
            val size = list.size
            if (size > 0) {
                for (i in 0 until size) {
                    val points = list[i]
                    try {
                        if (IsCheckInOK.isPolygonContainsPoint(points, MapPoint(gdLongitude, gdLatitude))) {
                            return true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return false
    }

    /**
     * Estimates server time as the stored server time plus the uptime since the stored elapsed
     * reference. It asks NtpUtils to recalibrate when the device clock differs from that estimate
     * by more than 300000 ms. Example: stored server time 1,000,000, stored reference 50,000 and
     * uptime 80,000 give an estimate of 1,030,000; a device clock of 1,400,000 differs by 370,000
     * and triggers recalibration.
     */
    private fun checkTime() {
        //手机启动以来的时间
        var elapsedRealtime = SystemClock.elapsedRealtime();
        //记住的手机开机时间
        var oldBootTime = SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long::class.javaObjectType)
        //手机开机时间
        var phoneBootTime = elapsedRealtime - oldBootTime;

        //最初记住的服务器时间
        val oldServerTime = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long::class.javaObjectType) + phoneBootTime
        val time = System.currentTimeMillis();
        //误差超过5分钟重新校准
        if (Math.abs(time - oldServerTime) > 1000 * 60 * 5) {
            LogUtil.e("wft 校准时间 ")
            NtpUtils.initTimeDif2()
        }
    }

    /**
     * Builds the whole watermark in order: project match, time and reliability, staff name, place,
     * encrypted payload, then the QR image. Its output is only as current as photoLocation, the
     * coordinates and the stored key are when it runs.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    internal fun generateQrCode() {

        isInsideProjectLocation()
        var photoTime: String;
        // With a stored reference, the derived server time is shown. Reliability is 2 when that
        // time is within five minutes of the device clock; otherwise it is 1, after a
        // recalibration and a report are started. Without a reference, the device clock is used
        // with reliability 0.
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long::class.javaObjectType) > 0L) {
            val now: Long = SystemClock.elapsedRealtime()
            val delta: Long = now - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long::class.javaObjectType)
            val sysTimeMillis: Long = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long::class.javaObjectType)
            var curTime = sysTimeMillis + delta
            if (Math.abs(System.currentTimeMillis() - curTime) > 1000 * 60 * 5) {
                NtpUtils.initTimeDif2()
                NtpUtils.reportNTPTime();
                cipherText.original_time_reliability = 1;
            } else {
                cipherText.original_time_reliability = 2;
            }
            photoTime = TimeUtil.getChinaTimeStrByFormat(curTime, "HH:mm");
            // original_time is kept in seconds; for example, 123,456 ms becomes 123.
            cipherText.original_time = curTime / 1000
            findViewById<TextView>(R.id.time).text = photoTime

            val date = TimeUtil.getChinaTimeStrByFormat(curTime, "yyyy-MM-dd E");
            findViewById<TextView>(R.id.date).text = date;
        } else {
            NtpUtils.reportNTPTime();
            photoTime = TimeUtil.get(Date(), "HH:mm");
            findViewById<TextView>(R.id.time).text = photoTime
            val date = TimeUtil.get(Date(), "yyyy-MM-dd E");
            findViewById<TextView>(R.id.date).text = date
            cipherText.original_time = System.currentTimeMillis() / 1000
            cipherText.original_time_reliability = 0;
        }

        // staff_id is set only when a staff record exists. Otherwise cipherText keeps its previous
        // staff_id, and the hidden name view's current text is still read into cipherText.name.
        val staffBean = dao.staffMe
        if (staffBean != null) {
            findViewById<TextView>(R.id.name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.name).text = staffBean?.fullname
            cipherText.staff_id = staffBean?.id!!
        } else {
            findViewById<TextView>(R.id.name).visibility = View.GONE
        }

        val name = findViewById<TextView>(R.id.name).text.toString()
        cipherText.name = name
        // The geo data uses the raw pair, not the converted one.
        cipherText.geo = CipherText.GeoBean(gdLatitude, gdLongitude, photoLocation)
        var waterData: WaterData? = null
        if (AppInstance.getInstance().isTest) {
            // The CipherText JSON is encrypted through the native interface with the key stored
            // under KEY_WATER_MARK_KEY, and it is paired with the stored key version.
            val encryptionKey = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String::class.java)
            val versionName: String = SPDao.getInstance().getData("KEY_WATER_MARK_KEY_VERSION", "", String::class.java)
            codeVersion = versionName
            val text = WaterCameraNDKinterface.getAESEncryptWithKey(Gson().toJson(cipherText), encryptionKey)
            waterData = WaterData(versionName, text)
        } else {
            val encryptionKey = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String::class.java)
            val versionName: String = SPDao.getInstance().getData("KEY_WATER_MARK_KEY_VERSION", "", String::class.java)
            codeVersion = versionName
            val text = WaterCameraNDKinterface.getAESEncryptWithKey(Gson().toJson(cipherText), encryptionKey)
            waterData = WaterData(versionName, text)
        }

        // The location text and icon are first reset to the normal style. They switch to the error
        // style only when photoLocation is empty and either converted value equals its exact
        // comparison value. An empty photoLocation otherwise keeps the previous text.
        findViewById<TextView>(R.id.location).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.location_logo).setImageResource(R.drawable.location_default_water_camera)
        if (TextUtils.isEmpty(photoLocation)) {
            if ((longitude == 0.0065 || latitude == 0.006)){
                findViewById<TextView>(R.id.location).setTextColor(Color.RED)
                findViewById<TextView>(R.id.location).text = "获取定位失败"
                findViewById<ImageView>(R.id.location_logo).setImageResource(R.drawable.location_error_water_camera)
            }
        } else {
            findViewById<TextView>(R.id.location).text = photoLocation
        }
        // The QR encodes the JSON of WaterData, drawn at 100 dp converted to pixels.
        findViewById<ImageView>(R.id.qrCodeIv).setImageBitmap(BitMapUtil.create2DCode(Gson().toJson(waterData), DensityUtil.dip2px(this.applicationContext, 100f)))


        findViewById<RelativeLayout>(R.id.watermark_layout).visibility = View.VISIBLE
    }

    @JvmField
    var isSureGoBack:Boolean = false
    /**
     * The same list is reused for the second tip dialog in onAfterPermissionDeny.
     */
    val perms = java.util.ArrayList(listOf(Manifest.permission.ACCESS_FINE_LOCATION ))
    var lensFacing = CameraSelector.LENS_FACING_BACK

    var permissionTipsDialog : PermissionTipsDialog ?= null

    /**
     * An empty list means nothing needs to be asked, so it goes straight to checkLocationService.
     * Otherwise a tip dialog explains the request: continuing lets the fragment make the request,
     * and cancelling still checks the location service.
     */
    override fun onBeforePermissionRequest(permissions: Array<String>, requestCode: Int) {
        if (permissions.isEmpty()) {
            checkLocationService(permissions)
        } else {
            //去授权
            permissionTipsDialog = PermissionTipsDialog(mContext, permissions, object : PermissionTipsDialog.PermissionCallBack {
                override fun onContinue() {
                    cameraXFragment.onRequestPermission(permissions, requestCode)
                }

                override fun onCancel() {
                    checkLocationService(permissions)
                }

            })
            permissionTipsDialog?.show()
        }
    }

    /**
     * A permanent denial shows a dialog whose two buttons only dismiss the tip. For request code
     * 1619 without permanent denial, a new tip dialog for perms is shown; its cancel button leads
     * to checkLocationService and its continue button does nothing.
     */
    override fun onAfterPermissionDeny(permissions: Array<String>, requestCode: Int) {
        LogUtil.e("wft onAfterPermissionDeny requestCode ${requestCode}  ${requestCode}")
        permissionTipsDialog?.dismiss()
        if (permissions.isEmpty()) {
            checkLocationService(permissions)
        } else {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, permissions.toMutableList())) {
                //永久拒绝
                SetForPermissionDialog(mContext, object : SetForPermissionDialog.PermissionCallBack {
                    override fun onContinue() {
                        permissionTipsDialog?.dismiss()
                    }

                    override fun onCancel() {
                        permissionTipsDialog?.dismiss()
                    }

                }).show()
            } else if (requestCode == 1619) {
                permissionTipsDialog = PermissionTipsDialog(mContext, perms.toTypedArray(), object : PermissionTipsDialog.PermissionCallBack {
                    override fun onContinue() {
                    }

                    override fun onCancel() {
                        checkLocationService(perms.toTypedArray())
                    }

                })
                permissionTipsDialog?.show()
            }
        }
    }

    /**
     * Starts location once EasyPermissions reports a grant, then closes the tip.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        initLocation()
        permissionTipsDialog?.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.e("wft onPermissionsDenied requestCode ${requestCode}  ${requestCode}")
    }

    /**
     * EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied on this
     * activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * The intent extra key read into isSureGoBack.
         */
        const val KEY_BACK = "back"
    }


    /**
     * Requests the watermark key on the io scheduler, observes it on the main thread and hands the
     * result to WaterMarkerKeyObserver. It runs from onCreate on every creation.
     */
    fun getWaterMarkerKey() {
        val api = HttpCall.getGalaxyApiService()
        api.waterMarkerKey
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WaterMarkerKeyObserver())
    }

    /**
     * The default capture directory. onCreate may replace it before the first initCameraX call.
     */
    private var CACHE_IMG_PATH = CacheConfig.CACHE_WATER_IMAGE

    /**
     * Sends the Wi-Fi identifiers, the raw coordinates and a stored update time to the check-in
     * area endpoint. The time is read under a key made of the username value followed by a fixed
     * suffix, and is 0 when nothing is stored.
     */
    private fun getCheckInLocation() {
        if (!isFirstGetLocation) {
            return
        }
        val safe = SharedPreferenceDao.getInstance(mContext).getSafe("username")
        val daoUtils = SPDao.getInstance();
        val key = safe + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2"
        val formatTime = daoUtils.getData(key, 0L, Long::class.javaObjectType)
        val url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/signedDataCheck"
        val api = HttpCall.getApiService()
        api.getCheckInAreaLocation(url, LocationParam(ssid, bssid, gdLatitude, gdLongitude, formatTime))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(CheckInLocationObserver(this, safe))
    }


    /**
     * Proceeds to initLocation only when the GPS provider is enabled; otherwise it shows the
     * prompt to turn location on.
     */
    fun checkLocationService(prePermissions: Array<String>) {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 判断定位是否打开
        val isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!isOpen) {
            // 打开定位
            showNeedLocationService()
        } else {
            initLocation()
        }
    }

    /**
     * The positive button opens location settings, falls back to general settings when no activity
     * handles the first action, and finishes this activity either way. The negative button only
     * closes the dialog. The button colour is set after show(), when the button exists.
     */
    private fun showNeedLocationService() {
        val dialog = AlertDialog.Builder(this)
                .setTitle("开启定位服务")
                .setMessage("请开启定位服务，水印相机才知道你的位置信息哦！")
                .setNegativeButton("取消") { dialog, which -> }
                .setPositiveButton("去开启"
                ) { dialog, which ->
                    val intent = Intent()
                    intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        startActivity(intent)
                    } catch (ignored: ActivityNotFoundException) {
                        //无法跳转时尝试只打开系统设置
                        intent.action = "android.settings.SETTINGS"
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            Log.w(TAG, e.toString())
                        }
                    }
                    finish()
                }.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(mContext, R.color.red))
    }

    @SuppressLint("LongLogTag")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume-down is consumed and rebroadcast locally under key_camera_event_action, with the
        // key code as extra. Every other key keeps the default handling.
        return if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val intent = Intent("key_camera_event_action")
            intent.putExtra("key_camera_event_extra", keyCode)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
