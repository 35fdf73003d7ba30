/*
 * Cordova plugin that takes pre-deposit payment parameters from a web page and opens
 * ReceiptQRCodeActivity to show that payment's QR code. execute parses the JSON argument with Gson
 * into DataBean and passes its fields on. preDepositTransferPaymentParams then puts them into the
 * Intent extras. It reports success with the payment id as soon as the activity is started.
 */
package com.plugin.vkpredeposit.payments.VKPreDepositPayments;

import android.content.Intent;

import com.google.gson.Gson;
import com.norronex.activity.receipt.ReceiptQRCodeActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class VKPreDepositPayments extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("preDepositTransferPaymentParams")) {
            // Expects the first argument to be a JSON string with paymentId, paymentType and
            // businessType; a missing argument makes getString throw JSONException.
            String res = args.getString(0);
            Gson gson = new Gson();
            //转成json对象
            DataBean dataBean = gson.fromJson(res, DataBean.class);
            this.preDepositTransferPaymentParams("" + dataBean.getPaymentId(), dataBean.getPaymentType(), dataBean.getBusinessType(), callbackContext);
            return true;
        }
        return false;
    }

    /**
     * Plain holder that Gson fills; its field names must match the keys in the incoming JSON.
     */
    class DataBean {
        private int paymentId;
        private String paymentType;
        private String businessType;

        public int getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(int paymentId) {
            this.paymentId = paymentId;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }
    }

    //展示付款单二维码
    private void preDepositTransferPaymentParams(String paymentId, String preDepositPaymentType, String businessType, CallbackContext callbackContext) {
        // businessType is accepted but not added to the Intent; the activity receives only the
        // type, id, a fixed title and the ISFormPropertyReceipt flag set to false.
        Intent intent = new Intent(this.webView.getContext(), ReceiptQRCodeActivity.class);
        intent.putExtra("RECEIPT_TYPE", preDepositPaymentType);
        intent.putExtra("PAYMENT_ID", paymentId);
        intent.putExtra("RECEIPT_TYPE_TITLE", "预收款");
        intent.putExtra("ISFormPropertyReceipt", false);
        cordova.getContext().startActivity(intent);
        // Success means only that the QR screen was launched, not that the payment finished.
        callbackContext.success(paymentId);
    }
}
