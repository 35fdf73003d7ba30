/*
 * Serializable account book for one service code, holding a list of balance accounts, a base bill
 * amount and a total supplied by the server. getAvaiableSumBalance recomputes a total from the
 * list using BalanceInfo.isAvaiable. getCustName turns the numeric customer type into a display
 * label.
 */
package com.norronex.retrofit.result.payment;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GwAccountBooks implements Serializable {
    @SerializedName("balance_list")
    public List<BalanceInfo> balanceList;
    @SerializedName("basic_bill_amount")
    public int basicBillAmount;
    @SerializedName("serv_code")
    public String servCode;
    /**
     * This total comes from the server and is never checked against the list, so it can differ
     * from getAvaiableSumBalance, which skips unavailable accounts.
     */
    @SerializedName("sum_balance")
    public long sumBalance;

    public long getAvaiableSumBalance() {
        long sum = 0;
        // A null list yields 0. Example: a balance of 300 with status "1000" plus a balance of 200
        // with any other status sums to 300.
        if (balanceList != null) {
            for (BalanceInfo balanceInfo : balanceList) {
                if (balanceInfo.isAvaiable()) {
                    sum = sum + balanceInfo.balance;
                }
            }
        }
        return sum;
    }

    @Override
    public String toString() {
        return "GwAccountBooks{" +
                "balanceList=" + balanceList +
                ", basicBillAmount=" + basicBillAmount +
                ", servCode='" + servCode + '\'' +
                ", sumBalance=" + sumBalance +
                '}';
    }

    public static class BalanceInfo implements Serializable {
        @SerializedName("acct_balance_id")
        public String acctBalanceId;
        public String acct_balance_name;
        public String acct_balance_status;
        public long balance;
        public String balance_type_genera;
        public String cust_id;
        public String cust_name;
        /**
         * Starts at 1, so getCustName returns the type-1 label unless another value is set.
         */
        public int cust_type = 1;
        public long free_balance;
        public long freeze_balance;
        public long sum;
        public int basePay;
        public String houseCode;
        public String projectCode;
        public String projectName;
        public String houseName;

        /**
         * These flags start false and are not printed by toString.
         */
        public boolean isPosPrePay = false;
        public boolean isNewQRCodePay = false;

        public boolean isAvaiable() {
            // TextUtils.equals handles null, so a missing status counts as unavailable.
            return TextUtils.equals("1000", acct_balance_status);
        }

        public String getCustName() {
            // Types 1 to 5 map to fixed Chinese labels; any other value, including 0, returns an
            // empty string.
            switch (cust_type) {
                case 1:
                    return "个人客户";
                case 2:
                    return "企业客户";
                case 3:
                    return "万科地产开发商";
                case 4:
                    return "政府";
                case 5:
                    return "其他品牌地产开发商";
                default:
                    return "";
            }
        }

        @Override
        public String toString() {
            return "BalanceInfo{" +
                    "acctBalanceId='" + acctBalanceId + '\'' +
                    ", acct_balance_name='" + acct_balance_name + '\'' +
                    ", acct_balance_status='" + acct_balance_status + '\'' +
                    ", balance=" + balance +
                    ", balance_type_genera='" + balance_type_genera + '\'' +
                    ", cust_id='" + cust_id + '\'' +
                    ", cust_name='" + cust_name + '\'' +
                    ", free_balance=" + free_balance +
                    ", freeze_balance=" + freeze_balance +
                    '}';
        }
    }
}
