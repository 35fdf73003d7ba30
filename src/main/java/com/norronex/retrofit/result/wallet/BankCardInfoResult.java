/*
 * Serializable bank card record of id, full name, mobile, bank name and card number. Every field
 * but id has a setter, so id keeps the value it was deserialized with and otherwise defaults to 0.
 */
package com.norronex.retrofit.result.wallet;

import java.io.Serializable;

public class BankCardInfoResult implements Serializable {
    private int id;
    private String fullname;
    private String mobile;
    private String bankName;
    private String bankCardNo;

    public int getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }
}
