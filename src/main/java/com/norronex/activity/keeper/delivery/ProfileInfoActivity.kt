/*
 * Shows one delivery record's review profile in sections for verified owners, family, members,
 * emergency contact and cars, and lets the reviewer pass or fail the record. Intent extras choose
 * the mode: the default mode loads the record through DeliveryDetailVm, and the other mode shows a
 * member list passed in the intent without loading anything. Each LiveData observer makes its
 * section visible and fills it when data arrives. A pass goes through a confirmation dialog to
 * vm.pass, and a success reloads the record and posts ValidationRefresh. A failure is handled on a
 * routed screen, and an OK result from it triggers a reload.
 */
package com.norronex.activity.keeper.delivery

import android.content.Intent
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.norronex.activity.BaseCommonTopBarActivity
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.activity.keeper.delivery.adapter.CarAdapter
import com.norronex.activity.keeper.delivery.adapter.MemberAdapter
import com.norronex.activity.keeper.delivery.adapter.ProfileInfoAdapter
import com.norronex.activity.keeper.delivery.vm.DeliveryDetailVm
import com.norronex.adapter.NullRouterCallback
import com.norronex.livedata.statelivedata.StateData
import com.norronex.util.DisplayUtil
import com.norronex.util.itemdecoration.HorizontalDividerItemDecoration
import com.norronex.util.itemdecoration.ItemDecorationUtil
import com.aldemex.baseui.helper.VkDialogHelper
import com.aldemex.libvanke.router.Router
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.activity_profile_info.*
import org.greenrobot.eventbus.EventBus

class ProfileInfoActivity : BaseCommonTopBarActivity() {
    // Emergency contact relation codes mapped to their display labels
    private val emergencyRelationships: Map<Int, String> by lazy {
        // A relation code not in this map, such as 3, gives null at the lookup in the emergency
        // observer, and orEmpty turns that into a blank label.
        mapOf(
            2 to getString(R.string.delivery_emergency_relationship_lover),
            6 to getString(R.string.delivery_emergency_relationship_relatives),
            10 to getString(R.string.delivery_emergency_relationship_friends),
            100 to getString(R.string.delivery_emergency_relationship_other)
        )
    }
    /**
     * A missing extra gives TYPE_ALL, and the branch at the end of initViewsAndEvents treats any
     * value other than TYPE_ALL as member mode.
     */
    val type: Int by lazy {
        intent.getIntExtra(
            TYPE,
            TYPE_ALL
        )
    }
    /**
     * Defaults to -1 when the extra is absent, and is passed unchanged to loadData, pass and the
     * failure route.
     */
    val recordId: Int by lazy { intent.getIntExtra("data", -1) }
    val status: Int by lazy { intent.getIntExtra("extra", -1) }
    /**
     * Set only when the member click handler relaunches this screen, so it is null in TYPE_ALL
     * mode.
     */
    val member: ArrayList<Member>? by lazy { intent.getParcelableArrayListExtra(MEMBER) }

    /**
     * Assigned at the end of initViewsAndEvents so onActivityResult can reload the record, and
     * stays null until then.
     */
    var viewModel: DeliveryDetailVm? = null

