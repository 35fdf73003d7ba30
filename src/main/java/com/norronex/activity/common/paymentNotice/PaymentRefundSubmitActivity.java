/*
 * Lets the user type a refund reason for one payment and submit it. The payment id comes from the
 * launching intent under PAYMENT_ID. The top bar's right menu text acts as the submit button and
 * is enabled only while the textarea holds text. Submitting posts the id and reason to the refund
 * API. On success the screen returns RESULT_OK to its caller and closes.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.payment.RefundParam;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

public class PaymentRefundSubmitActivity extends BaseTopBarActivity {

    @BindView(R.id.et_detail_desc)
    Textarea mTextarea;

    private String mPayId;

    /**
     * Public request code for callers that start this screen for a result; this class never reads
     * it.
     */
    public static final int REQUEST_CODE = 273;

    public static final String PAYMENT_ID = "payment_id";

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_payment_refund_submit;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // If the extra is missing, mPayId stays null and is passed as is into RefundParam.
        mPayId = getIntent().getStringExtra(PAYMENT_ID);
        mHelper.setBackgroundDividerEnabled(false);
        mRightMenuTv.setText("提交");
        mRightMenuTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightMenuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click that arrives after the binding has cleared the textarea
                // field.
                if (mTextarea == null) {
                    return;
                }
                refund(mTextarea.getText());
            }
        });
        mTextarea.setOnTextChangeListener(new Textarea.OnTextChangeListener() {
            @Override
            public void onChange(String context) {
                // Empty or null text disables the submit menu, so a blank reason can't be sent.
                if (TextUtils.isEmpty(context)) {
                    showRightMenuTv(false);
                } else {
                    showRightMenuTv(true);
                }
            }
        });
        // Starts disabled; it becomes clickable only once the change listener reports text.
        showRightMenuTv(false);
    }

    private void showRightMenuTv(boolean showTv) {
        if (showTv) {
            mRightMenuTv.setEnabled(true);
            mRightMenuTv.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            mRightMenuTv.setBackground(getResources().getDrawable(R.drawable.bg_text_submit_gren));
        } else {
            mRightMenuTv.setTextColor(getResources().getColor(R.color.color_4d3c3c43));
            mRightMenuTv.setBackground(getResources().getDrawable(R.drawable.bg_text_submit_grey));
            mRightMenuTv.setEnabled(false);
        }
    }

    @Override
    public CharSequence getTopTitle() {
        return "申请退款";
    }

    private void refund(String reason) {
        mRxManager.addSubscription(HttpManager.get().getApi(RmApiService.class)
                .submitRefund(new RefundParam(mPayId, reason)), new RxSubscriber<HttpResultNew>(this) {
            // On failure the screen stays open with the entered reason kept, so the user can
            // submit again.
            @Override
            protected void onFail(Throwable e) {

            }

            @Override
            protected void onSuccess(HttpResultNew baseResult) {
                // The result intent is empty; the caller learns only that the refund went through,
                // from RESULT_OK.
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public int getLoadType() {
                return 1;
            }
        });
    }

}
