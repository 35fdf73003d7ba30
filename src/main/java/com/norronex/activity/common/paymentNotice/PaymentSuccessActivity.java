/*
 * Shows the outcome of a payment order. initViewsAndEvents first switches the labels to
 * advance-payment wording when the intent marks the order as an advance payment. It then reads the
 * order number from PAYMENT_ID and, if one is present, queries the payment result through
 * FdApiService using mRxManager. A successful reply fills the house, amount, pay method, phone,
 * time and order number fields. The PayType enum turns the returned pay-method code into display
 * text.
 */
package com.norronex.activity.common.paymentNotice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.result.payment.PaymentResult;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

/**
 * The result of a completed payment order (PAYMENT_ID, the main order number): house, amount, pay
 * method, payer phone, time and order number. Type 1 (or ISAdvanceReceipt) is an advance payment,
 * any other a bill payment.
 */
public class PaymentSuccessActivity extends BaseTopBarActivity {

    /**
     * Intent extra keys; TYPE is compared against TYPE_ADVANCE below, and any other value,
     * including the default 0, means a bill payment.
     */
    public static final String PAYMENT_ID = "PAYMENT_ID";
    public static final String TYPE = "type";
    public static final int TYPE_ADVANCE = 1;

    TextView mTvHouse;
    TextView mTvMoney;
    TextView mTvPayType;
    TextView mTvPhone;
    TextView mTvTime;
    TextView mTvID;
    TextView mTvHouseTip;
    TextView mTvMoneytip;
    ConstraintLayout mContentLayout;

    /**
     * The pay methods an order names, with the words shown for them.
     */
    public enum PayType {
        WECHAT("1", "微信支付"),
        ALIPAY("2", "支付宝"),
        POS("hundsun_nfxpos_act", "POS机");

        /**
         * The code as the server sends it; this is matched exactly, case included.
         */
        private final String type;
        private final String name;

        PayType(String type, String name) {
            this.type = type;
            this.name = name;
        }

        /**
         * The words for a pay method; one that is not listed is shown as it came.
         */
        public static String valueOfType(String type) {
            // Linear scan of the three constants; the first whose code equals the input wins.
            for (PayType payType : values()) {
                // Called on the constant's code, which is never null, so a null input just fails
                // to match instead of throwing.
                if (payType.type.equals(type)) {
                    return payType.name;
                }
            }
            // Example: "2" returns 支付宝 in the loop; "9" matches nothing and comes back as "9";
            // null becomes an empty string.
            return type == null ? "" : type;
        }
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_payment_success;
    }

    @Override
    public CharSequence getTopTitle() {
        return "支付结果";
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Either the int type extra or the boolean ISAdvanceReceipt extra is enough to choose
        // advance-payment wording; only the two label texts change.
        if (getIntent().getIntExtra(TYPE, 0) == TYPE_ADVANCE || getIntent().getBooleanExtra("ISAdvanceReceipt", false)) {
            mTvHouseTip.setText("预存房屋");
            mTvMoneytip.setText("预存金额");
        }
        String orderNo = getIntent().getStringExtra(PAYMENT_ID);
        // Without an order number no request is sent, so the screen keeps only its labels.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        mRxManager.addSubscription(HttpManager.get().getApi(FdApiService.class).queryPaymentResult(orderNo),
                new RxSubscriber<HttpResultNew<PaymentResult>>(this) {
                    @Override
                    protected void onSuccess(HttpResultNew<PaymentResult> result) {
                        PaymentResult data = result.getData();
                        // Stops when there is no data or the activity is closing, so views of a
                        // finishing screen are not updated.
                        if (data == null || isFinishing()) {
                            return;
                        }
                        mTvHouse.setText(data.servName);
                        // The amount is appended as its string form with no formatting, so the
                        // decimals shown are those of payAmount.
                        mTvMoney.setText("¥" + data.payAmount);
                        mTvPayType.setText(PayType.valueOfType(data.paymentMethod));
                        mTvPhone.setText(data.mobile);
                        mTvTime.setText(data.payTime);
                        mTvID.setText(data.orderNo);
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }
}
