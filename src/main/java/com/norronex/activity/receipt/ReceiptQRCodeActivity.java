/*
 * Shows a payment QR code for one receipt and moves on to the success screen once the payment is
 * confirmed. onCreate reads the intent extras, and IS_HELP_TASK picks both the layout and the
 * endpoint that supplies the code: the neighbor service, called with amounts and a bearer token,
 * or the main API, called with the payment id. Confirmation comes two ways: a local broadcast
 * whose payment id matches this screen's, or a status query run on return from the background or
 * on back once a code is shown. Both start ReceiptSuccessActivity with the same extras, but only
 * the query path also finishes this screen.
 */
package com.norronex.activity.receipt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.ReceiptURLResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ReceiptQRCodeActivity extends BaseActivity {

    private MyReceiver receiver;
    private IntentFilter filter;
    private String paymentId;
    /**
     * Both flags are only forwarded to ReceiptSuccessActivity.
     */
    private boolean isFinishTask = false;
    private boolean isFormPropertyReceipt = false;
    public final static String ISFormPropertyReceipt = "ISFormPropertyReceipt";

    public final static String PAYMENT_ID = "PAYMENT_ID";

    public final static String RECEIPT_TYPE = "RECEIPT_TYPE";
    public final static String RECEIPT_TYPE_TITLE = "RECEIPT_TYPE_TITLE";

    public final static String SELECTED_RECEIPT_TYPE = "SELECTED_RECEIPT_TYPE";

    /**
     * Values sent under SELECTED_RECEIPT_TYPE; this screen always sends QR_CODE.
     */
    public static class RECEIPT_TYPE_ENUM {
        public static final int QR_CODE = 1;
        public static final int BANK_ON_LINE = 2;
        public static final int SUSPEND = 3;
    }


    public final static String RECEIPT_PAYMENT_ID = "RECEIPT_PAYMENT_ID";
    public final static String RECEIPT_SUCCESS_BROADCAST = "RECEIPT_SUCCESS_BROADCAST_ReceiptQRCodeActivity";
    public final static String ISAdvanceReceipt = "ISAdvanceReceipt";
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.total_money)
    TextView totalMoney;

    @BindView(R.id.transaction_time)
    TextView transactionTime;

    @BindView(R.id.transaction_serial_number)
    TextView transactionSerialNumber;

    /**
     * From IS_HELP_TASK; true selects the bm layout, the neighbor endpoint and the local amount
     * formatting.
     */
    private boolean isStatus = false;

    private String task_no;
    /**
     * Held in hundredths; onCreate divides by 100 for display, so 12345 shows as ¥123.45.
     */
    private long totalMoneyValue = 0L;
    private long bmOriginMoney;
    TextView houseName;
    /**
     * Set once a code request succeeds; onBack uses it to decide between a status check and a
     * plain exit.
     */
    boolean hasShowQrCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStatus = getIntent().getBooleanExtra("IS_HELP_TASK", false);
        bmOriginMoney = getIntent().getLongExtra("BMORIGALMONEY", 0L);

        // The layout must be set before ButterKnife.bind, which looks up the bound views in
        // whichever layout was chosen.
        if (isStatus) {
            setContentView(R.layout.act_receipt_qr_code_detail_bm);
        } else {
            setContentView(R.layout.act_receipt_qr_code_detail);
        }

        ButterKnife.bind(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra(RECEIPT_TYPE_TITLE);
        getSupportActionBar().setTitle(title);
        paymentId = getIntent().getStringExtra(PAYMENT_ID);
        isFinishTask = getIntent().getBooleanExtra("IS_FINISH_TASK", false);
        isFormPropertyReceipt = getIntent().getBooleanExtra(ISFormPropertyReceipt, false);
        task_no = getIntent().getStringExtra("TASK_NO");
        totalMoneyValue = getIntent().getLongExtra("TOTAL_AMOUNT", 0L);

        // houseName is only looked up in this branch, so it stays null on the plain QR path.
        if (isStatus) {
            getBMQRCodeNew();
            houseName = (TextView) findViewById(R.id.houseName);
            // Division by 100 always terminates, so the exact divide cannot throw; 5 becomes 0.05
            // and then ¥0.05 after setScale(2).
            totalMoney.setText("¥" + BigDecimal.valueOf(totalMoneyValue).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
            houseName.setText(getIntent().getStringExtra("houseName"));
        } else {
            getQRCodeNew(paymentId);
        }


        // Created here but registered only in onResume and unregistered in onPause.
        receiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction(RECEIPT_SUCCESS_BROADCAST);
    }

    /**
     * On success this fills the image, amount and serial number from the response; the amount is
     * shown as returned, without the cents conversion used on the help-task path.
     */
    private void getQRCodeNew(String paymentId) {
        HttpCall.getApiService().getReceiptQRCodeNew(paymentId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<QRCodeResult>(this) {
                    @Override
                    public void onSuccess(QRCodeResult qrCodeResult) {
                        // Marked before the image loads, so back triggers a status check even if
                        // the image fails to load.
                        hasShowQrCode = true;

                        Glide.with(ReceiptQRCodeActivity.this)
                                .load(qrCodeResult.getQr_code())
                                .into(ivQrCode);
                        totalMoney.setText("收款金额：¥" + qrCodeResult.getMoney());
                        transactionSerialNumber.setText("收款流水号：" + qrCodeResult.getOrder_no());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Inner class so it can read paymentId and the forwarding flags of the enclosing screen.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String lastPayId = intent.getStringExtra(RECEIPT_PAYMENT_ID);
            // Broadcasts for other payments are ignored; a match starts the success screen but
            // leaves this one open.
            if (lastPayId.equals(paymentId)) {
                Intent successIntent = new Intent(context, ReceiptSuccessActivity.class);
                successIntent.putExtra(PAYMENT_ID, paymentId);
                successIntent.putExtra("IS_FINISH_TASK", isFinishTask);
                successIntent.putExtra(ISFormPropertyReceipt, isFormPropertyReceipt);
                successIntent.putExtra(SELECTED_RECEIPT_TYPE, ReceiptQRCodeActivity.RECEIPT_TYPE_ENUM.QR_CODE);
                startActivity(successIntent);
            }
        }
    }

    /**
     * Only the image comes from this response; the amount and house name were already set in
     * onCreate from the intent. The stored token is sent as a Bearer Authorization value.
     */
    private void getBMQRCodeNew() {
        String token = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getSafe("token");
        HttpCall.getNeighborApiService().getReceiptURL(
                bmOriginMoney,
                totalMoneyValue,
                task_no,
                "Bearer " + token
        )
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ReceiptURLResult>(mContext) {
                    @Override
                    public void onSuccess(ReceiptURLResult result) {
                        hasShowQrCode = true;
                        Glide.with(ReceiptQRCodeActivity.this)
                                .load(result.getUrl())
                                .into(ivQrCode);
                    }
                });
    }

    /**
     * Set by onRestart and never cleared, so every onResume after the first return to the
     * foreground re-checks the payment.
     */
    boolean haveOnRestart = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        haveOnRestart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is off while paused, so a success broadcast sent then is missed; the
        // onResume query covers that gap.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        if (haveOnRestart) {
            getHttpData(paymentId, false);
        }
    }

    @Override
    public void onBack(View view) {
        // Once a code is shown, back first asks the server: a paid receipt opens the success
        // screen, otherwise the screen closes.
        if (hasShowQrCode) {
            getHttpData(paymentId, true);
        } else {
            super.onBack(view);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }


    /**
     * isNeedClose decides whether a non-success status or a failed request closes the screen; with
     * false, both leave it as it is.
     */
    private void getHttpData(String payID, final boolean isNeedClose) {
        HttpCall.getApiService().getReceiptSuccessDetail(payID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReceiptSuccessDetailResult>(this, "校验支付状态") {
                    @Override
                    public void onSuccess(ReceiptSuccessDetailResult receiptHouseResults) {

                        // Success is detected only by an exact match of the status text.
                        if (receiptHouseResults.getStatus().equals("收款成功")) {
                            Intent successIntent = new Intent(ReceiptQRCodeActivity.this, ReceiptSuccessActivity.class);
                            successIntent.putExtra(PAYMENT_ID, paymentId);
                            successIntent.putExtra("IS_FINISH_TASK", isFinishTask);
                            successIntent.putExtra(ISFormPropertyReceipt, isFormPropertyReceipt);
                            successIntent.putExtra(SELECTED_RECEIPT_TYPE, ReceiptQRCodeActivity.RECEIPT_TYPE_ENUM.QR_CODE);
                            startActivity(successIntent);
                            // Finishing here keeps back on the success screen from returning to
                            // the QR code.
                            finish();
                        } else {
                            if (isNeedClose) finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Does not call super, so the base failure handling is skipped; without
                        // isNeedClose a failed check is dropped silently.
                        if (isNeedClose) finish();
                    }
                });
    }

}
