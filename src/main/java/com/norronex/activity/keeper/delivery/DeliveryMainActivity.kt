/*
 * Shows the status of one delivery record. It loads the record through DeliveryStatusVm by
 * recordId and maps each LiveData the view model exposes onto rows, lists and the key button. The
 * activity only renders and routes, and every reload goes through vm.loadData(recordId). A reload
 * runs at start, after a successful key release, after the key-abnormal screen returns RESULT_OK,
 * and on a ValidationRefresh event. Survey ids arrive later from the view model and are copied
 * into fields, so the questionnaire click always uses the latest non-null values.
 */
package com.norronex.activity.keeper.delivery

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.norronex.activity.BaseCommonTopBarActivity
import com.norronex.activity.common.web.WebViewActivity
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.activity.keeper.delivery.adapter.CarportAdapter
import com.norronex.activity.keeper.delivery.adapter.OwnerAdapter
import com.norronex.activity.keeper.delivery.adapter.PropertyAdapter
import com.norronex.activity.keeper.delivery.vm.DeliveryStatusVm
import com.norronex.adapter.NullRouterCallback
import com.norronex.commonview.dialog.SelectionsBottomSheetDialog
import com.norronex.dao.SharedPreferenceDao
import com.norronex.livedata.statelivedata.StateData.DataStatus
import com.norronex.serverapi.HttpApiConfig
import com.norronex.serverapi.host.EnvType
import com.norronex.util.DisplayUtil
import com.norronex.util.itemdecoration.HorizontalDividerItemDecoration
import com.aldemex.baseui.helper.VkDialogHelper
import com.aldemex.libvanke.router.Router
import com.aldemex.libvanke.util.statusbar.StatusBarFontHelper
import com.aldemex.wyguide.R

