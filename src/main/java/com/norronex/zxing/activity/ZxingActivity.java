package com.norronex.zxing.activity;

import android.content.Intent;

import com.norronex.activity.common.qrcode.QrcodeActivity;

/**
 * Scans one code and returns its text to the caller in "input" (the scan before a sign-in).
 */
public class ZxingActivity extends QrcodeActivity {

    @Override
    protected void onScanned(String code, String format) {
        setResult(RESULT_OK, new Intent().putExtra("input", code));
        finish();
    }
}
