/*
 * Shows one house's outstanding bill in three rows: property charges (type "1"), other charges
 * ("2") and water/electricity ("3"). The user can tick rows, narrow a row's amount or period
 * through SelectPropertyActivity, pick a customer type, and start collection by POS, WeChat,
 * Alipay, WeChat or WeChat Work share, or a QR receipt. totalPay holds the running sum in cents;
 * the selection flags, the live charge entries and checkPayBill all keep it in step with the
 * buttons. The page has two modes: a pending POS order panel (entered from the intent or after
 * returning from a POS payment) and the bill list. It switches between them through changeLayout,
 * onResume and the cancelPosSuccess callback. Network calls go through PaymentDetailsPresenter,
 * which reports back through the view callbacks, and EventBus delivers payment and share events
 * between register in initViews and unregister in onDestroy.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norronex.activity.mvp.view.MvpBaseToolbarActivity;
import com.norronex.activity.paymentNotice.PaymentRechargeActivity;
import com.norronex.activity.property.SelectPropertyActivity;
import com.norronex.activity.property.model.PropertyQueryBody;
import com.norronex.activity.receipt.PaymentQRCodeNewActivity;
import com.norronex.commonview.dialog.CupertinoDialog;
import com.norronex.commonview.timepick.loopview.LoopView;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.CommonEvent;
import com.norronex.http.response.PaymentEvent;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.result.PaymentQRCodeRequestBody;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.payment.PaymentCustType;
import com.norronex.retrofit.result.payment.PaymentInfo;
import com.norronex.retrofit.result.payment.PaymentTicketParam;
import com.norronex.retrofit.result.payment.PaymentTypeResult;
import com.norronex.retrofit.result.payment.PropertySubmitPosResult;
import com.norronex.retrofit.result.payment.PropertyTotalBillResult;
import com.norronex.retrofit.result.payment.PropertyUserPayResult;
import com.norronex.util.PopManager;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.WeixinWorkUtils;
import com.aldemex.wyguide.R;
import com.aldemex.baseui.helper.VkDialogHelper;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账单详情
 */
