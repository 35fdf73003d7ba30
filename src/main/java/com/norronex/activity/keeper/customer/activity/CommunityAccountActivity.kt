/*
 * Shows a community customer's account screen. It reads a customer id and code from the launching
 * intent and asks AccountRepository to load the detail. AccountDetailViewModel's LiveData then
 * fills the toolbar, menu rows, ID line and property list. Until a detail arrives the views show
 * the "- -" placeholder, and handlers that need the customer do nothing while the stored detail is
 * null. A successful load chains a load of inter-service data by customer code, while a failure
 * offers a retry. Property rows are cut to three behind a toggling footer, and a tips notification
 * flags missing or mismatched identity data.
 */
package com.norronex.activity.keeper.customer.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norronex.CommonRepository
import com.norronex.activity.common.CustomFooterTipView
import com.norronex.activity.common.resident.view.ResidentHouseActivity
import com.norronex.activity.common.task.TaskReportActivity
import com.norronex.activity.common.web.WebViewActivity
import com.norronex.activity.extension.AsyncLooper
import com.norronex.activity.extension.Mobclick
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.activity.keeper.customer.AccountDetail
import com.norronex.activity.keeper.customer.AccountRepository
import com.norronex.activity.keeper.customer.SmartTagsGroup
import com.norronex.activity.keeper.customer.adapter.AccountPropertyAdapter
import com.norronex.activity.keeper.customer.model.AccountPropertyItem
import com.norronex.activity.keeper.customer.viewmodel.AccountDetailViewModel
import com.norronex.commonview.DelayLoadingDialog
import com.norronex.commonview.dialog.SelectionsBottomSheetDialog
import com.norronex.http.response.BusinessTypesResponse
import com.norronex.livedata.statelivedata.StateData
import com.aldemex.baseui.widget.CommonMenuItem
import com.aldemex.baseui.widget.notification.AppNotification
import com.aldemex.baseui.widget.notification.INotification
import com.aldemex.libvanke.router.Router
import com.aldemex.libvanke.util.DisplayUtil
import com.aldemex.wyguide.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class CommunityAccountActivity : BaseAccountActivity() {

    /**
     * Single placeholder for every empty or unloaded slot: subtitle parts, title, counts, tag and
     * VIP rows, and the ID line.
     */
    private val defaultValue = "- -"

    @JvmField
    var mCustomerCode: String? = null

    @JvmField
    var mCustomerId: String? = null

    /**
     * All setup lives in initView, and savedInstanceState is not read, so the screen is rebuilt by
     * loading from the repository again.
     */
    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * Read once from the launching intent on first use; a missing extra stays null and is still
     * passed to loadAccountDetail and to the retry.
     */
    private val customerId: String? by lazy {
        intent.getStringExtra(CUSTOMER_ID)
    }
    /**
     * Used by the work order and complaint routes and by loadInterService, so those work before
     * the detail has loaded.
     */
    private val customerCode: String? by lazy {
        intent.getStringExtra(CUSTOMER_CODE)
    }
    /**
     * Touching outside does not close it. It is shown at the end of initView and dismissed on the
     * first detail emission of any status.
     */
    private val delayLoadingDialog: DelayLoadingDialog by lazy {
        DelayLoadingDialog(this).apply {
            setCanceledOnTouchOutside(false)
        }
    }
    /**
     * Assigned only after a successful load; click handlers that need customer data return early
     * while it is null.
     */
    private var detail: AccountDetail? = null
    /**
     * May be null, which is why it is observed with a safe call.
     */
    private val businessTypesLiveData = CommonRepository.getBusinessTypes()
    /**
     * Replaced wholesale whenever business types arrive with data; until then the report button
     * finds nothing and only shows its toast.
     */
    private var businessTypes = arrayListOf<BusinessTypesResponse.Data>()

    private fun initView() {
        // Scoped to this activity, so the observers below live and die with it.
        val model = ViewModelProviders.of(this).get(AccountDetailViewModel::class.java)
        mToolbarBg.setBackgroundResource(R.drawable.def_icon)
        mSubTitleTv.setTextColor(ContextCompat.getColor(this, R.color.secondary_text_color))
        setSubTitle(
            getString(
                R.string.community_acc_subtitle_format,
                defaultValue,
                defaultValue
            ))
        // Opens the modify route with no extras attached.
        showRightTvMenu(getString(R.string.community_acc_right_modify_text)) {
            Router.getInstance().build("/keeper/customer/community/customer_modify").start()
        }
        mRightMenuTv.setPadding(0, 0, 0, 0)
        // init recycler view
        findViewById<RecyclerView>(R.id.recycler_property).apply {
            layoutManager = LinearLayoutManager(this@CommunityAccountActivity)
            adapter = propertyAdapter
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@CommunityAccountActivity)
                    .color(
                        ContextCompat.getColor(
                            this@CommunityAccountActivity,
                            R.color.V4_F4
                        )
                    )
                    .margin(DisplayUtil.dp2px(20F), 0).build()
            )
        }
        // on邀请member
        mInvitation.setOnClickListener {
            detail?.let {
                Mobclick(this, "customer_zhuzher")
                val intent = Intent(this, WebViewActivity::class.java)
                // Builds the page address by appending "?mobile=" and the customer's mobile to
                // inviteUrl, without encoding.
                intent.putExtra("url", "${it.inviteUrl}?mobile=${it.mobile}")
                startActivity(intent)
            }
        }
        // on按钮 报事
        mReport.setOnClickListener {
            detail?.apply {
                // Searches the most recently received business types for the entry whose code is
                // "BUCR02"; its code, address type and name become the report screen's extras.
                val ownerTask = this@CommunityAccountActivity.businessTypes.firstOrNull {
                    it.code == "BUCR02"
                }
                if (ownerTask != null) {
                    Mobclick(this@CommunityAccountActivity, "customer_help")
                    val intent =
                        Intent(this@CommunityAccountActivity, TaskReportActivity::class.java)
                    intent.putExtra("firstType", ownerTask.code)
                    intent.putExtra("task_type", ownerTask.related_address_type)
                    intent.putExtra("title", ownerTask.name)
                    intent.putExtra("project_code", AccountRepository.currentProjectCode)
                    intent.putExtra("project_name", AccountRepository.currentProjectName)
                    startActivity(intent)
                    // Returning from apply skips the toast below, so the toast appears only when
                    // no matching business type was found.
                    return@apply
                }
                showToast("尚未开通代客报事权限")
            }
        }
        // on联系ta
        mConnect.setOnClickListener {
            // Captures the field into a local non-null value so the lambda works on one stable
            // detail.
            val detail = detail ?: return@setOnClickListener
            Mobclick(this, "customer_contact")
            // Passes the single mobile as a list because actionCall builds one dial choice per
            // entry.
            actionCall(listOf(detail.mobile))
        }
        // on 标签
        findViewById<CommonMenuItem>(R.id.acc_tag).setOnClickListener {
            val detail = detail ?: return@setOnClickListener
            Mobclick(this, "customer_tag")
            // Copies the tag groups into an ArrayList because withParcelableArrayList takes that
            // type; read_only opens the filter for viewing only.
            val list = arrayListOf<SmartTagsGroup>().apply {
                addAll(detail.tagInfo)
            }
            Router.getInstance().build("/keeper/customer/tag/tag_filter").withBoolean("read_only", true)
                .withParcelableArrayList("data", list).start()
        }
        // on 工单
        findViewById<CommonMenuItem>(R.id.acc_work_order).setOnClickListener {
            Mobclick(this, "customer_workorder")
            Router.getInstance().build("/common/resident/task/list")
                .withString("CUSTOMER_CODE", customerCode)
                .start()
        }
        // on 投诉
        findViewById<CommonMenuItem>(R.id.acc_complain).setOnClickListener {
            Mobclick(this, "customer_complain")
            Router.getInstance().build("/common/complain/list")
                .withString("CUSTOMER_CODE", customerCode)
                .start()
        }
        // on 帖子
        findViewById<CommonMenuItem>(R.id.acc_post).setOnClickListener {
            Mobclick(this, "customer_post")
            // Before the detail loads the route gets an empty id, unlike the work order and
            // complaint rows, which use the intent's customer code.
            Router.getInstance().build("/keeper/customer/community/post")
                .withString("id", detail?.id ?: "")
                .start()
        }
        // on 活动记录
        findViewById<CommonMenuItem>(R.id.acc_act_record).setOnClickListener {
            Mobclick(this, "customer_activity")
            Router.getInstance().build("/keeper/customer/community/activity")
                .withString("id", detail?.id ?: "")
                .start()
        }
        // 房屋
        propertyAdapter.setOnItemClickListener { _, _, position ->
            val item = propertiesList.getOrNull(position) ?: return@setOnItemClickListener
            // Only house items with a non-empty code open the house screen; other property types
            // ignore taps.
            when (item.propertyType) {
                AccountPropertyItem.PropertyType.HOUSE -> {
                    if (!item.code.isNullOrEmpty()) {
                        Mobclick(this, "customer_house")
                        val intent = Intent(this, ResidentHouseActivity::class.java)
                        intent.putExtra("HOUSE_NAME", item.name)
                        intent.putExtra("HOUSE_CODE", item.code)
                        startActivity(intent)
                    }
                }
                else -> {}
            }
        }
        // observing
        model.properties.observe(this, Observer {
            it ?: return@Observer
            // The adapter is pointed at propertiesList before the list is cleared and refilled;
            // refreshProperties at the end then sets the rows actually shown.
            propertyAdapter.setNewData(propertiesList)
            propertyAdapter.removeAllFooterView()
            propertiesList.clear()
            propertiesList.addAll(it)
            // Resets the toggle so the refreshProperties call below collapses the list and labels
            // the footer for expanding.
            mIsExpand = false
            // The listener is set again on every emission; each tap flips between the first three
            // rows and the full list.
            footerView.getContentView().setOnClickListener {
                refreshProperties()
            }
            // The footer is added only for more than three items; with three or fewer the
            // collapsed view already holds every row.
            if (it.size > 3) {
                propertyAdapter.addFooterView(footerView.getContentView())
            }
            refreshProperties()
        })
        model.detail.observe(this, Observer {
            it ?: return@Observer
            // Dismissed for both success and failure, before the status is checked.
            delayLoadingDialog.dismiss()
            if (it.status == StateData.DataStatus.SUCCESS) {
                val detail = it.data ?: return@Observer
                // restore() runs before the new detail is stored and drawn, and a success without
                // data returns before both.
                restore()
                this@CommunityAccountActivity.detail = detail
                fillDetail(detail)
                // Inter-service data is requested only after a successful detail load, keyed by
                // customer code rather than id.
                AccountRepository.loadInterService(customerCode)
            } else {
                // The retry shows the base loading state and requests the detail again; the next
                // emission lands back in this observer.
                showError("数据加载失败", com.aldemex.baseui.R.drawable.icon_error_noservice, "点击重试") {
                    showLoading(null)
                    AccountRepository.loadAccountDetail(customerId)
                }
            }
        })
        model.historyTask.observe(this, Observer {
            findViewById<CommonMenuItem>(R.id.acc_work_order).apply {
                // A null emission or null count shows the placeholder instead of a number.
                rightTextName = it?.count?.toString() ?: defaultValue
            }
        })
        model.complaintTask.observe(this, Observer {
            findViewById<CommonMenuItem>(R.id.acc_complain).apply {
                rightTextName = it?.count?.toString() ?: defaultValue
            }
        })
        businessTypesLiveData?.observe(this, Observer {
            it ?: return@Observer
            // An emission without data leaves the previous business types in place.
            it.data?.apply {
                businessTypes.clear()
                businessTypes.addAll(this)
            }
        })
        // Starts the load only after every observer is registered; the dialog then covers the
        // screen until the first detail emission.
        AccountRepository.loadAccountDetail(customerId)
        delayLoadingDialog.show()
    }

    private fun fillDetail(detail: AccountDetail) {
        // An empty nickname becomes "- -", and matchValue is given age == 0, the placeholder and
        // the age for the second slot.
        setSubTitle(
            getString(
                R.string.community_acc_subtitle_format,
                detail.nickName.let {
                    if (it.isEmpty()) {
                        defaultValue
                    } else {
                        it
                    }
                },
                matchValue(detail.age == 0, defaultValue, detail.age)
            ))
        // Title cases: no real name and a gender other than 1 or 2 gives "- -"; gender 1 with an
        // empty name gives "- - 先生"; gender 2 with "Li" gives "Li 女士"; gender 3 with "Li" gives
        // "Li - -".
        mCollapsingToolbarLayout.title = if (
            detail.realName.isEmpty()
            && !listOf(1, 2).contains(detail.gender)
        ) {
            defaultValue
        } else if (detail.gender == 1) {
            "${detail.realName.let {
                if (it.isEmpty()) {
                    defaultValue
                } else {
                    it
                }
            }} 先生"
        } else if (detail.gender == 2) {
            "${detail.realName.let {
                if (it.isEmpty()) {
                    defaultValue
                } else {
                    it
                }
            }} 女士"
        } else {
            "${detail.realName} $defaultValue"
        }
        // The avatar loads into the toolbar background, replacing the def_icon set in initView.
        Glide.with(this).load(detail.avatarUrl).into(mToolbarBg)
        // The invitation button's visibility follows the inverse of zze.
        mInvitation.fillVisible(!detail.zze)
        findViewById<CommonMenuItem>(R.id.acc_vip).apply {
            // Lifts the single-line limit so long VIP lists wrap, aligned to the end.
            rightTv.maxLines = -1
            rightTv.ellipsize = null
            rightTv.isSingleLine = false
            rightTv.gravity = Gravity.END
            adapterTextLayout(true)
            if (detail.vipInfo.isEmpty()) {
                setRightTextColor(R.color.primary_text_color)
                rightTextName = defaultValue
            } else {
                setRightTextColor(R.color.p5)
                // Each VIP entry is its type name, a space and vipCardNo wrapped in quotes, or
                // just the name and space when the number is null; entries are joined by commas.
                rightTextName = detail.vipInfo.joinToString(separator = ",") {
                    "\"${it.vipTypeName} ${(it.vipCardNo?.apply {
                        if (length > 4) {
                            substring(length - 4, length)
                        } else {
                            this
                        }
                    } ?: "")}\""
                }
            }
        }
        // Flattens every group's tag names in order; groups [A,B] and [C] become the row text
        // "A","B","C".
        val tagList = arrayListOf<String>().apply {
            detail.tagInfo.forEach {
                addAll(it.tags.map { tag -> tag.tag })
            }
        }
        findViewById<CommonMenuItem>(R.id.acc_tag).apply {
            if (tagList.isEmpty()) {
                rightTextName = defaultValue
            } else {
                rightTextName = tagList.joinToString(separator = ",") {
                    "\"${it}\""
                }
            }
            rightTv.gravity = Gravity.END
            adapterTextLayout(true)
        }
        findViewById<CommonMenuItem>(R.id.acc_post).apply {
            rightTextName = detail.postCount.toString()
        }
        findViewById<CommonMenuItem>(R.id.acc_act_record).apply {
            rightTextName = detail.activityCount.toString()
        }
        // No id number shows the empty format with "- -". A type outside idMaps shows the empty
        // format with the masked number. A known type shows label plus masked number, with the
        // certified suffix only when isRealName.
        findViewById<TextView>(R.id.text_id_type).apply {
            text = detail.idNum.let {
                if (it.isNullOrEmpty()) {
                    getString(R.string.community_acc_id_value_empty, defaultValue)
                } else {
                    if (!idMaps.keys.contains(detail.idType)) {
                        getString(
                            R.string.community_acc_id_value_empty,
                            getEncrypted(detail.idType, detail.idNum)
                        )
                    } else {
                        if (detail.isRealName) {
                            getString(
                                R.string.community_acc_id_value_format,
                                idMaps[detail.idType],
                                getEncrypted(detail.idType, detail.idNum),
                                getString(R.string.community_acc_id_value_certified)
                            )
                        } else {
                            "${idMaps[detail.idType]}：${getEncrypted(detail.idType, detail.idNum)}"
                        }
                    }
                }
            }
        }
        // The call label is only replaced when the mobile is validated; otherwise the layout's
        // text stays.
        if (detail.isMobileValidated) {
            findViewById<TextView>(R.id.text_action_call).text = getString(R.string.community_acc_action_call_validated)
        }
        // Tips are checked on every successful load, after the views are filled.
        showTips(detail)
    }

    /**
     * The flag is flipped by refreshProperties after it sets the footer; true means the list is
     * currently cut to three rows.
     */
    private var mIsExpand = false

    public override fun getTopTitle(): CharSequence {
        return defaultValue
    }

    /**
     * One footer instance is reused across emissions and is removed and re-added by the properties
     * observer.
     */
    private val footerView: CustomFooterTipView by lazy {
        CustomFooterTipView(this)
    }

    protected override fun getChildContentViewLayoutID(): Int {
        return R.layout.activity_community_acc_layout
    }

    protected override fun isARouterParamInjectHere(): Boolean {
        return true
    }

    /**
     * With 5 items: the first call sees false, labels "显示更多" with a down arrow, flips to true and
     * shows 3 rows. A tap sees true, labels "收起" with an up arrow, flips to false and shows all 5.
     */
    private fun refreshProperties() {
        if (mIsExpand) {
            footerView.setText("收起").setTextDrawable(null, null,
                resources.getDrawable(R.drawable.ic_arrow_up), null)
        } else {
            footerView.setText("显示更多").setTextDrawable(null, null,
                resources.getDrawable(R.drawable.ic_arrow_down), null)
        }
        mIsExpand = !mIsExpand
        propertyAdapter.setNewData(
            if (mIsExpand) {
                // subList is a view over propertiesList, so the shown rows are the list's first
                // three and are not copied.
                propertiesList.subList(0, minOf(3, propertiesList.size))
            } else {
                propertiesList
            }
        )
    }

    /**
     * Label lookup by id type 1 to 10; a type outside these keys makes the ID line skip the label.
     */
    private val idMaps: Map<Int, String> by lazy {
        mapOf(
            1 to getString(R.string.account_modify_item_id_type_id_card),
            2 to getString(R.string.account_modify_item_id_type_passport),
            3 to getString(R.string.account_modify_item_id_type_hk_marcao_pass),
            4 to getString(R.string.account_modify_item_id_type_tw_pass),
            5 to getString(R.string.account_modify_item_id_type_foreigner_permanent_id_card),
            6 to getString(R.string.account_modify_item_id_type_residence_for_hk_macao),
            7 to getString(R.string.account_modify_item_id_type_residence_for_tw),
            8 to getString(R.string.account_modify_item_id_type_hk_id_card),
            9 to getString(R.string.account_modify_item_id_type_macao_id_card),
            10 to getString(R.string.account_modify_item_id_type_tw_id_card)
        )
    }

    /**
     * Owned by this activity and refilled in place on every properties emission, so the adapter
     * and sublists work on the same list.
     */
    private val propertiesList: ArrayList<AccountPropertyItem> by lazy {
        arrayListOf()
    }

    /**
     * The adapter shows layout_empty_data whenever it holds no rows.
     */
    private val propertyAdapter: AccountPropertyAdapter by lazy {
        AccountPropertyAdapter().also {
            it.setEmptyView(R.layout.layout_empty_data)
        }
    }

    override fun getLoadingTargetView(): View {
        return contentRl
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the repository's detail and inter-service values when the screen goes away, so
        // this customer's data does not remain stored there; the observers here skip null values.
        AccountRepository.accountDetail.value = null
        AccountRepository.interService.value = null
    }

    private fun actionCall(phones: List<String>) {
        // Offers one "拨打" row per number; the tapped index maps back to its number and opens the
        // dialer prefilled with it through ACTION_DIAL, which does not place the call.
        SelectionsBottomSheetDialog.Builder(this)
            .selections(phones.map {
                "拨打 $it"
            })
            .onItemClick { position ->
                phones.getOrNull(position)?.let { phone ->
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                }
            }
            .showCancel(true)
            .cancelText(getString(R.string.btn_cancel))
            .show()
    }

    companion object {
        const val CUSTOMER_ID = "customer_id"
        const val CUSTOMER_CODE = "customer_code"

        // Masks the middle of an id number, keeping more leading digits for id cards (type 1)
        @JvmStatic
        fun getEncrypted(idType: Int?, idNum: String?): String {
            // Null and empty input both return an empty string.
            idNum ?: return ""
            if (idNum.isEmpty()) {
                return ""
            }
            return if (idType == 1) {
                // For type 1, only numbers longer than 8 are masked, keeping the first 4 and last
                // 4 characters: "1234567890" masks indices 4 to 5 and gives "1234**7890".
                if (idNum.length > 8) {
                    idNum.mapIndexed { index, c ->
                        if (index in 4..(idNum.length - 5)) {
                            "*"
                        } else {
                            c
                        }
                    }.joinToString(separator = "")
                } else {
                    idNum
                }
            } else {
                // For other types, numbers longer than 5 keep the first character and last 4:
                // "A1234567" masks indices 1 to 3 and gives "A***4567"; shorter numbers return
                // unchanged.
                if (idNum.length > 5) {
                    idNum.mapIndexed { index, c ->
                        if (index in 1..(idNum.length - 5)) {
                            "*"
                        } else {
                            c
                        }
                    }.joinToString(separator = "")
                } else {
                    idNum
                }
            }
        }
    }

    private fun showTips(detail: AccountDetail) {
        // Only one message is chosen: a missing id number wins; otherwise isCheck 1 with an
        // unvalidated mobile, or isCheck 2 without real-name status, picks the mismatch text.
        var msg: CharSequence = ""
        if (detail.idNum.isNullOrEmpty()) {
            msg = "用户证件号缺少"
        } else {
            if (detail.isCheck == 1 && !detail.isMobileValidated) {
                msg = "姓名/手机号不匹配"
            } else if (detail.isCheck == 2 && !detail.isRealName) {
                msg = "姓名/证件号不匹配"
            }
        }
        if (msg.isNotEmpty()) {
            // Reading notificationView creates and shows the notification on its first access, so
            // it appears only when there is a message; the close icon and text are then wired on
            // its content.
            val cancel = notificationView?.contentView?.findViewById<ImageView>(R.id.ic_close)
            val text = notificationView?.contentView?.findViewById<TextView>(R.id.text_tips)
            cancel?.let {
                it.setOnClickListener {
                    notificationView?.dismiss()
                }
            }
            text?.apply {
                this.text = msg
            }
        }
    }

    /**
     * Cached for the activity's lifetime; no code here resets it, so every later read returns the
     * same instance.
     */
    private var notification: INotification? = null
    private var tipsView: View? = null
    /**
     * On first access this shows a notification built from layoutTips and the inflated tips view;
     * its lambda posts a dismiss 3000 ms later on AsyncLooper.handler.
     */
    private val notificationView: INotification?
        get() {
            if (notification == null) {
                notification = AppNotification.showNotification(
                    layoutTips,
                    tipsViewInnerVal,
                    null, null, -1
                ) {
                    AsyncLooper.handler.postDelayed({
                        notification?.dismiss()
                    }, 3000)
                }
            }
            return notification
        }

    /**
     * Inflated once without a parent, so it is given explicit full-width, wrap-height layout
     * params for the notification to use.
     */
    private val tipsViewInnerVal: View?
        get() {
            if (tipsView == null) {
                tipsView = layoutInflater.inflate(R.layout.layout_common_tips, null, false)
                tipsView?.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
            return tipsView
        }

}
