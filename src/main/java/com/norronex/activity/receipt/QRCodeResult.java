package com.norronex.activity.receipt;

/**
 * The collection QR code of a payment (an image address), its amount and transaction number.
 */
public class QRCodeResult {

    private String qr_code;
    private String money;
    private String order_no;

    public String getQr_code() {
        return qr_code;
    }

    public String getMoney() {
        return money;
    }

    public String getOrder_no() {
        return order_no;
    }
}
