/*
 * Collects a task report made of a required reason, an optional resume time and optional photos,
 * then posts it for the task number passed in as "task_no" and finishes with RESULT_OK. Photos
 * come from the album after a storage permission check, or from the camera, and can be edited in a
 * preview pager. Every picker result edits the shared photoPaths list and pushes it back to
 * AddPicLayout. On submit, any photos are uploaded first, and the upload success callback fills
 * imageUrls before resultOk builds the request. Without photos, resultOk runs at once with
 * imageUrls still empty.
 */
package com.norronex.activity.common.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.cocosw.bottomsheet.BottomSheet
import com.norronex.activity.BaseActivity
import com.norronex.activity.common.camera.CameraActivity
import com.norronex.activity.common.task.bean.TaskControlBean
import com.norronex.activity.mainPage.permission.MyPermissionUtils
import com.norronex.activity.mainPage.permission.PermissionTipsDialog
import com.norronex.activity.mainPage.permission.SetForPermissionDialog
import com.norronex.commonview.AddPicLayout
import com.norronex.commonview.BlockMenuItem
import com.norronex.commonview.DateTimePickerDialog
import com.norronex.commonview.OnPreviewListener
import com.norronex.commonview.Textarea
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.upload.cos.CosUploadHelper
import com.norronex.upload.cos.RxCosUploader
import com.norronex.util.TimeUtil
import com.norronex.util.ToastUtil
import com.aldemex.libvanke.data.RxManager
import com.aldemex.libvanke.data.RxManagerPool
import com.aldemex.wyguide.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.preview.PhotoPagerActivity

import es.dmoral.toasty.Toasty

import pub.devrel.easypermissions.EasyPermissions

class TaskControlActivity : BaseActivity(), OnPreviewListener, EasyPermissions.PermissionCallbacks {

    /**
     * Local photo paths shown in AddPicLayout; every result branch edits this list and then calls
     * setPaths so the layout matches it.
     */
    private var photoPaths: ArrayList<String> = ArrayList()
    private var addPicLayout: AddPicLayout? = null
    private lateinit var dtDialog: DateTimePickerDialog
    /**
     * Stays null until a time is picked, and is sent as it stands, so a report without a chosen
     * resume time carries null.
     */
    private var date: String? = null
    private lateinit var msgEt: Textarea
    private lateinit var resumeTimeMenu: BlockMenuItem
    /**
     * Empty unless the upload succeeded, in which case it holds the objectName returned by the
     * uploader.
     */
    private var imageUrls: String = ""

    /**
     * 任务id
     */
    private var taskNo = ""

