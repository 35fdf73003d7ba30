package com.norronex.widget;

import android.content.Context;

/**
 * The confirm dialog of a bank collection or a deferred bill: a title, the bill as tips, and a
 * negative and a positive button.
 */
public class BankReceptionDialog extends CommonDialog {

    public BankReceptionDialog(Context context) {
        super(context);
    }

    public BankReceptionDialog setTips(String tips) {
        setMessage(tips);
        return this;
    }

    @Override
    public BankReceptionDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public BankReceptionDialog setPositive(String positive) {
        super.setPositive(positive);
        return this;
    }

    @Override
    public BankReceptionDialog setNegtive(String negtive) {
        super.setNegtive(negtive);
        return this;
    }

    @Override
    public BankReceptionDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        super.setOnClickBottomListener(onClickBottomListener);
        return this;
    }
}
