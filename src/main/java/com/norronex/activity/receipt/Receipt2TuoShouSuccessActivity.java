/*
 * Shows the outcome of a payment and routes the user onward when they leave. onCreate reads the
 * payment id and routing flags from the intent, then fetches the payment detail. The response
 * fills in the amount and time, and each optional serial-number row is made visible only when its
 * value is non-empty. The hardware back key is swallowed, while the done button and the toolbar
 * back both go through clickRouter, so every one of these exits follows the routing flags.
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

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.charge.ChargeHomeActivity;
import com.norronex.activity.common.task.SucHintTaskFinishActivity;
import com.norronex.activity.paymentNotice.PaymentRechargeActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;

@Deprecated
public class Receipt2TuoShouSuccessActivity extends BaseActivity {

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
    String paymentId;
    @BindView(R.id.done)
    TextView done;

    /**
     * Routing flags are read once in onCreate and checked by clickRouter in a fixed order.
     */
    boolean isFormPushLog = false;
    boolean isFormPropertyReceipt = false;
    private boolean isFinishTask = false;
    private boolean isFree = false;
    public static final String ISFROMPUSHLOG = "ISFROMPUSHLOG";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receipt_success);
        ButterKnife.bind(this);

        paymentId = getIntent().getStringExtra("PAYMENT_ID");
        isFormPushLog = getIntent().getBooleanExtra(ISFROMPUSHLOG, false);
        isFormPropertyReceipt = getIntent().getBooleanExtra("ISFormPropertyReceipt",false);
        isFinishTask = getIntent().getBooleanExtra("IS_FINISH_TASK",false);
        isFree = getIntent().getBooleanExtra("isFree",false);

        getHttpData(paymentId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key leaves done and onBack as the ways out, and both route through
        // clickRouter.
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
                    public void onSuccess(ReceiptSuccessDetailResult receiptHouseResults) {

                        // The amount is divided by 100 and shown with two decimals, rounding half
                        // up. For example, 12345 shows as ¥123.45 and 5 shows as ¥0.05.
                        totalMoney.setText("¥" + BigDecimal.valueOf(receiptHouseResults.getMoney())
                                .divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());

                        // The time and the three serial-number layouts are only ever set or made
                        // visible here, never cleared or hidden, so an empty field leaves the
                        // layout as it was.
                        if (!TextUtils.isEmpty(receiptHouseResults.getTime())) {
                            time.setText(receiptHouseResults.getTime());
                        }
                        if (!TextUtils.isEmpty(receiptHouseResults.getPay_order_no())){
                            receiptSerialNumber.setText(receiptHouseResults.getPay_order_no());
                            findViewById(R.id.receipt_serial_number_layout).setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(receiptHouseResults.getOrder_no())) {
                            transactionSerialNumber.setText(receiptHouseResults.getOrder_no());
                            findViewById(R.id.transaction_serial_number_layout).setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(receiptHouseResults.getTent_no())) {
                            campSysNumber.setText(receiptHouseResults.getTent_no());
                            findViewById(R.id.camp_sys_number_layout).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }


    @OnClick(R.id.done)
    public void onViewClicked() {
        clickRouter();
    }


    public void clickRouter() {
        // Precedence runs push log, then finish task, then property receipt, then the charge home
        // screen. With both isFinishTask and isFormPropertyReceipt true, SucHintTaskFinishActivity
        // opens. The push-log case only finishes, which returns to the screen beneath.
        if (isFormPushLog) {
            finish();
        } else if (isFinishTask) {
            Intent intent = new Intent(this, SucHintTaskFinishActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if that activity is already in the task, the
            // activities above it are removed rather than a new copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (isFormPropertyReceipt) {
            Intent intent = new Intent(this, PaymentRechargeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, ChargeHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBack(View view) {
        clickRouter();
    }
}