    /**
     * Rx 管理
     */
    private var mRxManager: RxManager = RxManagerPool.get().obtain()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_task_control)
        RxCosUploader.init(application)
        taskNo = intent.getStringExtra("task_no")
        setTitle("上报")
        setTitleCenter()
        setRightBtnText(getString(R.string.btn_submit))
        msgEt = findViewById(R.id.et_msg)
        resumeTimeMenu = findViewById(R.id.menu_resume_time)
        // Keeps a seconds-precision string for the request but shows only minutes in the menu
        // item; the second calendar argument is ignored.
        dtDialog = DateTimePickerDialog(this, { calendar, calendar1 ->
            date = TimeUtil.get(calendar.time, "yyyy-MM-dd HH:mm:ss")
            resumeTimeMenu.setExtendText(TimeUtil.get(calendar.time, "yyyy-MM-dd HH:mm"))
        }, true)
        photoPaths = ArrayList()
        addPicLayout = findViewById(R.id.addPic_layout)
        addPicLayout!!.setOnPreviewListener(this)
    }

    fun onSelectTime(view: View) {
        dtDialog.show()
    }

    override fun onRightBtnClick(view: View?) {

        // A reason is required; when it is empty nothing is uploaded or sent.
        if (TextUtils.isEmpty(msgEt.text)) {
            ToastUtil.toastFail(this, "请填写上报原因")
            return
        }

        // Photos are uploaded before the report so that the request can carry the uploaded object
        // name.
        if (photoPaths.isNotEmpty()) {
            dialog.show()

            CosUploadHelper.getInstance().uploadFile(photoPaths, object : CosUploadHelper.CosCallBack {
                override fun onSuccess(objectName: String, text: String) {
                    imageUrls = objectName
                    dialog.cancel()

                    resultOk()
                }

                // On upload failure the report is not sent and the form stays as it was, so the
                // user can submit again.
                override fun onError(clientException: Exception, serviceException: Exception) {
                    dialog.dismiss()
                    Toasty.info(this@TaskControlActivity.mContext, "图片上传失败").show()
                }

                override fun process(progress: Long, total: Long) {
                }

            })
        } else {
            resultOk()
        }
    }

    fun resultOk() {
        // Reads date, imageUrls and the reason at call time, so it must run only after the upload
        // has set imageUrls.
        val bean = TaskControlBean(date, imageUrls, msgEt.text)
        HttpCall.getApiService().report(taskNo, bean)
            .compose(RxObservableUtils.applyScheduler_io2io())
            .subscribe(object : BaseObserver<Any?>(null) {
                override fun onSuccess(t: Any?) {
                    val intent = Intent()
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                // The toast goes through runOnUiThread so that it is shown on the main thread,
                // whatever thread delivers the failure.
                override fun onFailure(code: Int, message: String?) {
                    runOnUiThread {
                        Toasty.normal(this@TaskControlActivity, "" + message).show()
                    }
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled; a cancelled picker, camera or preview leaves
        // photoPaths unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //照片预览返回
                PREVIEW_PHOTO_REQUEST_CODE -> {
                    // The preview returns the photos that are left, so the list is replaced rather
                    // than appended to; for example, three photos with one deleted become the two
                    // returned, and a null intent clears the list.
                    photoPaths.clear()
                    if (data == null) {
                        addPicLayout!!.setPaths(photoPaths)
                        return
                    }

                    val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
                    photoPaths.addAll(photos)
                    addPicLayout!!.setPaths(photoPaths)
                }
                //相机返回
                REQUEST_TAKE_WATER_IMAGE -> {
                    if (resultCode != Activity.RESULT_OK) return
                    val waterPath = data!!.getStringExtra("PHOTO_PATH_KEY")

                    // The path the camera returns is appended to the photos already held.
                    photoPaths.add(waterPath)
                    addPicLayout!!.setPaths(photoPaths)
                }
                //相册返回
                11111 -> {
                    // Album picks are appended, which is why onSelectPictures limits how many can
                    // be chosen.
                    photoPaths.addAll(Matisse.obtainPathResult(data))
                    addPicLayout!!.setPaths(photoPaths)
                }
            }
        }
    }

    override fun onPreview(pos: Int, showDelete: Boolean) {
        val intent = Intent(this, PhotoPagerActivity::class.java)
        intent.putExtra("current_item", pos)
        intent.putExtra("show_delete", showDelete)
        intent.putExtra("photos", photoPaths)
        // Opens the pager on the tapped position with the current list; its result arrives under
        // PREVIEW_PHOTO_REQUEST_CODE and replaces the list.
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE)
    }

    override fun onPick() {
        BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener { _, which ->
            when (which) {
                R.id.water_album -> {
                    // The album needs storage permission, while the camera branch starts
                    // CameraActivity without a check here.
                    val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (EasyPermissions.hasPermissions(this, *perms)) {
                        onSelectPictures()
                    } else {
                        // An explanatory dialog comes before the system request; only onContinue
                        // triggers the request, and its outcome arrives in onPermissionsGranted or
                        // onPermissionsDenied under STORAGE_PE_CODE.
                        permissionTipsDialog = PermissionTipsDialog(this, perms, object :
                            PermissionTipsDialog.PermissionCallBack {
                            override fun onContinue() {
                                MyPermissionUtils.requestPermissions(
                                    this@TaskControlActivity,
                                    STORAGE_PE_CODE,
                                    *perms
                                )
                            }

                            override fun onCancel() {
                            }
                        })
                        permissionTipsDialog?.show()
                    }
                }
                R.id.water_camera -> {
                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE)
                }
            }
        }.show()
    }

    /**
     * Kept as a field so that the permission callbacks can dismiss it after the result.
     */
    var permissionTipsDialog: PermissionTipsDialog? = null

    private fun onSelectPictures() {
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .maxSelectable(addPicLayout!!.maxSize - photoPaths.size)
                .isOnlyWater(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(GlideEngine())
                .forResult(11111)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Closes the explanatory dialog before the picker opens.
        if (permissionTipsDialog != null) {
            permissionTipsDialog?.dismiss()
        }
        if (requestCode == STORAGE_PE_CODE) {
            onSelectPictures()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // When the denial is permanent, a settings dialog is shown, and both of its buttons only
        // dismiss the tips dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SetForPermissionDialog(this, object : SetForPermissionDialog.PermissionCallBack {
                override fun onContinue() {
                    permissionTipsDialog?.dismiss()
                }

                override fun onCancel() {
                    permissionTipsDialog?.dismiss()
                }
            }).show()
        } else {
            // A plain denial of storage asks for the permission again straight away.
            if (requestCode == STORAGE_PE_CODE) {
                MyPermissionUtils.requestPermissions(
                    this, STORAGE_PE_CODE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * Request codes that tell the camera, preview and permission results apart; the album result
     * uses the literal 11111 instead.
     */
    companion object {
        /**
         * Request code for taking a photo
         */
        const val REQUEST_TAKE_WATER_IMAGE = 1000
        const val STORAGE_PE_CODE = 10087
        const val PREVIEW_PHOTO_REQUEST_CODE = 0x29
    }
}
