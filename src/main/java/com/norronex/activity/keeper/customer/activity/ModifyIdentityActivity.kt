/*
 * Lets a user add or change a customer's relationship (codes 1, 3 and 4) to a house within a
 * project. Intent extras choose add or modify mode; in modify mode they prefill the project and,
 * 500 ms later, the house through the view model's LiveData. Observers on that LiveData update the
 * menu items, enable the confirm button, and show or hide the existing-owner list and the expiry
 * item. The project and house pickers return through onActivityResult, and the UI requires a
 * project before a house and both before a relationship. Confirm builds a request from the current
 * LiveData values and the observed customerId, and the view model's result LiveData then either
 * closes this screen or opens the invitation screen.
 */
package com.norronex.activity.keeper.customer.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norronex.activity.BaseActivity
import com.norronex.activity.common.task.BuildingSelectActivity
import com.norronex.activity.common.task.ProjectSelectDialogActivity
import com.norronex.activity.extension.AsyncLooper
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchTrue
import com.norronex.activity.extension.matchValue
import com.norronex.activity.keeper.customer.BindAssetsBody
import com.norronex.activity.keeper.customer.DetailReloadEvent
import com.norronex.activity.keeper.customer.ExistingOwner
import com.norronex.activity.keeper.customer.ModifyAssetsBody
import com.norronex.activity.keeper.customer.ModifyStatusBody
import com.norronex.activity.keeper.customer.adapter.OwnerAdapter
import com.norronex.activity.keeper.customer.viewmodel.ModifyIdentityViewModel
import com.norronex.commonview.DelayLoadingDialog
import com.norronex.commonview.RoundPickerView
import com.norronex.commonview.dialog.SingleChoiceBottomSheetDialog
import com.norronex.livedata.statelivedata.StateData
import com.norronex.util.LogUtil
import com.norronex.util.ToastUtil
import com.norronex.util.itemdecoration.HorizontalDividerItemDecoration
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.aldemex.baseui.widget.CommonMenuItem
import com.aldemex.libvanke.router.Router
import com.aldemex.libvanke.util.AppUtils
import com.aldemex.libvanke.util.TimeUtil
import com.aldemex.wyguide.R
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class ModifyIdentityActivity : BaseActivity() {
    /**
     * Defaults to -1 when the extra is missing. Since only TYPE_ADD is tested for the title and
     * the confirm button, any other value gets the modify title and postModify, while initActType
     * prefills only for TYPE_MODIFY.
     */
    private val activityType : Int by lazy { intent.getIntExtra(EXTRA_ACTIVITY_TYPE, -1) }
    private val projectName: String? by lazy { intent.getStringExtra(EXTRA_PROJECT_NAME) }
    private val houseName: String? by lazy { intent.getStringExtra(EXTRA_HOUSE_NAME) }
    private val projectCode: String? by lazy { intent.getStringExtra(EXTRA_PROJECT_CODE) }
    private val houseCode: String? by lazy { intent.getStringExtra(EXTRA_HOUSE_CODE) }
    /**
     * The relationship code the person already holds, or -1. It preselects the relationship
     * dialog, and the confirm button stays disabled while the selection equals it.
     */
    private val identity: Int by lazy { intent.getIntExtra(EXTRA_IDENTITY, -1) }
    private val relationId: String? by lazy { intent.getStringExtra(EXTRA_RELATION_ID) }
    /**
     * Filled only by the viewModel.customerId observer. postAdd and postModify return without a
     * request while it is null.
     */
    private var customerId:String? = null
    private var mobile:String? = null
    internal val viewModel: ModifyIdentityViewModel by lazy {
        ViewModelProviders.of(this)[ModifyIdentityViewModel::class.java]
    }
    /**
     * Keys are the relationship codes sent to the server. Code 1 takes the owner path, which
     * carries the existing owners' statuses, 3 and 4 take the member path, and only 4 shows an
     * expiry date. mapOf keeps insertion order, which becomes the dialog's choice order.
     */
    private val relationshipsMap: Map<Int, String> by lazy {
        mapOf(
            1 to getString(R.string.identity_dialog_item_owner),
            3 to getString(R.string.identity_dialog_item_family_member),
            4 to getString(R.string.identity_dialog_item_tenants)
        )
    }
    /**
     * Order matters: showStatusDialog turns a picker index back into a key through toList(), so
     * keys and labels must stay in the same order.
     */
    private val ownerStatusMap: Map<Int, String> by lazy {
        mapOf(
            1 to getString(R.string.common_owner_status_wrong),
            2 to getString(R.string.common_owner_status_together),
            3 to getString(R.string.common_owner_status_move_out),
            4 to getString(R.string.common_owner_status_others)
        )
    }
    /**
     * Shown and dismissed by the loadingDialog LiveData, and also dismissed whenever an ownerList
     * result arrives.
     */
    private val delayLoadingDialog: DelayLoadingDialog by lazy {
        DelayLoadingDialog(this).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_identity)
        Router.getInstance().inject(this)
        // Runs before the observers below are attached, so the prefilled project value is already
        // set when its observer is registered.
        initActType()
        val ownerAdapter = OwnerAdapter()
        findViewById<TextView>(R.id.title_bar_text_left).apply {
            setText(R.string.btn_cancel)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.title_bar_text_title).setText(
            matchValue(
                activityType == TYPE_ADD,
                R.string.modify_identity_title_add,
                R.string.modify_identity_title_modify
            )
        )
        findViewById<TextView>(R.id.title_bar_text_right).setText(R.string.btn_confirm)
        findViewById<TextView>(R.id.title_bar_text_right).setOnClickListener {
            if (activityType != TYPE_ADD) {  //修改
                postModify()
            } else { //添加
                postAdd()
            }
        }
        // Right-aligns the value text of the three picker rows.
        listOf(
            findViewById<CommonMenuItem>(R.id.item_project),
            findViewById<CommonMenuItem>(R.id.item_house),
            findViewById<CommonMenuItem>(R.id.item_relationship)
        ).forEach {
            it.rightTv.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            it.adapterTextLayout(true)
        }
        findViewById<CommonMenuItem>(R.id.item_project).setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    ProjectSelectDialogActivity::class.java
                ), PROJECT_REQUEST_CODE
            )
        }
        findViewById<CommonMenuItem>(R.id.item_house).setOnClickListener {
            // The house picker needs the chosen project's code and name. Without a project, only a
            // toast is shown.
            viewModel.projectPair.value?.let { pairData ->
                val intent = Intent(this, BuildingSelectActivity::class.java)
                intent.putExtra("projectCode", pairData.first)
                intent.putExtra("projectName", pairData.second)
                startActivityForResult(intent, HOUSE_REQUEST_CODE)
            } ?: ToastUtil.toast("请先选择项目")
        }
        findViewById<CommonMenuItem>(R.id.item_relationship).setOnClickListener {
            // Relationship may be chosen only after both project and house are set.
            if (viewModel.projectPair.value != null && viewModel.housePair.value !=null) {
                val choicesPair = relationshipsMap.toList()
                // Before any choice, the intent's identity is preselected. indexOfFirst returns -1
                // when identity is not 1, 3 or 4, for example -1 in add mode, so nothing is
                // preselected.
                val selectedPair = viewModel.relationship.value ?: Pair(identity, "")
                SingleChoiceBottomSheetDialog
                    .Builder(this)
                    .title(getString(R.string.identity_dialog_title))
                    .choices(choicesPair.map{it.second})
                    .selectIndex(choicesPair.indexOfFirst { it.first == selectedPair.first })
                    .onItemClick { which ->
                        viewModel.relationship.upgradeValue(choicesPair[which])
                    }
                    .show()
            } else {
                ToastUtil.toast("请先完善项目、房屋数据")
            }
        }
        findViewById<RecyclerView>(R.id.recycler_existing_person).apply {
            layoutManager = LinearLayoutManager(this@ModifyIdentityActivity)
            adapter = ownerAdapter
            addItemDecoration(HorizontalDividerItemDecoration.Builder(this@ModifyIdentityActivity).color(
                ContextCompat.getColor(this@ModifyIdentityActivity, com.aldemex.baseui.R.color.divide_color)).build())
        }
        findViewById<CommonMenuItem>(R.id.item_expire_time).setOnClickListener {
            initPicker()
        }
        // Status edits change the ExistingOwner objects in place. postAdd and postModify read the
        // same objects back through viewModel.ownerList.value.
        ownerAdapter.setOnItemClickListener { adapter, _, position -> showStatusDialog(adapter, position) }

        viewModel.projectPair.observe(this){
            // A null project is ignored, so the row keeps its previous text.
            if (it == null) return@observe
            findViewById<CommonMenuItem>(R.id.item_project).setRightTextName(it.second)
            findViewById<CommonMenuItem>(R.id.item_project).setRightTextColor(com.aldemex.baseui.R.color.text_secondary)
        }
        viewModel.housePair.observe(this){
            LogUtil.d("ddd", "housePair $it")
            // A null house resets the row to the grey "please choose" placeholder.
            if (it == null) {
                findViewById<CommonMenuItem>(R.id.item_house).setRightTextName(getString(R.string.warn_pls_choose))
                findViewById<CommonMenuItem>(R.id.item_house).setRightTextColor(com.aldemex.baseui.R.color.text_disabled)
            } else {
                findViewById<CommonMenuItem>(R.id.item_house).setRightTextName(it.second)
                findViewById<CommonMenuItem>(R.id.item_house).setRightTextColor(com.aldemex.baseui.R.color.text_secondary)
            }
        }
        viewModel.relationship.observe(this){
            if (it == null) return@observe
            findViewById<CommonMenuItem>(R.id.item_relationship).setRightTextName(it.second)
            findViewById<CommonMenuItem>(R.id.item_relationship).setRightTextColor(com.aldemex.baseui.R.color.text_secondary)

            // Enabled only if the chosen code differs from the original identity and, for code 4,
            // an expiry date has been picked (the row text is no longer the placeholder). Example:
            // identity 3, user picks 4 with no date, so the button is disabled; picking a date
            // re-emits the relationship and it becomes enabled.
            findViewById<TextView>(R.id.title_bar_text_right).isEnabled =
                (it.first != identity && !(it.first == 4 && TextUtils.equals(findViewById<CommonMenuItem>(R.id.item_expire_time).rightText, getString(R.string.warn_pls_choose))))
            // Every relationship change hides the existing-owner tips and list. Only a non-empty
            // successful ownerList shows them again.
            findViewById<QMUIRoundFrameLayout>(R.id.layout_tips).fillVisible(false)
            findViewById<TextView>(R.id.text_tag_property).fillVisible(false)
            findViewById<RecyclerView>(R.id.recycler_existing_person).fillVisible(false)

            // The expiry date row appears only for code 4.
            findViewById<CommonMenuItem>(R.id.item_expire_time).fillVisible(it.first == 4)
        }
        viewModel.ownerList.observe(this) {
            delayLoadingDialog.dismiss()
            // Non-success states only dismiss the dialog and leave visibility unchanged.
            if (it?.status == StateData.DataStatus.SUCCESS) {
                // toMutableList copies the list but not its ExistingOwner elements, so the adapter
                // and the view model share the same objects.
                val ownerList = it.data?.toMutableList()
                if (ownerList.isNullOrEmpty()) {
                    findViewById<QMUIRoundFrameLayout>(R.id.layout_tips).fillVisible(false)
                    findViewById<TextView>(R.id.text_tag_property).fillVisible(false)
                    findViewById<RecyclerView>(R.id.recycler_existing_person).fillVisible(false)
                } else {
                    findViewById<QMUIRoundFrameLayout>(R.id.layout_tips).fillVisible(true)
                    findViewById<TextView>(R.id.text_tag_property).fillVisible(true)
                    findViewById<RecyclerView>(R.id.recycler_existing_person).fillVisible(true)
                    ownerAdapter.setNewData(ownerList)
                }
            }
        }
        viewModel.loadingDialog.observe(this) {
            if (it == true) {
                delayLoadingDialog.show()
            } else {
                delayLoadingDialog.dismiss()
            }
        }
        viewModel.name.observe(this) {
            // Name and avatar fill the owner card, which initActType makes visible only in modify
            // mode.
            matchTrue(activityType == TYPE_MODIFY) {
                it?.let {
                    findViewById<View>(R.id.layout_owner).findViewById<TextView>(R.id.text_item_name).text = it
                }
            }
        }
        viewModel.avatarUrl.observe(this) {
            matchTrue(activityType == TYPE_MODIFY) {
                it?.let {
                    val view: QMUIRadiusImageView2 = findViewById<View>(R.id.layout_owner).findViewById(R.id.image_item_head)
                    Glide.with(this).load(it).placeholder(R.drawable.def_icon).into(view)
                }
            }
        }
        viewModel.customerId.observe(this){
            this.customerId = it
        }
        viewModel.mobile.observe(this){
            this.mobile = it
        }
        viewModel.vip.observe(this){
            // A null value hides the VIP tag as well as false.
            findViewById<View>(R.id.layout_owner).findViewById<TextView>(R.id.vip_tag).fillVisible(it == true)
        }
        viewModel.modifyMemberStatus.observe(this){
            if (it?.status == StateData.DataStatus.SUCCESS) {
                // Only isUserExist == false leads anywhere; true or null leaves the screen open
                // and does nothing.
                if (it.data?.isUserExist == false) {
                    EventBus.getDefault().post(DetailReloadEvent())
                    // In add mode the invitation screen is opened for a result, and a RESULT_OK
                    // under FINISH_REQUEST_CODE closes this screen. In modify mode it closes at
                    // once.
                    if(activityType == TYPE_ADD){
                        val recoderId = it.data?.recordId
                        val intent = Intent(this, OrdinaryPropertyInvitationActivity::class.java)
                        intent.putExtra("is_owner", false)
                        intent.putExtra("project_name", viewModel.projectPair.value?.second)
                        intent.putExtra("project_code", viewModel.projectPair.value?.first)
                        intent.putExtra("house_name", viewModel.housePair.value?.second)
                        intent.putExtra("house_code", viewModel.housePair.value?.first)
                        intent.putExtra("mobile", viewModel.mobile.value)
                        intent.putExtra("relationship_name", viewModel.relationship.value?.second)
                        intent.putExtra("relationship_code", viewModel.relationship.value?.first)
                        intent.putExtra("record_id", recoderId)
                        intent.putExtra("customer_id", customerId)
                        startActivityForResult(intent, FINISH_REQUEST_CODE)
                    } else {
                        finish()
                    }
                }
            }
        }
        // The owner result always opens the invitation screen with is_owner true and the server's
        // code URL, then finishes immediately without waiting for a result.
        viewModel.modifyOwnerStatus.observe(this) {
            if (it?.status == StateData.DataStatus.SUCCESS) {
                if (it.data?.isUserExist == false) {
                    EventBus.getDefault().post(DetailReloadEvent())
                    val codeUrl = it.data?.codeUrl
                    val recoderId = it.data?.recordId
                    val intent = Intent(this, OrdinaryPropertyInvitationActivity::class.java)
                    intent.putExtra("is_owner", true)
                    intent.putExtra(
                        "project_name",
                        viewModel.projectPair.value?.second
                    )
                    intent.putExtra(
                        "house_name",
                        viewModel.housePair.value?.second
                    )
                    intent.putExtra(
                        "relationship_name",
                        viewModel.relationship.value?.second
                    )
                    intent.putExtra("code_url", codeUrl)
                    intent.putExtra("record_id", recoderId)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * Returns silently if project, house, relationship or customerId is missing. A code other than
     * 1, 3 or 4 sends nothing.
     */
    private fun postAdd() {
        val projectData = viewModel.projectPair.value ?: return
        val buildingData = viewModel.housePair.value ?: return
        val relationShipData = viewModel.relationship.value ?: return
        val customId = this.customerId?: return
        val projectCode = "${projectData.first}"
        val houseCode = "${buildingData.first}"
        val relationshipCode = relationShipData.first
        val ownerList = viewModel.ownerList.value?.data.orEmpty()
        when (relationshipCode) {
            1 -> {
                val addOwnerInfoBody = BindAssetsBody(customId, projectCode, houseCode, "$relationshipCode")
                // Sends each existing owner's relationId with its current propertyStatus,
                // including changes made in showStatusDialog.
                val modifyStatusList = ownerList.map { ModifyStatusBody( it.relationId, it.propertyStatus ) }
                viewModel.insertOwnerInfo(addOwnerInfoBody, modifyStatusList)
            }
            3, 4 -> {
                // Code 3 sends no expiry. Code 4 sends the row's yyyy-MM-dd text with the
                // end-of-day time appended by formatServerTime.
                val expireTime: String? = matchValue( relationShipData.first == 3, null, formatServerTime(expireTime = findViewById<CommonMenuItem>(R.id.item_expire_time).rightText))
                val addMemberInfoBody = BindAssetsBody(customId, projectCode, houseCode, "$relationshipCode", expireTime)
                viewModel.insertMemberInfo(addMemberInfoBody)
            }
        }
    }

    /**
     * Same checks and branches as postAdd, and it also requires relation_id from the intent.
     * ModifyAssetsBody takes house code before project code.
     */
    private fun postModify() {
        val projectData = viewModel.projectPair.value ?: return
        val buildingData = viewModel.housePair.value ?: return
        val relationShipData = viewModel.relationship.value ?: return
        val customId = this.customerId?: return
        val relationId = this.relationId?: return
        val relationshipCode = relationShipData.first
        val ownerList = viewModel.ownerList.value?.data.orEmpty()
        when (relationshipCode) {
            1 -> {
                val bindOwnerBody = ModifyAssetsBody( customId, relationshipCode, relationId, "${buildingData.first}","${projectData.first}" )
                val modifyStatusList = ownerList.map { ModifyStatusBody( it.relationId, it.propertyStatus ) }
                viewModel.updateOwnerInfo(bindOwnerBody, modifyStatusList)
            }
            3, 4 -> {
                val expireTime: String? = matchValue( relationShipData.first == 3, null, formatServerTime(expireTime = findViewById<CommonMenuItem>(R.id.item_expire_time).rightText))
                val bindMemberBody = ModifyAssetsBody( customId, relationshipCode, relationId, "${buildingData.first}","${projectData.first}" , expireTime)
                viewModel.updateMemberInfo(bindMemberBody)
            }
        }
    }

    /**
     * Modify mode shows the owner card labelled with the current identity, hides its arrow, and
     * locks the project and house rows, so only the relationship can change.
     */
    private  fun initActType() {
        if (activityType == TYPE_MODIFY) {
            findViewById<View>(R.id.layout_owner).fillVisible(true)
            findViewById<View>(R.id.layout_owner).findViewById<TextView>(R.id.text_item_identify).text = relationshipsMap[identity]
            findViewById<View>(R.id.layout_owner).findViewById<ImageView>(R.id.image_item_arrow).fillVisible(false)

            findViewById<CommonMenuItem>(R.id.item_project).apply {
                isEnabled = false
                setRightImageVisibility(false)
            }
            findViewById<CommonMenuItem>(R.id.item_house).apply {
                isEnabled = false
                setRightImageVisibility(false)
            }

            findViewById<CommonMenuItem>(R.id.item_relationship).setRightTextName(getString(R.string.modify_identity_action_modify))

            // The project is prefilled only when both the code and the name extras are non-empty.
            if (!TextUtils.isEmpty(projectCode) && !TextUtils.isEmpty(projectName)) {
                viewModel.projectPair.upgradeValue(Pair(projectCode.orEmpty(), projectName))
            }

            // Set the house after the project so the house is not cleared by the project update
            AsyncLooper.handler.postDelayed({
                viewModel.housePair.refreshValue(Pair(houseCode, houseName))
            }, 500)

        }
    }

    /**
     * Ignores rows that are not ExistingOwner. index is -1 when the current status is not 1–4.
     */
    private fun showStatusDialog(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val item = adapter.getItem(position) as? ExistingOwner ?: return
        val statusList = ownerStatusMap.map { it.value }
        val index = ownerStatusMap.map { it.key }.indexOf(item.propertyStatus)
        AppUtils.hideKeyBoard(this)
        RoundPickerView().showWithIndex(
            this,
            getString(R.string.common_owner_status_title),
            statusList,
            index
        ) { which ->
            item.propertyStatus = ownerStatusMap.toList()[which].first
            adapter.notifyItemChanged(position)
        }
    }

    private fun initPicker() {
        AppUtils.hideKeyBoard(this)
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Day 1, plus one month, plus ten years: the range ends on the first day of next month,
        // ten years ahead. The range starts today.
        endDate[Calendar.DATE] = 1
        endDate.add(Calendar.MONTH, 1)
        endDate.add(Calendar.YEAR, 10)
        val pvTime = TimePickerBuilder(this) { date, _ ->
            formatMyTime(date.time)
         }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setContentTextSize(18)
            .setTitleSize(20)
            .setOutSideCancelable(true)
            .isCyclic(false)
            .setTitleColor(Color.WHITE)
            .setSubmitColor(resources.getColor(com.valletra.R.color.colorPrimary))
            .setCancelColor(resources.getColor(com.valletra.R.color.colorPrimary))
            .setTitleBgColor(Color.WHITE)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true).isDialog(false).build()

        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }

    /**
     * The picked date is written into the expiry row first. Re-emitting the unchanged relationship
     * then makes its observer re-check the confirm button, which reads this row's text.
     */
    private fun formatMyTime(millSeconds: Long) {
        val  mytime = TimeUtil.longToFormatDate(millSeconds, "yyyy-MM-dd")
        findViewById<CommonMenuItem>(R.id.item_expire_time).apply {
            setRightTextColor(com.aldemex.baseui.R.color.text_secondary)
            setRightTextName(mytime)
        }
        viewModel.relationship.value?.let { viewModel.relationship.refreshValue(it) }
    }

    /**
     * Turns the picked day into that day's last second, in the form yyyy-MM-dd 23:59:59.
     */
    private fun formatServerTime(expireTime:String):String{
        return "$expireTime 23:59:59"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers change nothing. Missing "code" or "name" extras become empty strings.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PROJECT_REQUEST_CODE -> {
                    data?.let {
                        viewModel.projectPair.upgradeValue(
                            Pair(
                                it.getStringExtra("code") ?: "",
                                it.getStringExtra("name") ?: ""
                            )
                        )
                    }
                }

                HOUSE_REQUEST_CODE -> {
                    data?.let { viewModel.housePair.upgradeValue(Pair(
                                                it.getStringExtra("code") ?: "",
                                                it.getStringExtra("name") ?: ""
                    ))
                    }
                }

                // The invitation screen returned RESULT_OK, so this screen closes as well.
                FINISH_REQUEST_CODE -> {
                    finish()
                }
            }
        }
    }

    /**
     * Intent keys for starting this screen, the two mode values for EXTRA_ACTIVITY_TYPE, and three
     * distinct request codes used by onActivityResult.
     */
    companion object {
        const val EXTRA_ACTIVITY_TYPE : String = "EXTRA_ACTIVITY_TYPE"
        const val EXTRA_PROJECT_NAME : String = "project_name"
        const val EXTRA_HOUSE_NAME : String = "house_name"
        const val EXTRA_PROJECT_CODE : String = "project_code"
        const val EXTRA_HOUSE_CODE : String = "house_code"
        const val EXTRA_IDENTITY : String = "identity"
        const val EXTRA_RELATION_ID : String = "relation_id"

        const val TYPE_ADD = 1
        const val TYPE_MODIFY = 2
        private const val PROJECT_REQUEST_CODE = 3
        private const val HOUSE_REQUEST_CODE = 4
        private const val FINISH_REQUEST_CODE = 5
    }
}
