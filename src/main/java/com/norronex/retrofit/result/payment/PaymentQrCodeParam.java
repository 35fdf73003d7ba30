/*
 * Request for a QR code: an int type sent as qr_code_type, plus a ticket string.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentQrCodeParam {

    @SerializedName("qr_code_type")
    public int qrCodeType;

    public String ticket;

    public PaymentQrCodeParam(int qrCodeType, String ticket) {
        this.qrCodeType = qrCodeType;
        this.ticket = ticket;
    }
}
