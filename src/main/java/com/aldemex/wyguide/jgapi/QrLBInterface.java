/*
 * Contract for passing a scanned QR key and value, the calling activity and a token to QrLB.
 */
package com.aldemex.wyguide.jgapi;

import android.app.Activity;

/**
 * description: 二维码 接口
 */

public interface QrLBInterface {
    public void getQrcode(Activity context, String key, String value, String token);
}
