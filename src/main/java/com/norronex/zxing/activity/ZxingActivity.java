package com.norronex.zxing.activity;

import android.content.Intent;

import com.norronex.activity.common.qrcode.QrcodeActivity;

/**
 * Scans one code and returns it to the caller as "input" (the sign-in and visitor scans).
 */
public class ZxingActivity extends QrcodeActivity {

    @Override
    protected void onScanned(String code, String format) {
        Intent data = new Intent();
        data.putExtra("input", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
