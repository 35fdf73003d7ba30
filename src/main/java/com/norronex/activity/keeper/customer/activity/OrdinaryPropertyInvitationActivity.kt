/*
 * Shows an invitation to a house: a QR code, a WeChat share button and an SMS button, all set up
 * from intent extras that are read lazily on first use. initViewsAndEvents fills the shared text
 * and listeners, then takes one of two paths by the owner flag. The owner path draws the QR code
 * straight from the passed code URL. The other path asks FdApiService to create a member
 * invitation, then fills expiry, status and the QR code from the reply and replaces shareLink with
 * the server's URL. The SMS button confirms in a dialog, then calls the owner or member SMS
 * endpoint on RmApiService.
 */
package com.norronex.activity.keeper.customer.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norronex.activity.BaseCommonTopBarActivity
import com.norronex.activity.extension.matchBoolean
import com.norronex.activity.extension.matchValue
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.keeper.customer.HouseSmsBody
import com.norronex.activity.keeper.customer.MemberCreationBody
import com.norronex.activity.keeper.customer.MemberInvitation
import com.norronex.activity.keeper.customer.RelationshipCode
import com.norronex.retrofit.core.FdApiService
import com.norronex.retrofit.core.RmApiService
import com.norronex.util.BitMapUtil
import com.norronex.util.DisplayUtil
import com.norronex.util.TimeUtil
import com.norronex.util.WeiXinUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.aldemex.baseui.helper.VkDialogHelper
import com.aldemex.baseui.widget.CommonMenuItem
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.HttpManager
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import com.aldemex.wyguide.R

class OrdinaryPropertyInvitationActivity : BaseCommonTopBarActivity() {

    /**
     * Keys for the extras read below; the relationship code and record id must be put as Int and
     * the owner flag as Boolean, because getIntExtra and getBooleanExtra return their default when
     * an extra is missing or of another type.
     */
    companion object {
        const val EXTRA_IS_OWNER = "is_owner"
        const val EXTRA_MOBILE = "mobile"
        const val EXTRA_CODE_URL = "code_url"
        const val EXTRA_PROJECT_CODE = "project_code"
        const val EXTRA_PROJECT_NAME = "project_name"
        const val EXTRA_HOUSE_CODE = "house_code"
        const val EXTRA_HOUSE_NAME = "house_name"
        const val EXTRA_RELATIONSHIP_CODE = "relationship_code"
        const val EXTRA_RELATIONSHIP_NAME = "relationship_name"
        const val EXTRA_RECORD_ID = "record_id"
        const val EXTRA_CUSTOMER_ID = "customer_id"
    }

    /**
     * Link sent by the WeChat share; it starts as the passed code URL and is replaced only when a
     * member invitation succeeds, so a tap before that reply shares the original value.
     */
    var shareLink: String? = null

    /**
     * getBooleanExtra falls back to false, so a caller that omits the flag gets the member path.
     */
    val isOwner: Boolean? by lazy { intent.getBooleanExtra(EXTRA_IS_OWNER, false) }

    val mobile: String? by lazy { intent.getStringExtra(EXTRA_MOBILE) }

    val codeUrl: String? by lazy { intent.getStringExtra(EXTRA_CODE_URL) }

    val projectCode: String? by lazy { intent.getStringExtra(EXTRA_PROJECT_CODE) }

    val projectName: String? by lazy { intent.getStringExtra(EXTRA_PROJECT_NAME) }

    val houseCode: String? by lazy { intent.getStringExtra(EXTRA_HOUSE_CODE) }

    val houseName: String? by lazy { intent.getStringExtra(EXTRA_HOUSE_NAME) }

    /**
     * A missing extra gives -1; initOthers maps this value, while the member SMS body sends it
     * unmapped.
     */
    val relaCode: Int? by lazy { intent.getIntExtra(EXTRA_RELATIONSHIP_CODE, -1) }

    val relaName: String? by lazy { intent.getStringExtra(EXTRA_RELATIONSHIP_NAME) }

    /**
     * A missing extra gives -1, and that -1 is what sendOwnerInvitation sends.
     */
    val recordId: Int? by lazy { intent.getIntExtra(EXTRA_RECORD_ID, -1) }

    val customerId: String? by lazy { intent.getStringExtra(EXTRA_CUSTOMER_ID) }

    /**
     * These overrides configure the base screen: this layout, an empty title, rootView as the
     * loading target and no refresh layout; all real setup happens in initViewsAndEvents.
     */
    override fun getChildContentViewLayoutID(): Int {
        return R.layout.activity_ordinary_property_invitation
    }

    override fun getTopTitle(): String {
        return ""
    }

    override fun getLoadingTargetView(): View {
        return findViewById<ConstraintLayout>(R.id.rootView)
    }

