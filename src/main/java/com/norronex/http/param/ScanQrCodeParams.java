/*
 * Holder for a scanned code and its type; model is read from Build.MODEL when each instance is
 * created.
 */
package com.norronex.http.param;

import android.os.Build;

public class ScanQrCodeParams {

    private String code;//二维码
    private String code_type;//核验类型
    private String model = Build.MODEL;//机型

    public ScanQrCodeParams(String code, String code_type) {
        this.code = code;
        this.code_type = code_type;
    }
}
