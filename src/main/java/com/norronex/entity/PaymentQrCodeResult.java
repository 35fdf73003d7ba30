package com.norronex.entity;

/**
 * The payment QR code image of a receipt.
 */
public class PaymentQrCodeResult {
    private String qr_code;

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }
}
