/*
 * Bill record detail response: a list of charge lines, each with an item type id and name, a
 * charge amount, a serial number, a billing cycle and a source type, all mapped from snake_case
 * JSON keys through SerializedName.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentBillRecordDetail {
    /**
     * The field name already matches its JSON key; toString prints the list through each
     * RecordDetailInfo.toString.
     */
    public List<RecordDetailInfo> bill_list;

    @Override
    public String toString() {
        return "PaymentBillRecordDetail{" +
                "bill_list=" + bill_list +
                '}';
    }

    /**
     * PaymentDetail reuses this type for its billList.
     */
    public class RecordDetailInfo {
        @SerializedName("acct_item_type_id")
        public String typeId;

        @SerializedName("acct_item_type_name")
        public String typeName;

        @SerializedName("bill_charge")
        public int billCharge;

        @SerializedName("bill_serial_number")
        public float billSerialNumber;

        @SerializedName("billing_cycle_id")
        public String billingCycleId;

        @SerializedName("source_type")
        public String sourceType;

        @Override
        public String toString() {
            return "RecordDetailInfo{" +
                    "typeId='" + typeId + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", billCharge=" + billCharge +
                    ", billSerialNumber=" + billSerialNumber +
                    ", billingCycleId='" + billingCycleId + '\'' +
                    ", sourceType='" + sourceType + '\'' +
                    '}';
        }
    }
}
