/*
 * Shows the result of a completed payment and sends the user on to the right screen. onCreate
 * picks one of three layouts from the receipt type, binds the views, reads the intent flags, and
 * requests the payment details. When the response arrives, it fills in the amount, the time and
 * the optional serial-number rows. The back key is swallowed, so the screen can be left only
 * through the done button or onBack, and both go through clickRouter.
 */
package com.norronex.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.charge.ChargeHomeActivity;
import com.norronex.activity.common.task.SucHintTaskFinishActivity;
import com.norronex.activity.paymentNotice.PaymentRechargeActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

public class ReceiptSuccessActivity extends BaseActivity {

    public static final String ISFROMPUSHLOG = "goback";
    /**
     * Set when opened from the push log; leaving then just closes this screen.
     */
    @Autowired(name = ISFROMPUSHLOG)
    public boolean isFormPushLog = false;

    @Autowired(name = "PAYMENT_ID")
    public String paymentId;

    /**
     * Receipt type that chooses the layout: 2 and 1 each have their own layout, and any other
     * value gets the suspended-receipt layout.
     */
    @Autowired(name = "SELECTED_RECEIPT_TYPE")
    public int typeEnum;

    @BindView(R.id.status_img)
    ImageView statusImg;
    @BindView(R.id.status_tips)
    TextView statusTips;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.transaction_serial_number)
    TextView transactionSerialNumber;
    @BindView(R.id.receipt_serial_number)
    TextView receiptSerialNumber;
    @BindView(R.id.camp_sys_number)
    TextView campSysNumber;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.done)
    TextView done;
    boolean isFormPropertyReceipt = false;
    private boolean isFinishTask = false;
    private boolean isFree = false;//是否是免费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, with a default of 1, because the layout has to be chosen before
        // ButterKnife.bind needs its views; a missing extra shows the regular receipt layout.
        typeEnum = getIntent().getIntExtra("SELECTED_RECEIPT_TYPE", 1);
        if (typeEnum == 2) {
            setContentView(R.layout.act_receipt_tuoshou_success);
        } else if (typeEnum == 1) {
            setContentView(R.layout.act_receipt_success);
        } else {
            setContentView(R.layout.act_suspend_receipt_success);
        }
        // Must follow setContentView, and every bound id has to exist in whichever of the three
        // layouts was set.
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        paymentId = getIntent().getStringExtra("PAYMENT_ID");
        isFormPushLog = getIntent().getBooleanExtra(ISFROMPUSHLOG, false);
        isFormPropertyReceipt = getIntent().getBooleanExtra("ISFormPropertyReceipt", false);
        isFinishTask = getIntent().getBooleanExtra("IS_FINISH_TASK", false);
        isFree = getIntent().getBooleanExtra("isFree", false);
        getHttpData(paymentId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the system back press does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getHttpData(String paymentId) {
        HttpCall.getApiService().getReceiptSuccessDetail(paymentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReceiptSuccessDetailResult>(this) {
                    @Override
                    public void onSuccess(ReceiptSuccessDetailResult receiptSuccessDetailResults) {

                        statusTips.setText(receiptSuccessDetailResults.getStatus());

                        title.setText(receiptSuccessDetailResults.getTask_type_name());
                        // The amount is divided by 100 and rounded half-up to two decimals, so
                        // 12345 is shown as ¥123.45.
                        BigDecimal money = BigDecimal.valueOf(receiptSuccessDetailResults.getMoney());
                        BigDecimal result = money.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        totalMoney.setText("¥" + result.toString());
                        if (!TextUtils.isEmpty(receiptSuccessDetailResults.getTime()))
                            time.setText(receiptSuccessDetailResults.getTime());
                        // Each serial-number row is shown only when its value is non-empty;
                        // otherwise its whole layout row is hidden.
                        if (!TextUtils.isEmpty(receiptSuccessDetailResults.getPay_order_no())) {
                            receiptSerialNumber.setText(receiptSuccessDetailResults.getPay_order_no());
                            findViewById(R.id.receipt_serial_number_layout).setVisibility(View.VISIBLE);
                        } else
                            findViewById(R.id.receipt_serial_number_layout).setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(receiptSuccessDetailResults.getOrder_no())) {
                            transactionSerialNumber.setText(receiptSuccessDetailResults.getOrder_no());
                            findViewById(R.id.transaction_serial_number_layout).setVisibility(View.VISIBLE);
                        } else
                            findViewById(R.id.transaction_serial_number_layout).setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(receiptSuccessDetailResults.getTent_no())) {
                            campSysNumber.setText(receiptSuccessDetailResults.getTent_no());
                            findViewById(R.id.camp_sys_number_layout).setVisibility(View.VISIBLE);
                        } else
                            findViewById(R.id.camp_sys_number_layout).setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(int failCode, String msg) {
                        super.onFailure(failCode, msg);
                    }
                });
    }


    @OnClick(R.id.done)
    public void onViewClicked() {
        clickRouter();
    }


    /**
     * Chooses the destination in a fixed priority. The push-log flag just finishes. Otherwise the
     * task-finished flag wins, then the property-payment flag, and with neither set it opens the
     * charge home. Each launch uses FLAG_ACTIVITY_CLEAR_TOP, so if that screen already exists in
     * the task, the activities above it are closed; this screen then finishes.
     */
    public void clickRouter() {
        if (isFormPushLog) {
            finish();
            return;
        }

        if (isFinishTask) {
            Intent intent = new Intent(this, SucHintTaskFinishActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        if (isFormPropertyReceipt) {//如果是从物业管理缴费进入
            Intent intent = new Intent(this, PaymentRechargeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        Intent intent = new Intent(this, ChargeHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void onBack(View view) {
        clickRouter();
    }
}