public class PaymentDetailForReceiptActivity extends MvpBaseToolbarActivity<PaymentDetailsPresenter, PaymentDetailsPresenter.IPaymentDetailsView>
        implements PaymentDetailsPresenter.IPaymentDetailsView, View.OnClickListener {
    /**
     * Row containers for the three bill items. refreshPayListInfo hides a row when its charge is
     * missing or not positive.
     */
    private View payProperty, payOther, payWaterElc;

    /**
     * 收款标志位 是否选中
     */
    private boolean isPropertySelect = true;
    private boolean isOtherSelect = true;
    private boolean isWaterElcSelect = true;

    /**
     * Payment action buttons in the full bottom bar. getPayMethodSuccess and checkPayBill decide
     * which of them are enabled.
     */
    private TextView tvWX, tvAlipay, tvPost, tvShare;
    private TextView tvTitleHouse, tvTitleArrears, tvTotalMoney, tvPropertyTime, tvPropertyMoney, tvWaterElcTime, tvWaterElcMoney, tvOtherTime, tvOtherMoney;
    /**
     * Live charge entries taken from the bill list, with amounts in cents. onActivityResult and
     * refreshListInfo overwrite their charge and end period in place, so they hold the user's
     * narrowed amounts and are what every order or ticket request sends.
     */
    private PropertyTotalBillResult.ChargeInfo chargeProperty, chargeWaterElc, chargeOther;
    /**
     * Copies of each charge's min/max cycle and amount, made when the list is refreshed. The row
     * click handlers build the picker query from these, so the picker always starts from the full
     * bill, not from an edited amount.
     */
    private PropertyTotalBillResult.ChargeInfo oriChargeProperty, oriChargeWaterElc, oriChargeOther;
    private ImageView imgProperty, imgOther, imgWaterElc;
    /**
     * 收款项目总金额
     */
    private float totalPay = 0f;

    /**
     * Customer-type chooser row. It is hidden when the customer-type query says switching is not
     * allowed.
     */
    private View mPaymentTypeLayout;
    private TextView mPaymentTypeName;
    /**
     * The empty placeholder and the bill list are swapped by getPaymentDetailDataSuccess,
     * depending on whether the fetched charge list has entries.
     */
    private View mPaymentEmptyLayout;
    private View mPaymentListLayout;

    /**
     * Panel for a POS order that already exists. changeLayout(true) shows it in place of the bill
     * list and both bottom bars.
     */
    private View posLayout;
    private TextView tvPosLayoutTip;

    /**
     * House data read from the "INTENT_HOUSE_INFO" extra. It supplies the house name, project
     * code, house code (sevCode), project name and qryWho for every request, and the code reads it
     * without a null check.
     */
    private PaymentData paymentData;
    private String houseName;
    private String projectCode;
    /**
     * phoneNum is read from the popup's phone field when an order is created.
     * createPosOrderSuccess later uses it as the payer mobile.
     */
    private String houseCode, phoneNum = null;

    @Override
    protected void initViewsAndEvents(Bundle bundle) {
        // The WeChat helper is initialised before the views are wired, so the share buttons can
        // use it.
        WeiXinUtils.getInstance().init(this);
        initViews();
    }

    /**
     * payCenter holds the bill list area that changeLayout toggles. payBottom looks up the same
     * view id as bottomAllPay.
     */
    private View payCenter, payBottom;


    /**
     * The order expires two hours (7,200,000 ms) after its creation time. For example, an order
     * created at 10:15 shows an expiry of 12:15. This also stores failureTime for isTimeOut. An
     * order already past its expiry closes the page with a toast.
     */
    private void refreshPosLayout(String houseName, long time, String totalMoney) {
        failureTime = time + 1000 * 60 * 60 * 2;
        if (failureTime < System.currentTimeMillis()) {
            ToastUtil.toast("订单已过期");
            finish();
            return;
        }
        Date date = new Date(failureTime);
        // The expiry time is printed with the device's default time zone and locale.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH点mm分");
        tvPosLayoutTip.setText("你有一笔POS收款订单" + totalMoney + "元，请尽快收款，订单将于" + sdfTime.format(date) + "失效。");
        tvTitleHouse.setText(houseName);
    }

    /**
     * Runs on the main thread. The checks are independent and all run in turn: finish() does not
     * return, so a success message that also carries a ticket still opens PaymentSuccessActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PaymentEvent message) {
        if (isFinishing()) {
            return;
        }
        if (message == null) {
            return;
        }
        //  发送的是成功支付消息 关闭页面
        if (message.isPosPaySuccess()) {
            finish();
        }
        // Any event carrying a ticket opens the success screen with that ticket as PAYMENT_ID,
        // whether or not it matches this page's order.
        if (message.getTicket() != null) {
            Intent intent = new Intent(this, PaymentSuccessActivity.class);
            intent.putExtra("PAYMENT_ID", message.getTicket());
            startActivity(intent);
        }
        // Only a POS order created on this page (mPosPaymentInfo) is matched. The ticket is
        // compared to its order id without regard to case, and on a match the page closes and
        // re-posts a PaymentEvent tagged with PaymentEvent.TAG.
        if (mPosPaymentInfo != null && !TextUtils.isEmpty(mPosPaymentInfo.orderId)) {
            if (message.getTicket() != null && message.getTicket().equalsIgnoreCase(mPosPaymentInfo.orderId)) {
                finish();
                EventBus.getDefault().post(new PaymentEvent(PaymentEvent.TAG));
            }
        }
    }

    /**
     * The pending POS order. It is set from the "POST_CREATE_ORDER" extra or by the onResume
     * re-query, and read by the continue and cancel paths, which use its first order entry.
     */
    private PropertyUserPayResult propertyPosOrder;
    /**
     * The last end period chosen in the picker for the property or water/electricity row. It is
     * sent back to the picker as "select_time" and reset to null by refreshPayListInfo.
     */
    private String currentSelectTime = "";

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs only after a POS payment screen was opened (goToPayAc sets the flag) or
        // when the page was opened with an existing POS order.
        if (!isPosPayBack) {
            return;
        }
        // Fetches the house's pending user payment with the first argument "0". No data, an empty
        // order list or a failed call all close the page, because there is no pending order left
        // to show.
        mRxManager.addSubscription(fdApiService.getUserPayBill("0", houseCode), new RxSubscriber<HttpResultNew<PropertyUserPayResult>>() {
            @Override
            protected void onSuccess(HttpResultNew<PropertyUserPayResult> propertyUserPayResultHttpResultNew) {
                PropertyUserPayResult data = propertyUserPayResultHttpResultNew.getData();
                if (data == null) {
                    finish();
                    return;
                }
                List<PropertyUserPayResult.OrderPayInfo> orderList = data.orderList;
                if (orderList != null && orderList.size() > 0) {
                    // Only the first order in the list is used. It is wrapped in a new
                    // PropertyUserPayResult so the continue and cancel paths see the same order.
                    PropertyUserPayResult.OrderPayInfo orderPayInfo = orderList.get(0);
                    PaymentDetailForReceiptActivity.this.propertyPosOrder = new PropertyUserPayResult(orderList);
                    // payAmount is in cents, so 5000 formats as "50.00".
                    PaymentInfo paymentInfo = new PaymentInfo(orderPayInfo.mainOrderNo, "hundsun_nfxpos_act", houseName,
                            String.format("%.2f", (orderPayInfo.payAmount.floatValue() / 100)),
                            orderPayInfo.payerMobile);
                    // 订单不是在本页面创建时，用订单的创建时间
                    long createTime = mPosPaymentInfo != null ? mPosPaymentInfo.time
                            : TimeUtil.getMillionLongTime(orderPayInfo.createdAt, "yyyy-MM-dd HH:mm:ss");
                    // The expiry base is the time this page created the order when there is one;
                    // otherwise the order's createdAt is parsed with the yyyy-MM-dd HH:mm:ss
                    // pattern.
                    refreshPosLayout(paymentInfo.houseName, createTime, paymentInfo.totalMoney);
                    // The arrears line is cleared because the pending-order panel replaces the
                    // bill list.
                    tvTitleArrears.setText("");
                    changeLayout(true);
                } else {
                    finish();
                }
            }

            @Override
            protected void onFail(Throwable e) {
                finish();
            }
        });
    }

    /**
     * 取消POS支付
     */
    private void showCancelPosDialog() {

        // An expired order closes the page with a toast before cancellation is offered.
        isTimeOut();
        final CupertinoDialog dialogCup = new CupertinoDialog(this);
        dialogCup.okText("确定取消").cancelText("暂不取消")
                .content("确定取消POS机收款订单？\n(1.如POS机已收款请勿取消。2.如取消订单后再次收款，需使用POS机重新扫新生成的码)")
                .title("提示");
        dialogCup.okButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels through the presenter with isBack set to false. A successful cancel
                // comes back through cancelPosSuccess with a fresh bill.
                cancelOrderPay(false);
                dialogCup.dismiss();

            }
        }).cancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogCup.dismiss();
            }
        });
        dialogCup.show();
    }

    private void refreshPayText() {
        // Converts cents to yuan with two decimals, so a totalPay of 12345 shows as 123.45.
        tvTotalMoney.setText("合计: ￥" + String.format("%.2f", (totalPay / 100)));
    }

    /**
     * bottomPosPay is the single-action bar used in POS-only, share-only and QR modes.
     * bottomAllPay is the full set of payment buttons.
     */
    private View bottomPosPay;
    private View bottomAllPay;
    private Button mShareWxworkBtn;
    private TextView mOnlyQrcode;
    private TextView mPayTip;

    private void initViews() {
        // Registers for PaymentEvent and CommonEvent.ShareEvent. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The customer-type labels in chooser order. showSingleChoosePop maps the chosen text, not
        // its index, to codes "1" to "5", so each label must match the strings there and in
        // refreshPaymentTypeLaytout.
        mPaymentTypes.add("个人客户");
        mPaymentTypes.add("企业客户");
        mPaymentTypes.add("万科地产开发商");
        mPaymentTypes.add("政府");
        mPaymentTypes.add("其他品牌地产开发商");
        // The API service must exist before onResume or any click can issue a request.
        fdApiService = HttpManager.get().getApi(FdApiService.class);
        mToolbar.setBackground(getResources().getDrawable(com.aldemex.baseui.R.color.white));
        payProperty = findViewById(R.id.pay_property_layout);
        payWaterElc = findViewById(R.id.pay_water_layout);
        payOther = findViewById(R.id.pay_other_layout);
        mPayTip = findViewById(R.id.bottom_title);
        mPaymentTypeLayout = findViewById(R.id.change_payment_type);
        mPaymentTypeLayout.setOnClickListener(this);
        mPaymentTypeName = findViewById(R.id.payment_type_name);
        mPaymentEmptyLayout = findViewById(R.id.empty_layout);
        mPaymentListLayout = findViewById(R.id.payment_list_view);
        posLayout = findViewById(R.id.pos_already_create);
        payCenter = findViewById(R.id.pay_center);
        payBottom = findViewById(R.id.pay_bottom);
        bottomPosPay = findViewById(R.id.pay_bottom1);
        mOnlyPosTv = findViewById(R.id.payment_post1);
        mOnlyPosTv.setOnClickListener(this);
        mOnlyQrcode = findViewById(R.id.payment_qrcode);
        mOnlyQrcode.setOnClickListener(this);
        mShareWxworkBtn = findViewById(R.id.payment_share_wxwork);
        mShareWxworkBtn.setOnClickListener(this);
        bottomAllPay = findViewById(R.id.pay_bottom);
        tvPosLayoutTip = findViewById(R.id.pos_layout_tip);
        findViewById(R.id.change_pay_style).setOnClickListener(this);
        findViewById(R.id.continue_pos_pay).setOnClickListener(this);
        tvTitleHouse = findViewById(R.id.house_name);
        tvTitleHouse.setText(houseName);
        tvTitleArrears = findViewById(R.id.house_total_bill);
        tvTotalMoney = findViewById(R.id.pay_total_money);

        imgProperty = findViewById(R.id.pay_select);
        imgProperty.setOnClickListener(this);
        tvPropertyTime = findViewById(R.id.pay_end_time);
        tvPropertyMoney = findViewById(R.id.pay_money);

        imgWaterElc = findViewById(R.id.pay_select_water_elec);
        imgWaterElc.setOnClickListener(this);
        tvWaterElcTime = findViewById(R.id.pay_end_time_water_elec);
        tvWaterElcMoney = findViewById(R.id.pay_money_water_elec);

        imgOther = findViewById(R.id.pay_select_other);
        imgOther.setOnClickListener(this);
        tvOtherTime = findViewById(R.id.pay_end_time_other);
        tvOtherMoney = findViewById(R.id.pay_money_other);

        tvPost = findViewById(R.id.payment_post);
        tvPost.setOnClickListener(this);
        tvWX = findViewById(R.id.payment_wx);
        tvWX.setOnClickListener(this);
        tvAlipay = findViewById(R.id.payment_alipay);
        tvAlipay.setOnClickListener(this);
        tvShare = findViewById(R.id.payment_share_wx);
        tvShare.setOnClickListener(this);
        findViewById(R.id.pay_property).setOnClickListener(this);
        findViewById(R.id.pay_water_elec).setOnClickListener(this);
        findViewById(R.id.pay_other).setOnClickListener(this);

        // The popup must be built here because its name field is hidden further down and its phone
        // field is read by the order paths.
        initPosPopupWindow();

        // Every later step reads fields of paymentData directly, so the house-info extra must be
        // present.
        paymentData = (PaymentData) getIntent().getSerializableExtra("INTENT_HOUSE_INFO");

        // Button states come from a static field on PaymentHouseDetailsActivity. A null value
        // leaves the layout's default states.
        getPayMethodSuccess(PaymentHouseDetailsActivity.mPaymentType);

        houseName = paymentData.houseName;
        projectCode = paymentData.projectCode;
        houseCode = paymentData.sevCode;
        mToolbar.setTitle("账单详情");
        boolean isPostCreate = paymentData.isPostCreate;
        tvTitleHouse.setText(houseName);
        // This runs before the POS-only and share-only flags are read, so its single-bar branch
        // sees both as false. The block below then applies the single-action bar for the list
        // mode.
        changeLayout(isPostCreate);

        this.onlyPosPay = this.getIntent().getBooleanExtra(ONLY_POS, false);
        this.onlySharePay = this.getIntent().getBooleanExtra(ONLY_SHARE, false);
        this.isQrcodePayment = this.getIntent().getBooleanExtra(ONLY_QRCODE_PAYMENT, false);
        // In share-only mode the single button is relabelled, and its click creates a WeChat share
        // ticket instead of opening the phone popup.
        if (this.onlySharePay) {
            mOnlyPosTv.setText("分享到微信");
        }

        if (!isPostCreate) {
            if (this.onlyPosPay || this.onlySharePay) {
                bottomPosPay.setVisibility(View.VISIBLE);
                bottomAllPay.setVisibility(View.GONE);
            }
        }

        // QR mode shows only the QR button in the single bar, whatever the other flags say.
        if (this.isQrcodePayment) {
            bottomPosPay.setVisibility(View.VISIBLE);
            bottomAllPay.setVisibility(View.GONE);
            mOnlyQrcode.setVisibility(View.VISIBLE);
            mOnlyPosTv.setVisibility(View.GONE);
            mShareWxworkBtn.setVisibility(View.GONE);
        } else {
            mOnlyQrcode.setVisibility(View.GONE);
            // Outside QR mode the popup's contact-name field is hidden, so only the phone number
            // is collected.
            name.setVisibility(View.GONE);
        }


        // 判断是不是POS机创建了订单进入该页面
        if (isPostCreate) {
            // The first order's createdAt plus two hours gives the expiry shown here. failureTime
            // is not set on this path; onResume runs afterwards with isPosPayBack true, re-queries
            // the order and sets it through refreshPosLayout.
            propertyPosOrder = (PropertyUserPayResult) getIntent().getSerializableExtra("POST_CREATE_ORDER");
            isPosPayBack = true;
            PropertyUserPayResult.OrderPayInfo orderPayInfo = propertyPosOrder.orderList.get(0);
            long expireTime = TimeUtil.getMillionLongTime(orderPayInfo.createdAt, "yyyy-MM-dd HH:mm:ss") + 1000 * 60 * 60 * 2;
            Date date = new Date(expireTime);
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH点mm分");
            tvPosLayoutTip.setText("你有一笔POS收款订单" + String.format("%.2f", (orderPayInfo.payAmount.floatValue() / 100)) + "元，请尽快收款，订单将于" + sdfTime.format(date) + "失效。");
            tvTitleHouse.setText(houseName);
        } else {
            isPosPayBack = false;
            // In list mode the bill comes from the "PAY_MENT" extra, and refreshPayListInfo reads
            // its charge list directly, so this extra must be present.
            chargeInfos = (PropertyTotalBillResult) getIntent().getSerializableExtra("PAY_MENT");
            refreshPayListInfo();
        }

        // The customer-type query always runs. Its callback may refetch the bill with customer
        // type "1".
        presenter.queryCustType(mRxManager, paymentData.projectCode);
    }

    private PropertyTotalBillResult chargeInfos;

    /**
     * The live charge entry's current amount is added or removed, so switching a row off and on
     * with no edit in between restores the same total. For example, a total of 30000 with a
     * property charge of 20000 drops to 10000 when that row is switched off.
     */
    private void selectPay(boolean isChoose, ImageView iv, PropertyTotalBillResult.ChargeInfo chargeInfo) {
        if (isChoose) {
            iv.setImageResource(R.drawable.pic_btn_selected);
            if (chargeInfo != null) {
                totalPay += chargeInfo.getCharge().floatValue();
            }
        } else {
            iv.setImageResource(R.drawable.pic_btn_unselected2);
            if (chargeInfo != null) {
                totalPay -= chargeInfo.getCharge().floatValue();
            }
        }
        checkPayBill();
    }

    private boolean onlyPosPay;
    private boolean onlySharePay;
    private boolean isQrcodePayment;

    /**
     * Rebuilds every row and total from chargeInfos and resets all picker state, so earlier
     * narrowing and selections are discarded. An empty or missing list returns early, with
     * totalPay at zero and the rows left as they were.
     */
    private void refreshPayListInfo() {
        List<PropertyTotalBillResult.ChargeInfo> charge_list = chargeInfos.getCharge_list();
        totalPay = 0;
        float arrears = 0f;
        chargeProperty = chargeWaterElc = chargeOther = null;
        oriChargeProperty = oriChargeWaterElc = oriChargeOther = null;
        currentSelectTime = null;
        // Clearing the chosen other-charge ids makes the next picker visit start with no prior
        // selection.
        if (currentSelectOtherId != null) {
            currentSelectOtherId.clear();
            currentSelectOtherId = null;
        }
        if (charge_list == null || charge_list.isEmpty()) {
            return;
        }
        for (int i = 0, len = charge_list.size(); i < len; i++) {
            PropertyTotalBillResult.ChargeInfo temp = charge_list.get(i);
            // Every entry's charge is added to the arrears before the type filter, including zero
            // or negative charges and types other than "1", "2" or "3". The arrears title therefore
            // shows the net sum of the whole list.
            arrears += temp.getCharge().floatValue();
            switch (temp.getCharge_type()) {
                case "1":
                    // Non-positive charges of a known type are skipped, so the entry stays null
                    // and its row stays hidden. continue inside the switch moves on to the next
                    // list entry.
                    if (temp.getCharge().floatValue() <= 0) {
                        continue;
                    }
                    chargeProperty = temp;
                    totalPay += temp.getCharge().floatValue();
                    // An independent copy is made, so later in-place edits to the live entry leave
                    // the picker's starting range and amount unchanged.
                    oriChargeProperty = new PropertyTotalBillResult.ChargeInfo(temp.getBilling_cycle_id_max(), temp.getBilling_cycle_id_min(), temp.getCharge());
                    break;
                case "2":
                    if (temp.getCharge().floatValue() <= 0) {
                        continue;
                    }
                    chargeOther = temp;
                    totalPay += temp.getCharge().floatValue();
                    oriChargeOther = new PropertyTotalBillResult.ChargeInfo(temp.getBilling_cycle_id_max(), temp.getBilling_cycle_id_min(), temp.getCharge());
                    break;
                case "3":
                    if (temp.getCharge().floatValue() <= 0) {
                        continue;
                    }
                    chargeWaterElc = temp;
                    totalPay += temp.getCharge().floatValue();
                    oriChargeWaterElc = new PropertyTotalBillResult.ChargeInfo(temp.getBilling_cycle_id_max(), temp.getBilling_cycle_id_min(), temp.getCharge());
                    break;
            }
        }
        // For example, entries of 10000, 5000 and -2000 cents show arrears of 130.00.
        tvTitleArrears.setText("欠费金额: " + String.format("%.2f", (arrears / 100)) + "元");
        String endTime;
        // The billing cycle id is parsed as yyyyMM and reprinted as a year-and-month label after
        // the word for "until".
        if (chargeWaterElc == null || chargeWaterElc.getCharge().floatValue() <= 0) {
            payWaterElc.setVisibility(View.GONE);
        } else {
            payWaterElc.setVisibility(View.VISIBLE);
            endTime = TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(chargeWaterElc.getBilling_cycle_id_max(), "yyyyMM"), "yyyy年MM月");
            tvWaterElcMoney.setText("￥" + String.format("%.2f", (chargeWaterElc.getCharge().floatValue() / 100)));
            tvWaterElcTime.setText("截止" + endTime);
        }
        // After a refresh all three items are marked selected again, matching totalPay, which now
        // includes every shown item.
        imgProperty.setImageResource(R.drawable.pic_btn_selected);
        isPropertySelect = true;
        if (chargeProperty == null || chargeProperty.getCharge().floatValue() <= 0) {
            payProperty.setVisibility(View.GONE);
        } else {
            payProperty.setVisibility(View.VISIBLE);
            endTime = TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(chargeProperty.getBilling_cycle_id_max(), "yyyyMM"), "yyyy年MM月");
            tvPropertyMoney.setText("￥" + String.format("%.2f", (chargeProperty.getCharge().floatValue() / 100)));
            tvPropertyTime.setText("截止" + endTime);

        }
        imgWaterElc.setImageResource(R.drawable.pic_btn_selected);
        isWaterElcSelect = true;
        if (chargeOther == null || chargeOther.getCharge().floatValue() <= 0) {
            payOther.setVisibility(View.GONE);
        } else {
            payOther.setVisibility(View.VISIBLE);
            tvOtherMoney.setText("￥" + String.format("%.2f", (chargeOther.getCharge().floatValue() / 100)));
            // The other-charges row shows how many orders it covers instead of an end period.
            tvOtherTime.setText("共" + chargeOther.getOrder_number() + "笔");
        }
        imgOther.setImageResource(R.drawable.pic_btn_selected);
        isOtherSelect = true;
        refreshPayText();
    }

    private TextView mOnlyPosTv;

    /**
     * The WeChat flag enables both direct WeChat payment and WeChat sharing. The POS flag also
     * switches the tip text between the plain prompt and one that recommends POS.
     */
    private void getPayMethodSuccess(PaymentTypeResult data) {
        if (data == null) {
            return;
        }
        if (data.alipay) {
            tvAlipay.setEnabled(true);
            tvAlipay.setTextColor(getResources().getColor(R.color.color_4DB87F));
        } else {
            tvAlipay.setEnabled(false);
            tvAlipay.setTextColor(getResources().getColor(R.color.color_c9c9c9));
        }
        if (data.wechat) {
            tvWX.setEnabled(true);
            tvWX.setTextColor(getResources().getColor(R.color.color_4DB87F));
            tvShare.setEnabled(true);
            tvShare.setTextColor(getResources().getColor(R.color.color_4DB87F));
        } else {
            tvWX.setEnabled(false);
            tvWX.setTextColor(getResources().getColor(R.color.color_c9c9c9));
            tvShare.setEnabled(false);
            tvShare.setTextColor(getResources().getColor(R.color.color_c9c9c9));
        }
        if (data.pos) {
            tvPost.setEnabled(true);
            tvPost.setTextColor(getResources().getColor(R.color.color_4DB87F));
            mPayTip.setText("请选择收款方式" + " (" + "建议使用POS机收款，支付费率低" + ")");
        } else {
            tvPost.setEnabled(false);
            tvPost.setTextColor(getResources().getColor(R.color.color_c9c9c9));
            mPayTip.setText("请选择收款方式");
        }
    }

    /**
     * Intent extra keys. The first three are read in initViews to pick the single-action bar mode,
     * and ONLY_SHARE is also passed on to the picker.
     */
    public static final String ONLY_POS = "only_post";
    public static final String ONLY_SHARE = "only_share";
    public static final String ONLY_QRCODE_PAYMENT = "only_qrcode_payment";
    public static final String PAY_METHOD = "pay_method";


    /**
     * Records which row opened the picker. refreshListInfo handles "1" and "3"; the other-charges
     * result, "2", is handled directly in onActivityResult.
     */
    private String selectType;

    /**
     * Request code 17 is matched in onActivityResult. The picker receives the original amount in
     * whole cents, the share-only flag, the last chosen period and any other-charge ids already
     * picked. The ArrayList cast holds because that list always comes from
     * getStringArrayListExtra.
     */
    private void startSelectProperty(PropertyQueryBody body, int oriMoney) {
        Intent it = new Intent(this, SelectPropertyActivity.class);
        it.putExtra("data", body);
        it.putExtra("extra", oriMoney);
        it.putExtra(ONLY_SHARE, onlySharePay);
        it.putExtra("select_time", currentSelectTime);
        if (this.currentSelectOtherId != null) {
            it.putStringArrayListExtra("PROPERTY_OTHER", (ArrayList<String>) this.currentSelectOtherId);
        }
        startActivityForResult(it, 17);
    }

    @Override
    public void cancelPager() {
        finish();
    }

    /**
     * Zero until refreshPosLayout runs, which keeps isTimeOut from acting before an order's expiry
     * is known.
     */
    private long failureTime;

    private void isTimeOut() {
        // The 30-minute threshold (1,800,000 ms) only tells a real timestamp from the initial
        // zero. finish() does not stop the caller, so callers that must stop check isFinishing
        // afterwards, as the continue-POS branch does.
        if (failureTime > 1000 * 60 * 30 && failureTime < System.currentTimeMillis()) {
            ToastUtil.toast("订单已过期");
            finish();
        }
    }


    private FdApiService fdApiService;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // POS first asks for the payer's phone in the popup. Its confirm button
            // (pup_create_qr) then creates the order.
            case R.id.payment_post:
                presenter.showPhonePop(popupWindow, phone, this);
                break;
            case R.id.pup_cancel:
                //返回更换支付方式
                dismissPosPhonePop();
                break;
            case R.id.change_payment_type:
                showSingleChoosePop();
                break;
            case R.id.pup_create_qr:
                // The popup's confirm button is shared: in QR mode it builds a QR receipt,
                // otherwise it asks the presenter to create the POS order.
                if (this.isQrcodePayment) {
                    createQrCodeOrder();
                } else {
                    createPayOrder();
                }
                break;
            case R.id.payment_wx:
                // The staff id is taken from the stored staff profile, or left empty when there is
                // none.
                String userId = "";
                MeResult me = SharedPreferenceDao.getInstance(this.getApplicationContext()).getStaffMe();
                if (me != null) {
                    userId = me.getId() + "";
                }
                // Ticket types sent to the presenter: "1" for WeChat, "2" for Alipay, and separate
                // share strings for WeChat and WeChat Work. Each request carries the selection
                // flags, the live charges and totalPay.
                presenter.getPayTicket(mRxManager, fdApiService, projectCode, "1", houseName, houseCode, isPropertySelect, isWaterElcSelect, isOtherSelect, chargeProperty,
                        chargeWaterElc, chargeOther, totalPay, paymentData.projectName, userId, paymentData.qryWho, mCustType, this);
                break;
            case R.id.payment_share_wxwork:
                if (!WeixinWorkUtils.isWeixinworkAvailable(this)) {
                    ToastUtil.toast("您没有安装企业微信");
                    return;
                }
                String userId3 = "";
                MeResult me3 = SharedPreferenceDao.getInstance(this.getApplicationContext()).getStaffMe();
                if (me3 != null) {
                    userId3 = me3.getId() + "";
                }
                presenter.getPayTicket(mRxManager, fdApiService, projectCode, "hundsun_wechat_work_share", houseName, houseCode, isPropertySelect, isWaterElcSelect, isOtherSelect, chargeProperty,
                        chargeWaterElc, chargeOther, totalPay, paymentData.projectName, userId3, paymentData.qryWho, mCustType, this);
                break;
            case R.id.payment_alipay:
                String userId1 = "";
                MeResult me1 = SharedPreferenceDao.getInstance(this.getApplicationContext()).getStaffMe();
                if (me1 != null) {
                    userId1 = me1.getId() + "";
                }
                presenter.getPayTicket(mRxManager, fdApiService, projectCode, "2", houseName, houseCode, isPropertySelect, isWaterElcSelect, isOtherSelect, chargeProperty,
                        chargeWaterElc, chargeOther, totalPay, paymentData.projectName, userId1, paymentData.qryWho, mCustType, this);
                break;
            case R.id.payment_share_wx:
                if (!WeiXinUtils.isWeixinAvailable(this)) {
                    ToastUtil.toast("您没有安装微信");
                    return;
                }
                String userId2 = "";
                MeResult me2 = SharedPreferenceDao.getInstance(this.getApplicationContext()).getStaffMe();
                if (me2 != null) {
                    userId2 = me2.getId() + "";
                }
                presenter.getPayTicket(mRxManager, fdApiService, projectCode, "hundsun_wechat_share", houseName, houseCode, isPropertySelect, isWaterElcSelect, isOtherSelect, chargeProperty,
                        chargeWaterElc, chargeOther, totalPay, paymentData.projectName, userId2, paymentData.qryWho, mCustType, this);
                break;
            case R.id.pay_property:
                // A row with no positive original charge does nothing on click.
                if (oriChargeProperty == null) {
                    return;
                }
                this.selectType = "1";

                // The picker query uses the original min/max cycle. The original charge is passed
                // in whole cents as the "extra" amount.
                startSelectProperty(new PropertyQueryBody(projectCode, "1", houseCode, "1", oriChargeProperty.getBilling_cycle_id_min()
                        , oriChargeProperty.getBilling_cycle_id_max(), "2", paymentData.qryWho, mCustType), oriChargeProperty.getCharge().intValue());

                break;
            case R.id.pay_other:
                if (oriChargeOther == null) {
                    return;
                }
                this.selectType = "2";
                startSelectProperty(new PropertyQueryBody(projectCode, "1", houseCode, "2", oriChargeOther.getBilling_cycle_id_min(), oriChargeOther.getBilling_cycle_id_max(), "2", paymentData.qryWho, mCustType), oriChargeOther.getCharge().intValue());
                break;
            case R.id.pay_water_elec:
                if (oriChargeWaterElc == null) {
                    return;
                }
                this.selectType = "3";
                startSelectProperty(new PropertyQueryBody(projectCode, "1", houseCode, "3", oriChargeWaterElc.getBilling_cycle_id_min(), oriChargeWaterElc.getBilling_cycle_id_max(), "2", paymentData.qryWho, mCustType), oriChargeWaterElc.getCharge().intValue());
                break;
            case R.id.pay_select:
                // The flag is flipped before selectPay, which then adds or removes that row's
                // charge from totalPay.
                isPropertySelect = !isPropertySelect;
                selectPay(isPropertySelect, imgProperty, chargeProperty);
                break;
            case R.id.pay_select_other:
                isOtherSelect = !isOtherSelect;
                selectPay(isOtherSelect, imgOther, chargeOther);
                break;
            case R.id.pay_select_water_elec:
                isWaterElcSelect = !isWaterElcSelect;
                selectPay(isWaterElcSelect, imgWaterElc, chargeWaterElc);
                break;
            case R.id.change_pay_style:
                showCancelPosDialog();
                break;
            // Continues collecting an existing POS order. The first order is rebuilt into a
            // PaymentInfo with its receipt number, after an expiry check that may already have
            // closed the page.
            case R.id.continue_pos_pay:
                if (propertyPosOrder == null || propertyPosOrder.orderList == null) {
                    return;
                }
                PropertyUserPayResult.OrderPayInfo orderPayInfo = propertyPosOrder.orderList.get(0);
                if (orderPayInfo == null) {
                    return;
                }
                isTimeOut();
                if (isFinishing()) {
                    return;
                }
                PaymentInfo paymentInfo = new PaymentInfo(orderPayInfo.mainOrderNo, "hundsun_nfxpos_act", houseName,
                        String.format("%.2f", (orderPayInfo.payAmount.floatValue() / 100)),
                        orderPayInfo.payerMobile);
                paymentInfo.receiptNumber = orderPayInfo.receiptNumber;
                goToPayAc(paymentInfo);
                break;
            case R.id.payment_post1:
                // The single bar's button either creates a WeChat share ticket (share-only mode)
                // or opens the phone popup (POS-only mode).
                if (this.onlySharePay) {
                    if (!WeiXinUtils.isWeixinAvailable(this)) {
                        ToastUtil.toast("您没有安装微信");
                        return;
                    }
                    this.createTicket("hundsun_wechat_share");
                } else {
                    presenter.showPhonePop(popupWindow, phone, this);
                }
                break;
            case R.id.payment_qrcode:
                // The QR button passes the name field, not the phone field, to showPhonePop.
                presenter.showPhonePop(popupWindow, name, this);
                break;
            default:
                break;
        }
    }

    /**
     * Same ticket request as the share buttons in onClick, with the ticket type given by the
     * caller.
     */
    private void createTicket(String type) {
        String userId = "";
        MeResult me = SharedPreferenceDao.getInstance(this.getApplicationContext()).getStaffMe();
        if (me != null) {
            userId = me.getId() + "";
        }
        presenter.getPayTicket(mRxManager, fdApiService, projectCode, type, houseName, houseCode, isPropertySelect, isWaterElcSelect, isOtherSelect, chargeProperty,
                chargeWaterElc, chargeOther, totalPay, paymentData.projectName, userId, paymentData.qryWho, mCustType, this);
    }

    @Override
    public void getTicketSuccess(PaymentInfo paymentData) {
        goToPayAc(paymentData);

    }

    private void cancelOrderPay(boolean isBack) {
        isTimeOut();
        // Customer type falls back to "0" when switching is not allowed or the customer-type query
        // has not answered yet.
        if (mPaymentCustType == null || !mPaymentCustType.switch_to) {
            mCustType = "0";
        }
        presenter.cancelOrderPay(mRxManager, fdApiService, this.propertyPosOrder, houseCode, isBack, this.paymentData.qryWho, mCustType, this);
    }

    private void createQrCodeOrder() {
        dismissPosPhonePop();
        // The phone number is captured after the popup is dismissed. goQrCodeReceipt reads the
        // phone and name fields again directly.
        phoneNum = phone.getText().toString();
        String userId = "";
        MeResult me = SharedPreferenceDao.getInstance(this.getApplicationContext()).getStaffMe();
        if (me != null) {
            userId = me.getId() + "";
        }
        goQrCodeReceipt(projectCode, houseName, houseCode, isPropertySelect, isWaterElcSelect, isOtherSelect, chargeProperty,
                chargeWaterElc, chargeOther, totalPay, paymentData.projectName, userId, paymentData.qryWho, mCustType);
    }

    /**
     * Only rows that are ticked and have a charge go into the charge list, in the order property
     * "1", water/electricity "3", other "2". The same list is used for both the ticket parameter
     * and the QR request content.
     */
    public void goQrCodeReceipt(String projectCode, String houseName, String houseCode,
                                Boolean isPropertySelect, Boolean isWaterElcSelect, Boolean isOtherSeelect,
                                PropertyTotalBillResult.ChargeInfo chargeProperty, PropertyTotalBillResult.ChargeInfo chargeWaterElc,
                                PropertyTotalBillResult.ChargeInfo chargeOther, float totalMoney, String projectName,
                                String userId, String qry, String custType) {

        PaymentTicketParam paymentTicketParam = new PaymentTicketParam(projectCode, houseName, houseCode, projectName, userId, qry);
        paymentTicketParam.cust_type = custType;
        List<PaymentTicketParam.ChargInfo> chargList = new ArrayList<>();
        if (isPropertySelect && chargeProperty != null) {
            chargList.add(new PaymentTicketParam.ChargInfo("1", chargeProperty.getCharge(), chargeProperty.getBilling_cycle_id_max()));
        }
        if (isWaterElcSelect && chargeWaterElc != null) {
            chargList.add(new PaymentTicketParam.ChargInfo("3", chargeWaterElc.getCharge(), chargeWaterElc.getBilling_cycle_id_max()));
        }
        if (isOtherSeelect && chargeOther != null) {
            chargList.add(new PaymentTicketParam.ChargInfo("2", chargeOther.getCharge(), chargeOther.getBilling_cycle_id_max()));
        }
        paymentTicketParam.chargList = chargList;
        PaymentQRCodeRequestBody body = new PaymentQRCodeRequestBody();
        body.title = houseCode;
        body.creatorId = userId;
        body.source = 1;
        body.businessTags = 1;
        body.toApply = 1;
        body.readCount = 15;
        // Contact details come straight from the popup fields, so they must be filled in before
        // this runs.
        body.mobile = phone.getText().toString();
        body.contact_name = name.getText().toString();
        body.house_name = houseName;
        // The float total is truncated to whole cents: 12345.0f becomes 12345. The same truncation
        // feeds the TOTALMONEY extra.
        body.money = (long) totalMoney;

        PaymentQRCodeRequestBody.ContentBean contentBean = new PaymentQRCodeRequestBody.ContentBean();
        contentBean.serv_code = houseCode;
        contentBean.serv_name = houseName;
        contentBean.projectCode = projectCode;
        contentBean.projectName = projectName;
        contentBean.chargeList = chargList;
        contentBean.cust_type = custType;
        contentBean.cust_status = qry;
        contentBean.qry_type = "1";
        contentBean.staffId = userId;
        body.content = contentBean;

        // Opens the QR receipt screen with the request body, instead of creating an order from
        // this page.
        Intent mIntent = new Intent(this, PaymentQRCodeNewActivity.class);
        mIntent.putExtra("RECEIPT_TYPE_TITLE", "物业服务收费");
        mIntent.putExtra("ISFormPropertyReceipt", true);
        mIntent.putExtra("TOTALMONEY", (int) totalMoney);
        mIntent.putExtra("PaymentQRCodeNewBody", body);
        startActivity(mIntent);
    }

    private void createPayOrder() {
        dismissPosPhonePop();

        // The phone number is kept so createPosOrderSuccess can put it on the order shown on the
        // POS screen.
        phoneNum = phone.getText().toString();
        presenter.checkOrderId(mRxManager, fdApiService, isPropertySelect, isWaterElcSelect,
                isOtherSelect, chargeProperty, chargeWaterElc, chargeOther, paymentData, phoneNum, houseCode, paymentData.qryWho, mCustType, currentSelectOtherId, this);
    }

    /**
     * The POS order created on this page. onResume uses its time as the expiry base, and
     * onEventMessage matches incoming tickets against its order id.
     */
    private PaymentInfo mPosPaymentInfo;

    /**
     * 生成订单
     *
     * @param orderResult
     */
    @Override
    public void createPosOrderSuccess(PropertySubmitPosResult.OrderResult orderResult) {
        // payAmount comes as a string in cents, so "5000" becomes "50.00".
        mPosPaymentInfo = new PaymentInfo(orderResult.mainOrderNo, "hundsun_nfxpos_act",
                houseName,
                String.format("%.2f", Float.parseFloat(orderResult.payAmount) / 100),
                phoneNum);
        // The local creation time starts the two-hour expiry when the page resumes.
        mPosPaymentInfo.time = System.currentTimeMillis();
        mPosPaymentInfo.receiptNumber = orderResult.receiptNumber;
        goToPayAc(mPosPaymentInfo);
    }

    private PopupWindow popupWindow;
    private EditText phone, name;

    private void dismissPosPhonePop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 初始化pos机弹窗
     */
    private void initPosPopupWindow() {
        // Both popup buttons route through this activity's onClick. The presenter builds the
        // window around the phone field and the confirm button.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pay_pos_pupwidow, null);
        contentView.findViewById(R.id.pup_cancel).setOnClickListener(
                this);
        TextView createQr = contentView.findViewById(R.id.pup_create_qr);
        createQr.setOnClickListener(this);
        name = contentView.findViewById(R.id.pup_edit_name);
        phone = contentView.findViewById(R.id.pup_edit);
        popupWindow = presenter.initPosPopupWindow(this, phone, contentView, createQr);
    }


    /**
     * A total of zero or less disables every payment action. A positive total re-enables POS,
     * WeChat and Alipay only where PaymentHouseDetailsActivity.mPaymentType allows them; a null
     * mPaymentType re-enables none of them. The QR, share-to-WeChat-Work and single-action buttons
     * are always re-enabled.
     */
    private void checkPayBill() {
        if (totalPay <= 0) {
            tvPost.setEnabled(false);
            tvWX.setEnabled(false);
            tvAlipay.setEnabled(false);
            tvShare.setEnabled(false);
            tvPost.setTextColor(getResources().getColor(R.color.V4_F3));
            tvWX.setTextColor(getResources().getColor(R.color.V4_F3));
            tvAlipay.setTextColor(getResources().getColor(R.color.V4_F3));
            tvShare.setTextColor(getResources().getColor(R.color.V4_F3));
            tvTotalMoney.setVisibility(View.GONE);
            mOnlyPosTv.setEnabled(false);
            mOnlyPosTv.setTextColor(getResources().getColor(R.color.V4_F3));
            mOnlyQrcode.setEnabled(false);
            mOnlyQrcode.setTextColor(getResources().getColor(R.color.V4_F3));
            mShareWxworkBtn.setEnabled(false);
        } else {
            if (PaymentHouseDetailsActivity.mPaymentType != null && PaymentHouseDetailsActivity.mPaymentType.pos) {
                tvPost.setEnabled(true);
                tvPost.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));

            }
            if (PaymentHouseDetailsActivity.mPaymentType != null && PaymentHouseDetailsActivity.mPaymentType.wechat) {
                tvWX.setEnabled(true);
                tvWX.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));
                tvShare.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));
                tvShare.setEnabled(true);
            }
            if (PaymentHouseDetailsActivity.mPaymentType != null && PaymentHouseDetailsActivity.mPaymentType.alipay) {
                tvAlipay.setEnabled(true);
                tvAlipay.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));
            }
            tvTotalMoney.setVisibility(View.VISIBLE);
            mOnlyPosTv.setEnabled(true);
            mOnlyPosTv.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));
            mOnlyQrcode.setEnabled(true);
            mOnlyQrcode.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            mShareWxworkBtn.setEnabled(true);
        }
        refreshPayText();
    }

    /**
     * 切换布局
     *
     * @param showPos
     */
    private void changeLayout(Boolean showPos) {
        // Showing the POS panel hides both bottom bars. Otherwise the bar depends on the POS-only
        // and share-only flags.
        if (showPos) {
            posLayout.setVisibility(View.VISIBLE);
            payCenter.setVisibility(View.GONE);
            bottomAllPay.setVisibility(View.GONE);
            bottomPosPay.setVisibility(View.GONE);
        } else {
            posLayout.setVisibility(View.GONE);
            payCenter.setVisibility(View.VISIBLE);
            if (this.onlyPosPay || this.onlySharePay) {
                bottomPosPay.setVisibility(View.VISIBLE);
                bottomAllPay.setVisibility(View.GONE);
            } else {
                bottomPosPay.setVisibility(View.GONE);
                bottomAllPay.setVisibility(View.VISIBLE);
            }
        }
    }

    // 是否是POS支付页面回来的
    private boolean isPosPayBack = false;

    /**
     * 取消POS机支付成功
     */
    @Override
    public void cancelPosSuccess(PropertyTotalBillResult propertyTotalBillResult) {
        // The fresh bill replaces the old one and the page returns to list mode, so onResume stops
        // re-querying the POS order.
        this.chargeInfos = propertyTotalBillResult;
        isPosPayBack = false;
        changeLayout(false);

        // 刷新布局
        if (!mCustType.equals("0")) {
            refreshPaymentTypeLaytout();
        }
        refreshPayListInfo();
    }

    public void goToPayAc(PaymentInfo paymentInfo) {
        // The project code is stamped onto the PaymentInfo before it is handed to the QR payment
        // screen.
        paymentInfo.projectCode = paymentData.projectCode;

        Intent intent = new Intent(this, PaymentQRCodeActivity.class);
        intent.putExtra("GO_TO_QR_PAY", paymentInfo);
        startActivity(intent);
        // Only the POS pay type sets the flag, so returning from a WeChat or Alipay screen does
        // not re-query a POS order.
        if (paymentInfo.payType.equals("hundsun_nfxpos_act")) {
            isPosPayBack = true;
        } else {
            isPosPayBack = false;
        }
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_payment_detail_receipt;
    }

    @Override
    protected PaymentDetailsPresenter initPresenter() {
        return new PaymentDetailsPresenter();
    }

    @Override
    public CharSequence getTopTitle() {
        // No title from here; initViews sets the toolbar title directly.
        return null;
    }

    @Override
    protected void onPause() {
        // Tells subscribers whether a POS payment is pending. This activity is registered for
        // PaymentEvent too, so onEventMessage also receives this event.
        EventBus.getDefault().post(new PaymentEvent(isPosPayBack, false));
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //进入选择金额界面 返回的值

    private List<String> currentSelectOtherId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the picker's request code 17 with data are handled.
        if (requestCode == 17 && resultCode == RESULT_OK && null != data) {
            int originMoney = data.getIntExtra("data", 0);
            boolean otherSelect = data.getBooleanExtra("type", false);
            // When "type" is true the result is a list of other-charge ids with their total. A
            // missing id list drops the result.
            if (otherSelect) {
                if (data.getStringArrayListExtra("PROPERTY_OTHER") == null) {
                    return;
                }
                currentSelectOtherId = data.getStringArrayListExtra("PROPERTY_OTHER");
                // The total changes only while the row is ticked. For example, with a total of
                // 20000 and the other charge going from 8000 to 5000, the total becomes 17000.
                if (isOtherSelect) {
                    totalPay -= chargeOther.getCharge().floatValue();
                    totalPay += originMoney;
                }
                // The live charge is overwritten whether or not the row is ticked, so ticking it
                // later adds the new amount.
                chargeOther.setCharge(originMoney);
                tvOtherMoney.setText("￥" + String.format("%.2f", (originMoney / 100.0f)));
                if (currentSelectOtherId != null) {
                    tvOtherTime.setText("共" + currentSelectOtherId.size() + "笔");
                } else {
                    tvOtherTime.setText("共" + chargeOther.getOrder_number() + "笔");
                }
                refreshPayText();
            } else {
                refreshListInfo(originMoney, data.getStringExtra("extra"));
            }
        }
    }

    private void refreshListInfo(int originMoney, String time) {
        // An empty end period drops the result. A selectType other than "1" or "3" changes nothing
        // except redrawing the total.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String endTime;
        switch (this.selectType) {
            // The live charge and its end period both change, and the next ticket or order request
            // sends them. The period is also kept as currentSelectTime for the next picker visit.
            case "1":
                if (isPropertySelect) {
                    totalPay -= chargeProperty.getCharge().floatValue();
                    totalPay += originMoney;
                }
                chargeProperty.setCharge(originMoney);
                chargeProperty.setBilling_cycle_id_max(time);
                currentSelectTime = time;
                endTime = TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(time, "yyyyMM"), "yyyy年MM月");
                tvPropertyMoney.setText("￥" + String.format("%.2f", (originMoney / 100.0f)));
                tvPropertyTime.setText("截止" + endTime);
                break;
            case "3":
                if (isWaterElcSelect) {
                    totalPay -= chargeWaterElc.getCharge().floatValue();
                    totalPay += originMoney;
                }
                chargeWaterElc.setCharge(originMoney);
                chargeWaterElc.setBilling_cycle_id_max(time);
                currentSelectTime = time;
                endTime = TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(time, "yyyyMM"), "yyyy年MM月");
                tvWaterElcMoney.setText("￥" + String.format("%.2f", (originMoney / 100.0f)));
                tvWaterElcTime.setText("截止" + endTime);
                break;
        }
        refreshPayText();
    }

    PaymentCustType mPaymentCustType;

    @Override
    public void queryCustTypeSuccess(PaymentCustType data) {
        // Stored so cancelOrderPay knows whether a customer type may be sent.
        mPaymentCustType = data;
        if (data.switch_to) {
            // While a pending POS order is shown, the bill is not refetched and the customer type
            // stays "0".
            if (!isPosPayBack) {
                mCustType = "1";
                getPaymentDetailData(mCustType);
            }
        } else {
            if (mPaymentTypeLayout != null) {
                mPaymentTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void getPaymentDetailData(String custType) {
        // The bill is refetched for the given customer type. The result comes back through
        // getPaymentDetailDataSuccess.
        if (presenter != null) {
            presenter.getPaymentDetailData(mRxManager, paymentData, paymentData.qryWho, custType, this);
        }
    }

    @Override
    public void getPaymentDetailDataSuccess(PropertyTotalBillResult paymentNoticeResult) {
        this.chargeInfos = paymentNoticeResult;
        refreshPaymentTypeLaytout();
        // The empty placeholder shows for a missing bill or an empty charge list. Either way
        // refreshPayListInfo then runs on the result.
        if (chargeInfos == null || chargeInfos.getCharge_list() == null || chargeInfos.getCharge_list().isEmpty()) {
            mPaymentEmptyLayout.setVisibility(View.VISIBLE);
            mPaymentListLayout.setVisibility(View.GONE);
        } else {
            mPaymentEmptyLayout.setVisibility(View.GONE);
            mPaymentListLayout.setVisibility(View.VISIBLE);
        }
        // Rows and totalPay are rebuilt first, so checkPayBill sets button states from the new
        // total.
        refreshPayListInfo();
        checkPayBill();
    }

    private void refreshPaymentTypeLaytout() {
        // The chooser row is made visible. Code "0" or any code outside "1" to "5" leaves the
        // label text as it was.
        if (mPaymentTypeLayout != null) {
            mPaymentTypeLayout.setVisibility(View.VISIBLE);
            if (mCustType.equals("1")) {
                mPaymentTypeName.setText("个人客户");
            } else if (mCustType.equals("2")) {
                mPaymentTypeName.setText("企业客户");
            } else if (mCustType.equals("3")) {
                mPaymentTypeName.setText("万科地产开发商");
            } else if (mCustType.equals("4")) {
                mPaymentTypeName.setText("政府");
            } else if (mCustType.equals("5")) {
                mPaymentTypeName.setText("其他品牌地产开发商");
            }

        }
    }

    /**
     * "0" until a type is chosen or the query enables switching. "1" to "5" map to the chooser
     * labels.
     */
    String mCustType = "0";
    private List<String> mPaymentTypes = new ArrayList<>();

    private void showSingleChoosePop() {
        // The local PopupWindow below hides the POS popup field within this method.
        final View v = LayoutInflater.from(this).inflate(R.layout.single_v_choose_pop, null);
        final LoopView lv = v.findViewById(R.id.loop_view);
        PopupWindow popupWindow = PopManager.getInstance().showPopWindow(this, v, 0.5f, getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView title = v.findViewById(butterknife.R.id.title);
        title.setText("");
        lv.setItems(mPaymentTypes);
        // The wheel starts on the second label whenever there are more than two entries.
        if (mPaymentTypes.size() <= 2) {
            lv.setInitPosition(0);
        } else {
            lv.setInitPosition(1);
        }
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopManager.getInstance().dismissPop(popupWindow);
            }
        });
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = lv.getSelectedItem();
                // Guards against a selected index beyond the list.
                if (mPaymentTypes.size() <= i) {
                    return;
                }
                String temp = mPaymentTypes.get(i);
                if (temp.isEmpty()) {
                    return;
                }
                String tempCode = temp;
                if (temp.equals("个人客户")) {
                    tempCode = "1";
                } else if (temp.equals("企业客户")) {
                    tempCode = "2";
                } else if (temp.equals("万科地产开发商")) {
                    tempCode = "3";
                } else if (temp.equals("政府")) {
                    tempCode = "4";
                } else if (temp.equals("其他品牌地产开发商")) {
                    tempCode = "5";
                }
                // The bill is refetched only when the code actually changes. Picking the current
                // type just closes the popup.
                if (!mCustType.equals(tempCode)) {
                    mCustType = tempCode;
                    getPaymentDetailData(mCustType);
                }
                PopManager.getInstance().dismissPop(popupWindow);
            }
        });
    }

    @Subscribe
    public void onEvent(CommonEvent.ShareEvent event) {
        VkDialogHelper.showMessageDialog(this, "", "分享成功",
                "回首页", "留在当前页",
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(this, PaymentRechargeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                },
                (dialog, which) -> dialog.dismiss()
        );
        // Posted straight away with the house code, before the user answers the dialog, whichever
        // button is later pressed.
        EventBus.getDefault().post(new CommonEvent.ShareHouseBillEvent(paymentData.sevCode));
    }

}
