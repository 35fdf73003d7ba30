/*
 * Holds wallet and bound bank card details that Gson decodes from snake_case keys. The getters and
 * setters only pass values through.
 */
package com.norronex.retrofit.result.wallet;

import com.google.gson.annotations.SerializedName;

public class WalletInfoResult {

    /**
     * bank_name : 招银银行
     * frozen_balance : 0
     * available_balance : 0
     * balance : 0
     */

    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("mobile")
    private String mobile;
    /**
     * A primitive int, so a missing frozen_balance key leaves 0, and a fractional JSON value fails
     * decoding.
     */
    @SerializedName("frozen_balance")
    private int frozenBalance;
    @SerializedName("bank_card_no")
    private String bankCardNo;
    @SerializedName("fullname")
    private String fullname;
    @SerializedName("bank_icon")
    private String bankIcon;
    /**
     * Unlike the other two balances, this is an Integer. An absent or null available_balance
     * therefore stays null, and unboxing it to an int throws NullPointerException.
     */
    @SerializedName("available_balance")
    private Integer availableBalance;
    /**
     * Total balance. Like frozenBalance, it is 0 when the key is missing.
     */
    @SerializedName("balance")
    private int balance;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getFrozenBalance() {
        return frozenBalance;
    }

    public void setFrozenBalance(int frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public Integer getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(Integer availableBalance) {
        this.availableBalance = availableBalance;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