    override fun containRefreshLayout(): Boolean {
        return false
    }

    /**
     * Back always reports RESULT_OK to the caller, whether or not anything was sent.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun isARouterParamInjectHere(): Boolean {
        return true
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        setCloseToolbar()

        // Seeds the share link before any request, so the owner path shares the extra as given.
        shareLink = codeUrl

        findViewById<TextView>(R.id.text_type_tips)
                .text = getString(R.string.property_invitation_type_format, relaName)

        // Joins both names with no separator, e.g. project "A" and house "1-101" give "A1-101";
        // when both are null the result is empty and the literal text "null" is shown.
        val houseInfo = String.format(
                "%s%s",
                projectName ?: "",
                houseName ?: ""
        )

        findViewById<TextView>(R.id.text_house_info)
                .text = getString(
                R.string.property_invitation_house_format,
                if (TextUtils.isEmpty(houseInfo)) "null" else houseInfo,
                ""
        )

        findViewById<QMUIRoundButton>(R.id.btn_send_sms)
                .setOnClickListener {
                    sendSms()
                }

        findViewById<QMUIRoundButton>(R.id.btn_send_link)
                .setOnClickListener {
                    // Compares with true so that a null flag counts as not owner, matching the
                    // branch below.
                    val owner = isOwner == true
                    shareToWechat(
                            owner.matchValue(
                                    getString(R.string.property_invitation_owner_share_title),
                                    getString(R.string.property_invitation_others_share_title)
                            ),
                            owner.matchValue(
                                    getString(R.string.property_invitation_owner_share_content),
                                    getString(R.string.property_invitation_other_share_content, projectName ?: "", houseName ?: "")
                            )
                    )
                }

        // Only one of the two set-ups runs; the member one also starts a network request.
        if (isOwner == true) {
            initOwnerView()
        } else {
            initOthers()
        }
    }

    /**
     * Hides the owner-only hints, shows the expiry, status and scan rows, then creates the
     * invitation whose reply fills them.
     */
    private fun initOthers() {
        //主人隐藏的
        arrayOf(
                findViewById<TextView>(R.id.text_owner_document_tips),
                findViewById<TextView>(R.id.text_owner_document_extra),
                findViewById<TextView>(R.id.text_owner_document_plus)
        ).forEach { view ->
            view.fillVisible(false)
        }

        //成员显示的
        arrayOf<View>(
                findViewById<CommonMenuItem>(R.id.item_expire),
                findViewById<CommonMenuItem>(R.id.item_status),
                findViewById<TextView>(R.id.text_scan_tips)
        ).forEach {
            it.fillVisible(true)
        }

        // Converts the relationship code to the value the creation request expects: 3 becomes 1, 4
        // becomes 2, and any other code, including a missing -1, becomes -1.
        val ref: Int =
                when (relaCode) {
                    3 -> 1
                    4 -> 2
                    else -> -1
                }

        // Registered with mRxManager so the subscription is tied to this screen; this subscriber
        // is given the activity, unlike the two SMS subscribers.
        mRxManager.addSubscription(
                HttpManager.get().getApi(FdApiService::class.java)
                        .createMemberInvitation(
                                MemberCreationBody(houseCode.orEmpty(), mobile.orEmpty(), ref)
                        ),
                object : RxSubscriber<HttpResultNew<MemberInvitation>>(this) {
                    override fun onSuccess(result: HttpResultNew<MemberInvitation>?) {
                        // A null result or null data leaves the rows and QR code as they were,
                        // with no message.
                        val data = result?.data ?: return

                        findViewById<CommonMenuItem>(R.id.item_expire).setRightTextName(
                                TimeUtil.getTimeStrByFormat(data.expireTime, "yyyy-MM-dd HH:mm:ss"))

                        // Status codes 1, 2 and 3 pick usable, used and expired text; any other
                        // code shows an empty right-hand text.
                        val status =
                                when (data.statusCode) {
                                    1 -> getString(R.string.property_invitation_status_usable)
                                    2 -> getString(R.string.property_invitation_status_used)
                                    3 -> getString(R.string.property_invitation_status_expire)
                                    else -> ""
                                }

                        findViewById<CommonMenuItem>(R.id.item_status).setRightTextName(
                                status)

                        setQRCode(data.codeUrl)

                        // From here the WeChat share sends the server's invitation URL rather than
                        // the extra.
                        shareLink = data.codeUrl
                    }

                    // Any failure of the creation request closes the screen.
                    override fun onFail(throwable: Throwable?) {
                        finish()
                    }
                }
        )
    }

    private fun initOwnerView() {
        // The owner path draws the passed URL and makes no request, so the expiry and status rows
        // keep their layout defaults.
        setQRCode(codeUrl)
    }

