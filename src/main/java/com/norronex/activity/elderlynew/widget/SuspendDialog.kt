/*
 * A full-screen popup asks the user to confirm suspending an elderly-care task. When the user
 * confirms, it requests fine-location permission and fetches a location. It then posts a suspend
 * request through a forwarding endpoint, marks the task as suspended and refreshes the current
 * task fragment. show must be called with the bean before the confirm tap, because the location
 * callback reads taskBean at that moment. The activity window is dimmed while the popup is shown
 * and set back to full alpha when it is dismissed.
 */
package com.norronex.activity.elderlynew.widget

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.norronex.AppInstance
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean
import com.norronex.activity.mainPage.permission.easy.PermissionResult
import com.norronex.dao.SharedPreferenceDao
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.aldemex.wyguide.R

import es.dmoral.toasty.Toasty
import android.app.Activity

class SuspendDialog(val context: BaseActivity) : PopupWindow() {
    /**
     * Set by show. If it is null when a location arrives, no request is sent.
     */
    var taskBean : ElderlyTaskBean? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView: View = inflater.inflate(R.layout.dialog_elderly_suspend, null) //导入布局
        // 设置布局，宽高
        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        /*弹出的View获取焦点，主要是为了底下的View不响应事件*/
        isFocusable = true //是否获取焦点
        isOutsideTouchable = true
        update()

        rootView.findViewById<View>(R.id.tvSuspend).setOnClickListener {
            cancel()
            // If permission is denied, only a toast is shown. If it is granted, location lookup
            // starts.
            context.requestPermissionsForResult(object : PermissionResult {
                override fun onGrant() {
                    // Whenever the location callback fires, it suspends the bean held at that
                    // moment.
                    LocationUtils.getInstance()
                        .setLocationCallBack { lat, lng, location ->
                            taskBean?.let {
                                suspendTask(context,it,lat,lng)
                            }
                        }.initLocations(context)
                }

                override fun onDeny(neverAskAgain: Boolean, detailMap: MutableMap<String, Boolean>) {
                    Toasty.normal(context, "请授予定位权限后重试").show()
                }

            }, ACCESS_FINE_LOCATION)
        }
        rootView.findViewById<View>(R.id.tvCancel).setOnClickListener { cancel() }
        rootView.findViewById<View>(R.id.viewDialog).setOnClickListener { cancel() }
        setOnDismissListener {
            context.onDialogDismiss()
        }
    }

    /**
     * The bean is stored before showing. The popup is MATCH_PARENT both ways, so anchoring it at
     * the bottom of the decor view covers the whole window.
     */
    fun show(bean: ElderlyTaskBean?) {
        taskBean = bean
        context.onDialogShow()
        showAtLocation(context.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun cancel() {
        dismiss()
        context.onDialogDismiss()
    }

    fun suspendTask(
        activity: BaseActivity,
        taskBean: ElderlyTaskBean,
        lat: Double,
        lng: Double
    ) {
        // A missing task id returns before the loading dialog appears, so the dialog is never left
        // open.
        taskBean.taskId ?: return
        // The loading dialog cannot be cancelled by the user. Only onSuccess or onFailure closes
        // it.
        activity.loadingDialog.show()
        activity.loadingDialog.setCancelable(false)
        activity.loadingDialog.setCanceledOnTouchOutside(false)

        val me = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe()
        // If there is no staff record, the id is an empty string. A staff id of 42 becomes "42".
        val id = me?.let { "${it.id}" }?:""

        val map = HashMap<String, Any>()
        val bean = ForwardBean()
        // Packet tasks send taskPackageId to the group suspend path. Other tasks send taskId to
        // the holded path. The other body fields are shared.
        if (taskBean.isPacketTask()) {
            map["taskPackageId"] = taskBean.taskId
            bean.url = "/ftc/api/v1/zyt/task/group/suspend"
        } else {
            map["taskId"] = taskBean.taskId
            bean.url = "/ftc/api/v1/zyt/task/holded"
        }
        bean.method = "POST"
        // Coordinates are sent as strings, so 31.2 becomes "31.2".
        map["lat"] = lat.toString()
        map["lng"] = lng.toString()
        map["staffId"] = "$id"
        map["reason"] = "CONSUMER_REQUEST"
        bean.body = map
        HttpCall.getGalaxyApiService().flyingPigeonForward(bean)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : BaseObserver<Any?>() {
                override fun onSuccess(result: Any?) {
                    activity.loadingDialog.cancel()
                    // The shared bean is changed in place, and then the current fragment, if there
                    // is one, re-initialises from it.
                    taskBean.taskType = ElderlyTaskBean.TaskType.WORKING_SUSPEND
                    ElderlyTaskManager.currentTaskFragment?.initTask()
                }

                override fun onFailure(errorCode: Int, errorMsg: String) {
                    activity.loadingDialog.cancel()
                    // The loader is closed first, and then the default error handling runs.
                    super.onFailure(errorCode, errorMsg)
                }
            })
    }
}

/**
 * Reassigning the window attributes applies the 0.6 alpha to the whole activity. onDialogDismiss
 * sets it back to 1.
 */
fun Activity.onDialogShow() {
    val lp = window.attributes
    lp.alpha = 0.6f // 透明度
    window.attributes = lp
}

fun Activity.onDialogDismiss() {
    val lp = window.attributes
    lp.alpha = 1f // 透明度
    window.attributes = lp
}
