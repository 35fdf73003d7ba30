package com.norronex.activity.common.qrcode;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norronex.AppInstance;
import com.norronex.RoutePath;
import com.norronex.activity.BaseActivity;
import com.norronex.router.ResultData;
import com.norronex.router.RouterDispatcher;
import com.aldemex.wyguide.R;
import com.aldemex.wyguide.jgapi.QrLB;

import java.util.Collections;

/**
 * Scans one code with the camera. Opened with callback=true (getRouter) it returns the code to the
 * caller as ResultData; opened otherwise (the Workbench, IM and task scan buttons, a push) it
 * hands the code to the server through QrLB, which shows the tip, opens the page or the task the
 * code stands for.
 */
public class QrcodeActivity extends BaseActivity {

    protected DecoratedBarcodeView barcodeView;
    private boolean callback;

    public static String getRouter(boolean callback) {
        return RouterDispatcher.createRouter(RoutePath.Common.QRCODE, Collections.singletonMap("callback", String.valueOf(callback)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.qrcode_title);
        callback = getIntent().getBooleanExtra("callback", false);
        barcodeView = findViewById(R.id.barcode_view);
        barcodeView.setStatusText(getString(R.string.qrcode_tip));
        barcodeView.decodeSingle(result -> onScanned(result.getText(), result.getBarcodeFormat().toString()));
    }

    protected void onScanned(String code, String format) {
        if (callback) {
            Intent data = new Intent();
            data.putExtra("data", new ResultData<>(toResult(code, format)));
            setResult(RESULT_OK, data);
            finish();
        } else {
            QrLB.getInstance().getQrcode(this, code, format, AppInstance.getInstance().getToken());
        }
    }

    protected QrCodeResult toResult(String code, String format) {
        return new QrCodeResult(code, format);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