    /**
     * Builds the code image at a size of 200 dp converted to pixels; any exception from BitMapUtil
     * becomes null, which setQRCode treats as nothing to show.
     */
    private fun createQRCode(url: String?): Bitmap? {
        return try {
            BitMapUtil.create2DCode(url ?: "", DisplayUtil.dp2px(200f))
        } catch (e: Exception) {
            return null
        }
    }

    //微信分享
    private fun shareToWechat(
            title: String,
            content: String
    ) {
        // Stops with a toast when WeChat is not available, before any bitmap is decoded.
        if (!WeiXinUtils.isWeixinAvailable(this)) {
            showToast("您没有安装微信")

            return
        }

        val url = shareLink
        // The banner drawable is the share thumbnail; if it cannot be decoded, the share is
        // dropped with a toast.
        val bmp = BitmapFactory.decodeResource(resources, R.drawable.banner)

        if (bmp == null) {
            showToast("分享数据异常")

            return
        }

        showToast(getString(R.string.toast_starting_wechat))

        // Passes shareLink as read at tap time, so it may be null when neither the extra nor the
        // server supplied a URL.
        WeiXinUtils
                .getInstance()
                .shareWebPageToWechat(
                        url,
                        title,
                        content,
                        bmp,
                        0,
                        null
                )
    }

    /**
     * Passes the owner flag, with null counted as false, to matchBoolean together with the owner
     * and member senders.
     */
    private fun sendSms() {
        (isOwner == true).matchBoolean(
                { sendOwnerInvitation() },
                { sendMemberInvitation() }
        )
    }

    private fun sendOwnerInvitation() {
        // The elvis branch runs only for a null recordId.
        val safeRecordId: Int = recordId ?: kotlin.run {
            showToast("recordId不能为空")
            return
        }

        VkDialogHelper.showMessageDialog(
                this,
                getString(R.string.property_invitation_action_sms),
                getString(R.string.property_invitation_owner_dialog_content),
                getString(R.string.btn_confirm),
                getString(R.string.btn_cancel),
                { dialog, which ->
                    mRxManager.addSubscription(
                            HttpManager.get().getApi(RmApiService::class.java)
                                    .inviteOwnerBySms(
                                            RelationshipCode(recordId = safeRecordId)
                                    ),
                            object : RxSubscriber<HttpResultNew<Any>>() {
                                // Success is shown only as a toast; nothing on the screen changes.
                                override fun onSuccess(result: HttpResultNew<Any>?) {
                                    showToast(getString(R.string.property_invitation_sms_success))
                                }

                                // Failures are silent, so the user sees no sign that the SMS was
                                // not sent.
                                override fun onFail(throwable: Throwable?) {

                                }
                            }
                    )

                    // The dialog is dismissed as soon as the request is queued, not when it
                    // answers, so a second tap can send another SMS.
                    dialog.dismiss()
                },
                { dialog, which ->
                    dialog.dismiss()
                }
        )
    }

    private fun sendMemberInvitation() {
        val cid: String? = customerId
        // A null or empty customer id stops before the dialog, with a toast.
        val safeCustomerId: String = if (cid.isNullOrEmpty()) {
            showToast("customerId不能为空")
            return
        } else cid

        VkDialogHelper.showMessageDialog(
                this,
                getString(R.string.property_invitation_action_sms),
                getString(R.string.property_invitation_member_dialog_content),
                getString(R.string.btn_confirm),
                getString(R.string.btn_cancel),
                { dialog, which ->
                    val smsBody = HouseSmsBody(
                            projectCode ?: "",
                            houseCode ?: "",
                            safeCustomerId,
                            relaCode ?: -1
                    )

                    // The body carries the raw relationship code, e.g. 3, not the value 1 that
                    // initOthers sent for the same code; missing project or house codes go as
                    // empty strings.
                    mRxManager.addSubscription(
                            HttpManager.get().getApi(RmApiService::class.java)
                                    .inviteOthersBySms(
                                            smsBody
                                    ),
                            object : RxSubscriber<HttpResultNew<Any?>>() {
                                override fun onSuccess(result: HttpResultNew<Any?>?) {
                                    showToast(getString(R.string.property_invitation_sms_success))
                                }

                                override fun onFail(throwable: Throwable?) {

                                }
                            }
                    )

                    // As with the owner SMS, the dialog closes without waiting for the request.
                    dialog.dismiss()
                },
                { dialog, which ->
                    dialog.dismiss()
                }
        )
    }

    /**
     * Only a bitmap that was built replaces the image; a null URL becomes an empty string first,
     * and a failed build leaves the previous image in place.
     */
    private fun setQRCode(url: String?) {
        createQRCode(url.orEmpty())?.run {
            findViewById<ImageView>(R.id.image_qrcode)
                    .setImageBitmap(this)
        }
    }
}
