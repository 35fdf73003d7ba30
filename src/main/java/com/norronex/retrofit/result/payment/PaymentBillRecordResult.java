/*
 * Serializable bill record response holding a list of payment records. Each record gives the
 * customer, the operation type, the amount, the payment method, a serial number and a time, using
 * code-and-name pairs where both exist.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentBillRecordResult implements Serializable{
    public List<RecordInfo> record_list;
    public class RecordInfo implements Serializable {
        @SerializedName("cust_name")
        public String custName;
        @SerializedName("operation_type")
        public String operationType;
        @SerializedName("operation_type_name")
        public String operationTypeName;
        /**
         * payAmount is read as an int, while payTime stays a raw string.
         */
        @SerializedName("pay_amount")
        public int payAmount;
        @SerializedName("pay_method")
        public String payMethod;
        @SerializedName("pay_method_name")
        public String payMethodName;
        @SerializedName("pay_serial_number")
        public String paySerialNumber;
        @SerializedName("pay_time")
        public String payTime;
    }
}
