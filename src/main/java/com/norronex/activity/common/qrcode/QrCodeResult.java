package com.norronex.activity.common.qrcode;

import java.io.Serializable;

/**
 * What a scan read: the code, its format (e.g. QR_CODE) and, for a task scan, the code the Feige
 * task search looks for.
 */
public class QrCodeResult implements Serializable {
    private final String code;
    private final String type;
    private String feigeCode;

    public QrCodeResult(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getFeigeCode() {
        return feigeCode;
    }

    public void setFeigeCode(String feigeCode) {
        this.feigeCode = feigeCode;
    }
}