import kotlinx.android.synthetic.main.activity_delivery_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeliveryMainActivity : BaseCommonTopBarActivity() {

    @JvmField
    var recordId = -1
    /**
     * Kept so onActivityResult and reload can reach the view model. It is null until
     * initViewsAndEvents ends, and the safe calls there then do nothing.
     */
    var viewModel: DeliveryStatusVm? = null

    /**
     * Defaults used by the questionnaire click until the surveyId and userSurveyId observers
     * overwrite them with non-null values.
     */
    var surveyId = 937
    var userSurveyId = -1

    override fun isARouterParamInjectHere(): Boolean {
        return true
    }

    override fun isBindEventBusHere(): Boolean {
        return true
    }

    override fun getTopTitle(): CharSequence {
        return ""
    }

    override fun getLoadingTargetView(): View? {
        return findViewById<LinearLayout>(R.id.layout_root)
    }

    override fun getChildContentViewLayoutID(): Int {
        return R.layout.activity_delivery_main
    }

    override fun initViewsAndEvents(state: Bundle?) {
        mHelper.setBackgroundDividerEnabled(false)
        mHelper.topBarLayout.setBackgroundColor(Color.parseColor("#F2F3F7"))
        mCloseView.setImageResource(R.drawable.top_back)
        StatusBarFontHelper.setColor(
            this,
            Color.parseColor("#F2F3F7"),
            0
        )

        // ViewModelProviders.of(this) scopes the view model to this activity, so it outlives
        // configuration changes. vm is captured by every listener and observer below.
        val vm = ViewModelProviders.of(this)[DeliveryStatusVm::class.java]
        val ownerAdapter = OwnerAdapter()
        val houseAdapter = PropertyAdapter()
        val carportAdapter = CarportAdapter()

        // Child clicks fire only for registered ids, so the call icon must be added here before
        // the when branch below can match it.
        ownerAdapter.addChildClickViewIds(R.id.image_call)
        ownerAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.image_call -> {
                    // The cast relies on the owner list holding User items, which the userList
                    // observer below guarantees.
                    val bean = adapter.getItem(position) as User
                    val phone = bean.mobile
                    actionCall(phone)
                }
            }
        }
        // One divider, built with margins of 20dp and 0, is shared by all three lists. Nested
        // scrolling is switched off so that none of the lists takes part in nested scrolling.
        run {
            val horDecoration = HorizontalDividerItemDecoration.Builder(this)
                .margin(DisplayUtil.dp2px(20F), 0)
                .build()
            recycler_owner.layoutManager = LinearLayoutManager(this)
            recycler_owner.adapter = ownerAdapter
            recycler_owner.addItemDecoration(horDecoration)
            recycler_owner.isNestedScrollingEnabled = false

            recycler_houses.layoutManager = LinearLayoutManager(this)
            recycler_houses.adapter = houseAdapter
            recycler_houses.addItemDecoration(horDecoration)
            recycler_houses.isNestedScrollingEnabled = false

            recycler_parking.layoutManager = LinearLayoutManager(this)
            recycler_parking.adapter = carportAdapter
            recycler_parking.addItemDecoration(horDecoration)
            recycler_parking.isNestedScrollingEnabled = false
        }
        item_profile.rightTv.compoundDrawablePadding = 0
        item_pre_deposit.rightTv.compoundDrawablePadding = 0
        item_collection.rightTv.compoundDrawablePadding = 0
        item_questionnaire.rightTv.compoundDrawablePadding = 0

        // Only keyStatus 1 counts as not yet released. Any other value, including null before data
        // arrives, shows the released toast instead of opening the abnormal-key screen.
        // REQUEST_FAILED lets onActivityResult spot that screen's return.
        key_sent.setOnClickListener {
            val releaseKey = vm.keyStatus.value
            if (releaseKey != 1) {
                showToast(getString(R.string.delivery_main_key_released))
            } else {
                Router.getInstance().build("/keeper/delivery/key_abnormal")
                    .withInt("data", recordId)
                    .start(
                        this,
                        REQUEST_FAILED,
                        NullRouterCallback()
                    )
            }
        }
        // The release request is sent only from the dialog's confirm callback. Its result comes
        // back through releaseKeyStatus below.
        btn_send_key.setOnClickListener {
            VkDialogHelper.showMessageDialog(
                this,
                null,
                getString(R.string.delivery_key_release_title),
                getString(R.string.delivery_release_confirm),
                getString(R.string.btn_cancel),
                { dialog, _ ->
                    dialog.dismiss()
                    vm.releaseKey(recordId)
                }, { dialog, _ ->
                    dialog.dismiss()
                }
            )
        }
        // Passes the current dataStatus as "extra", or -1 when nothing has loaded yet.
        item_profile.setOnClickListener {
            Router.getInstance().build("/keeper/delivery/profile_info")
                .withInt("data", recordId)
                .withInt("extra", vm.dataStatus.value ?: -1)
                .start()
        }

        item_questionnaire.setOnClickListener {
            openQuestionnaire(surveyId, userSurveyId)
        }

        // 数据回来解决各个item右侧信息
        vm.dataStatus.observe(this) {
            // Codes 1 to 4 each set a label and a color. Any other value leaves the row's previous
            // text in place.
            when (it) {
                1 -> {
                    item_profile.rightTextName =
                        getString(R.string.delivery_status_to_be_uploaded)
                    item_profile.setRightTextColor(R.color.delivery_secondary_text_color)
                }
                2 -> {
                    item_profile.rightTextName = getString(R.string.delivery_status_to_be_reviewed)
                    item_profile.setRightTextColor(R.color.delivery_status_orange)
                }
                3 -> {
                    item_profile.rightTextName = getString(R.string.delivery_status_reviewed)
                    item_profile.setRightTextColor(R.color.delivery_status_green)
                }
                4 -> {
                    item_profile.rightTextName = getString(R.string.delivery_status_reviewed_failed)
                    item_profile.setRightTextColor(R.color.delivery_status_red)
                }
            }
        }
        vm.preDeposit.observe(this) {
            when (it) {
                // Code 1 hides the pre-deposit row. Codes 2 and 3 set the undone or done label.
                1 -> item_pre_deposit.fillVisible(false)
                2 -> {
                    item_pre_deposit.rightTextName = getString(R.string.delivery_status_undone)
                    item_pre_deposit.setRightTextColor(R.color.delivery_secondary_text_color)
                }
                3 -> {
                    item_pre_deposit.rightTextName = getString(R.string.delivery_status_done)
                    item_pre_deposit.setRightTextColor(R.color.delivery_status_green)
                }
            }
        }
        vm.collection.observe(this) {
            when (it) {
                // Follows the same 1/2/3 scheme as pre-deposit: 1 hides the row.
                1 -> item_collection.fillVisible(false)
                2 -> {
                    item_collection.rightTextName = getString(R.string.delivery_status_undone)
                    item_collection.setRightTextColor(R.color.delivery_secondary_text_color)
                }
                3 -> {
                    item_collection.rightTextName = getString(R.string.delivery_status_done)
                    item_collection.setRightTextColor(R.color.delivery_status_green)
                }
            }
        }
        vm.questionnaire.observe(this) {
            // The questionnaire uses 1 for undone and 2 for done, unlike the two rows above, and
            // it has no hiding case.
            when (it) {
                1 -> {
                    item_questionnaire.rightTextName = getString(R.string.delivery_status_undone)
                    item_questionnaire.setRightTextColor(R.color.delivery_secondary_text_color)

                }
                2 -> {
                    item_questionnaire.rightTextName = getString(R.string.delivery_status_done)
                    item_questionnaire.setRightTextColor(R.color.delivery_status_green)

                }
            }
        }

        vm.houseList.observe(this) {
            // A null or empty list returns early, so the title and list are not made visible and
            // the adapter keeps its previous items.
            if (it.isNullOrEmpty()) return@observe
            text_house_info_title.fillVisible(true)
            recycler_houses.fillVisible(true)
            houseAdapter.setNewData(it)
        }

        vm.carport.observe(this) {
            if (it.isNullOrEmpty()) return@observe
            text_parking_info_title.fillVisible(true)
            recycler_parking.fillVisible(true)
            carportAdapter.setNewData(it)
        }

        vm.userList.observe(this) {
            // userList carries a single User, not a list, so it is wrapped in a one-item list for
            // the adapter. Null emissions are ignored.
            it?.let { u ->
                recycler_owner.fillVisible(true)
                ownerAdapter.setNewData(mutableListOf<User>().apply {
                    add(u)
                })
            }
        }

        vm.keyStatus.observe(this) {
            // Any value other than 1 shows the released text, which matches the key_sent check
            // above.
            if (it != 1) {
                // 已上传钥匙就是已放行
                btn_send_key.setText(R.string.delivery_main_key_released)
            } else {
                btn_send_key.setText(R.string.delivery_main_key_to_be_sent)
            }
        }

        vm.keyEnable.observe(this) {
            // 是否可点击移交完成回报
            btn_send_key.isEnabled = it == true
        }

        vm.releaseKeyStatus.observe(this) {
            // Null or any status other than SUCCESS shows the failure toast. Success reloads the
            // record so the key and status rows refresh.
            if (it?.status == DataStatus.SUCCESS) {
                showToast(getString(R.string.delivery_main_key_released))
                // 发送成功，刷新任务
                vm.loadData(recordId)
            } else {
                showToast(getString(R.string.delivery_main_key_release_failed))
            }
        }

        vm.userSurveyId.observe(this) {
            // Null values are skipped, so the field keeps its default.
            if (it != null) {
                userSurveyId = it
            }
        }

        vm.surveyId.observe(this) {
            if (it != null) {
                surveyId = it
            }
        }

        vm.status.observe(this) {
            // LOADING, SUCCESS and ERROR each switch the page state. All other statuses are
            // ignored.
            when (it.status) {
                DataStatus.LOADING -> showLoading("")
                DataStatus.SUCCESS -> {
                    restore()
                }
                DataStatus.ERROR -> showError(null, R.mipmap.icon_empty_contentx, null, null)
                else -> {
                }
            }
        }
        // The first load runs after every observer is attached, so its results reach every row.
        // The view model is stored last, so reload and onActivityResult do nothing if they run
        // before this point.
        vm.loadData(recordId)
        viewModel = vm
    }

    /**
     * Example: with sId 937 and uSid -1, the path ends in /937 and the query holds recordId=-1.
     * The recordId parameter carries the user survey id, not the activity's recordId. The host is
     * chosen by matchValue on whether the environment is production. The stored "token" value is
     * appended as access_token.
     */
    private fun openQuestionnaire(sId: Int, uSid: Int) {
        val host = "https://questionnaire-test.example"
        val isProduction = HttpApiConfig.getEnvType() == EnvType.ENV_PRO
        val hostUrl = isProduction.matchValue("https://questionnaire.example", host)
        val url =
            "$hostUrl/fg_events/common_questionnaire/$sId?share=0&qFrom=delivery&recordId=$uSid&access_token=" + SharedPreferenceDao.getInstance(
                applicationContext
            ).getSafe("token")
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the key-abnormal screen (REQUEST_FAILED) reloads the record.
        // Cancelled returns leave the screen as it was.
        if (resultCode == Activity.RESULT_OK) { // 是否确认提交成功
            when (requestCode) {
                REQUEST_FAILED -> {
                    viewModel?.loadData(recordId)
                }
            }
        }
    }

    /**
     * The single option opens the dialer through ACTION_DIAL. ACTION_DIAL fills in the number
     * without placing the call.
     */
    private fun actionCall(string: String) {
        // 弹出底部tab选择栏
        SelectionsBottomSheetDialog.Builder(this)
            .selections(listOf("拨打 $string"))
            .onItemClick {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$string")))
            }
            .showCancel(true)
            .cancelText(getString(R.string.btn_cancel))
            .show()
    }

    /**
     * Runs on the main thread. Every ValidationRefresh posted on the event bus reloads the current
     * recordId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(any: ValidationRefresh) {
        viewModel?.loadData(recordId)
    }

    companion object {
        /**
         * Request code for the key-abnormal screen, matched in onActivityResult.
         */
        const val REQUEST_FAILED = 0x10
    }
}