    override fun getTopTitle(): String {
        return ""
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        mHelper.setBackgroundDividerEnabled(false)
        mCloseView.setImageResource(R.drawable.top_back)
        val vm = ViewModelProviders.of(this).get(DeliveryDetailVm::class.java)
        val profileAdapter = ProfileInfoAdapter()
        val carAdapter = CarAdapter()
        val memberAdapter = MemberAdapter()
        // The handler ignores which row was tapped and passes the whole memberList to a new
        // instance of this screen in TYPE_MEMBER mode; a null or empty list does nothing.
        memberAdapter.setOnItemClickListener { _, _, _ ->
            (vm.memberList.value)?.let {
                if (it.isNotEmpty()) {
                    val intent = Intent(this@ProfileInfoActivity, ProfileInfoActivity::class.java)
                    intent.putParcelableArrayListExtra(MEMBER, it)
                    intent.putExtra(TYPE, TYPE_MEMBER)
                    startActivity(intent)
                }
            }
        }
        recycler_verify.apply {
            layoutManager = LinearLayoutManager(this@ProfileInfoActivity)
            adapter = profileAdapter
            addItemDecoration(
                ItemDecorationUtil.getItemDecoration(
                    this@ProfileInfoActivity, com.aldemex.baseui.R.color.transparent, 10f, false, false
                )
            )
        }
        // One decoration instance is shared by the members and car lists, each with a 20dp margin
        // on one side.
        val decoration = HorizontalDividerItemDecoration.Builder(this)
            .margin(DisplayUtil.dp2px(20f), 0)
            .build()
        recycler_members.apply {
            layoutManager = LinearLayoutManager(this@ProfileInfoActivity)
            adapter = memberAdapter
            addItemDecoration(decoration)
        }
        recycler_car.apply {
            layoutManager = LinearLayoutManager(this@ProfileInfoActivity)
            adapter = carAdapter
            addItemDecoration(decoration)
        }
        // Failure is decided on the routed screen, and its result comes back to onActivityResult
        // under REQUEST_FAILED.
        btn_failed.setOnClickListener {
            Router.getInstance().build("/keeper/delivery/data_review_failed")
                .withInt("data", recordId)
                .start(this, REQUEST_FAILED, NullRouterCallback())
        }
        btn_passed.setOnClickListener {
            // Only the positive button calls pass, and the outcome arrives later through
            // deliveryReviewStatus.
            VkDialogHelper.showMessageDialog(
                this,
                null,
                "确认审核通过吗？",
                getString(R.string.btn_confirm),
                getString(R.string.btn_cancel),
                { dialog, _ ->
                    dialog.dismiss()
                    vm.pass(recordId, 3)
                },
                { dialog, _ ->
                    dialog.dismiss()
                })
        }
        vm.showActions.observe(this) {
            // A null value counts as false.
            layout_actions.fillVisible(it == true)
        }
        // These observers only ever show sections, so a section shown once stays visible even if a
        // later list is null or empty.
        vm.ownerList.observe(this) {
            if (it.isNullOrEmpty()) {
                return@observe
            }
            text_verify_info_title.fillVisible(true)
            recycler_verify.fillVisible(true)
            profileAdapter.setNewData(it)
        }
        vm.family.observe(this) {
            // A null family leaves the whole family block untouched.
            it?.let {
                text_family_info_title.fillVisible(true)
                item_member_count.fillVisible(true)
                item_live_often.fillVisible(true)
                item_permanent_resident.fillVisible(true)
                item_member_count.setRightTextName(it.memberCount.toString())
                item_live_often.setRightTextName(
                    matchValue(it.isLiveHere, getString(R.string.delivery_answer_yes), getString(R.string.delivery_answer_no))
                )
                item_permanent_resident.setRightTextName(it.address)
            }
        }
        vm.memberList.observe(this) {
            if (it.isNullOrEmpty()) {
                return@observe
            }
            text_member_info_title.fillVisible(true)
            text_member_info_remark.fillVisible(true)
            recycler_members.fillVisible(true)
            memberAdapter.setNewData(it)
        }
        vm.emergencyList.observe(this) {
            if (it.isNullOrEmpty()) {
                return@observe
            }
            // Only the first contact is displayed; the later ones are ignored.
            it.getOrNull(0)?.let { emergency ->
                text_emergency_contact_title.fillVisible(true)
                text_emergency_contact_remark.fillVisible(true)
                item_emergency_name.fillVisible(true)
                item_emergency_phone.fillVisible(true)
                item_emergency_relationship.fillVisible(true)
                item_emergency_name.setRightTextName(emergency.name)
                item_emergency_phone.setRightTextName(emergency.mobile)
                item_emergency_relationship.setRightTextName(emergencyRelationships[emergency.relation].orEmpty())
            }
        }
        vm.carList.observe(this) {
            if (it.isNullOrEmpty()) {
                return@observe
            }
            text_car_info_title.fillVisible(true)
            recycler_car.fillVisible(true)
            carAdapter.setNewData(it)
        }
        vm.deliveryReviewStatus.observe(this) {
            // Only SUCCESS is handled: it reloads the record to refresh the sections and notifies
            // EventBus subscribers, and every other state, including null, does nothing.
            when (it?.status) {
                StateData.DataStatus.SUCCESS -> {
                    vm.loadData(recordId)
                    EventBus.getDefault().post(ValidationRefresh())
                }
                else -> {
                }
            }
        }
        vm.status.observe(this) {
            // Drives the loading, content and error states of the view returned by
            // getLoadingTargetView.
            when (it?.status) {
                StateData.DataStatus.LOADING -> showLoading("")
                StateData.DataStatus.SUCCESS -> restore()
                StateData.DataStatus.ERROR -> showError(
                    null,
                    R.mipmap.icon_empty_contentx,
                    null,
                    null
                )
                else -> {
                }
            }
        }
        // In member mode nothing is loaded, so no loading or status states appear, and only the
        // verify section is retitled and filled.
        when (type) {
            TYPE_ALL -> vm.loadData(recordId)
            else -> {
                text_verify_info_title.fillVisible(true)
                text_verify_info_title.text = getString(R.string.delivery_house_member_group_title)
                recycler_verify.fillVisible(true)
                // Each Member becomes an Owner with an empty first field, and a null member extra
                // passes null to the adapter.
                profileAdapter.setNewData(member?.map { Owner("", it.name, it.idType, it.idNumber, it.avatar, it.mobile, it.images) }?.toMutableList())
            }
        }
        viewModel = vm
    }

    override fun getLoadingTargetView(): NestedScrollView? = findViewById(R.id.layout_scroll)

    override fun getChildContentViewLayoutID(): Int {
        return R.layout.activity_profile_info
    }

    /**
     * A reload happens only when the failure screen returns RESULT_OK; a cancel or a result for
     * any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_FAILED) {
            viewModel?.loadData(recordId)
        }
    }

    companion object {
        const val TYPE_ALL = 1
        const val TYPE_MEMBER = 2
        const val TYPE = "type"
        const val MEMBER = "member"
        /**
         * Equals 16, and it only has to stay distinct from any other request code this activity
         * uses.
         */
        const val REQUEST_FAILED = 0x10
    }
}
