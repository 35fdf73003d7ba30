/*
 * Shows a form for unbinding a customer's house, parking space or car, and sends the chosen reason
 * and free text to the server. The relation type from the launching intent picks which reason map
 * feeds the picker. Picking a reason stores its numeric code in reasonType and enables the
 * right-hand title bar button. That button calls submit, which builds an UnbindAssetsBody from the
 * intent extras, reasonType and the text field. On success it posts DetailReloadEvent and
 * finishes.
 */
package com.norronex.activity.keeper.customer.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import com.norronex.activity.BaseActivity
import com.norronex.activity.extension.stringText
import com.norronex.activity.extension.watchTextChanged
import com.norronex.activity.keeper.customer.DetailReloadEvent
import com.norronex.activity.keeper.customer.UnbindAssetsBody
import com.norronex.commonview.RoundPickerView
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.util.ToastUtil
import com.aldemex.baseui.widget.CommonMenuItem
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import com.aldemex.libvanke.util.AppUtils
import com.aldemex.wyguide.R
import org.greenrobot.eventbus.EventBus

class PropertyUnbindActivity : BaseActivity() {
    /**
     * Intent keys the caller must fill: the relation id and customer id are read as strings, the
     * relation type as an Int.
     */
    companion object {
        const val EXTRA_RELATION_ID = "id"
        const val EXTRA_RELATION_TYPE = "type"
        const val EXTRA_CUSTOMER_ID = "customer_id"
    }

    /**
     * 房屋原因类型映射表
     * */
    private val assetHouseMap by lazy {
        // The keys are the reason codes sent to the server; mapOf keeps insertion order, so this
        // order is also the picker's display order.
        mapOf(
            1 to getString(R.string.property_unbind_house_reason_sold),
            2 to getString(R.string.property_unbind_house_reason_family),
            3 to getString(R.string.property_unbind_house_reason_move_out),
            4 to getString(R.string.property_unbind_house_reason_data_error),
            5 to getString(R.string.property_unbind_house_reason_others)
        )
    }

    /**
     * 车辆原因类型映射表
     * */
    private val assetCarMap by lazy {
        mapOf(
            1 to getString(R.string.property_unbind_car_reason_sold),
            2 to getString(R.string.property_unbind_car_reason_data_error)
        )
    }

    /**
     * 停车位原因类型映射表
     * */
    private val assetParkingSpace by lazy {
        mapOf(
            1 to getString(R.string.property_unbind_parking_space_reason_sold),
            2 to getString(R.string.property_unbind_parking_space_reason_data_error),
            3 to getString(R.string.property_unbind_parking_space_reason_others)
        )
    }

    val relationId by lazy {
        intent.getStringExtra(EXTRA_RELATION_ID)
    }

    // 1 房屋 2 停车位 3 车辆
    val relationType: Int? by lazy {
        // A missing extra gives -1, which matches no branch in onCreate, so the picker then has no
        // reasons.
        intent.getIntExtra(EXTRA_RELATION_TYPE, -1)
    }

    val customerId by lazy {
        intent.getStringExtra(EXTRA_CUSTOMER_ID)
    }

    /**
     * -1 means no reason picked yet; submit sends whatever value is held here.
     */
    var reasonType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_property_unbind)
        initTitleBar()

        // Type codes follow the comment above relationType: 1 is a house, 2 a parking space, 3 a
        // car.
        val commonReasonMap = when (relationType) {
            1 -> assetHouseMap
            3 -> assetCarMap
            2 -> assetParkingSpace
            else -> mapOf()
        }

        val commonReasonItem = findViewById<CommonMenuItem>(R.id.item_common_reason)
        commonReasonItem.adapterTextLayout(true)
        commonReasonItem.rightTv.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        commonReasonItem.setOnClickListener { showCommonReason(commonReasonMap) }

        // The counter shows the current length, e.g. 12 typed characters give "12/500"; null text
        // counts as 0.
        findViewById<EditText>(R.id.edit_content).watchTextChanged { s, _, _, _ ->
            findViewById<TextView>(R.id.text_count).text = String.format("%d/500", s?.length ?: 0)
        }
    }


    private fun showCommonReason(commonReasonMap: Map<Int, String>) {
        AppUtils.hideKeyBoard(this)
        val data = commonReasonMap.values.toList()
        // Finds the picker's start position from the stored code, e.g. reasonType 3 with the house
        // map gives 2, while -1 gives -1 because no key matches.
        val index = commonReasonMap.toList().indexOfFirst { it.first == reasonType }
        RoundPickerView().showWithIndex(this, getString(R.string.property_unbind_title), data, index) {
            findViewById<CommonMenuItem>(R.id.item_common_reason).apply {
                setRightTextColor(com.aldemex.baseui.R.color.text_secondary)
                setRightTextName(data[it])
            }
            findViewById<TextView>(R.id.title_bar_text_right).isEnabled = true
            // The picker reports a position, so it is turned back into a code, e.g. position 1 in
            // the car map gives code 2.
            reasonType = commonReasonMap.toList()[it].first
        }
    }

    private fun initTitleBar() {
        findViewById<TextView>(R.id.title_bar_text_left).apply {
            setText(R.string.account_modify_title_bar_left_text)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.title_bar_text_title).setText(R.string.property_unbind_title)
        findViewById<TextView>(R.id.title_bar_text_right).apply {
            setText(R.string.account_modify_title_bar_right_text)
            setOnClickListener { submit() }
        }
    }


    private fun submit() {
        val content = findViewById<EditText>(R.id.edit_content).stringText()
        // A null relation id is sent as an empty string and a null type as -1.
        val body = UnbindAssetsBody(
            relationId ?: "",
            relationType ?: -1,
            reasonType,
            content
        )
        HttpCall.getRmApiService().unbindHouseRelationship(body).compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResultNew<Any>>() {
                override fun onSuccess(result: HttpResultNew<Any>) {
                    ToastUtil.toastSuccess("解绑成功")
                    // Posting DetailReloadEvent lets its subscribers refresh the detail data
                    // before this screen closes.
                    EventBus.getDefault().post(DetailReloadEvent())
                    finish()
                }

                override fun onFail(throwable: Throwable) {

                }
            })

    }

}
