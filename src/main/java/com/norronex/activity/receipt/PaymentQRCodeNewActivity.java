/*
 * Shows a payment QR code fetched from the server, and opens the payment success screen when a
 * local broadcast reports the payment. onCreate reads the title and request body from the intent
 * and starts the request. On success, Glide loads the returned qr_code value into ivQrCode and
 * hasShowQrCode is set. The receiver is registered in onResume and unregistered in onPause, so
 * success broadcasts reach it only while the screen is in the foreground.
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
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.paymentNotice.PaymentSuccessActivity;
import com.norronex.entity.PaymentQrCodeResult;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.PaymentQRCodeRequestBody;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

public class PaymentQRCodeNewActivity extends BaseActivity {

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    private IntentFilter filter;
    private MyReceiver receiver;
    public static final String TOTALMONEY = "TOTALMONEY";
    /**
     * Senders must broadcast this exact action through LocalBroadcastManager, because the
     * receiver's filter matches only this action.
     */
    public static final String RECEIPT_QRCODE_SUCCESS_BROADCAST = "RECEIPT_SUCCESS_BROADCAST_PaymentQRCodeNewActivity";
    public static final String RECEIPT_TYPE_TITLE = "RECEIPT_TYPE_TITLE";
    public static final String SELECTED_RECEIPT_TYPE = "SELECTED_RECEIPT_TYPE";
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.transaction_time)
    TextView transactionTime;
    @BindView(R.id.transaction_serial_number)
    TextView transactionSerialNumber;

    private PaymentQRCodeRequestBody body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_qr_code);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(RECEIPT_TYPE_TITLE));

        // The body is read only from this extra and passed unchanged to getReceptQrcode.
        body = (PaymentQRCodeRequestBody) getIntent().getSerializableExtra("PaymentQRCodeNewBody");

        getQRCodeNew();

        // The receiver and filter are created here, and onResume is the first place they are used.
        receiver = new MyReceiver();
        filter = new IntentFilter();
        filter.addAction(RECEIPT_QRCODE_SUCCESS_BROADCAST);
    }

    private void getQRCodeNew() {

        // bindToLifecycle ties the subscription to the activity lifecycle, so the QR result is not
        // applied to a screen that has been torn down.
        HttpCall.getRmApiService().getReceptQrcode(body)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new ThirdObserver<PaymentQrCodeResult>(this) {
                    @Override
                    public void onSuccess(PaymentQrCodeResult result) {
                        hasShowQrCode = true;
                        Glide.with(PaymentQRCodeNewActivity.this).load(result.getQr_code()).into(ivQrCode);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        haveOnRestart = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Set only after the QR request succeeds; onBack reads it.
     */
    boolean hasShowQrCode = false;
    boolean haveOnRestart = false;

    @Override
    public void onBack(View view) {
        super.onBack(view);

        if (!hasShowQrCode) {
            super.onBack(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras on the broadcast arrive here as false or null. This activity is not
            // finished, so it stays beneath the success screen.
            Intent successIntent = new Intent(context, PaymentSuccessActivity.class);
            successIntent.putExtra("ISFormPropertyReceipt", intent.getBooleanExtra("ISFormPropertyReceipt", false));
            successIntent.putExtra("ISAdvanceReceipt", intent.getBooleanExtra("ISAdvanceReceipt", false));
            successIntent.putExtra("PAYMENT_ID", intent.getStringExtra("PAYMENT_ID"));

            PaymentQRCodeNewActivity.this.startActivity(successIntent);
        }
    }
}
