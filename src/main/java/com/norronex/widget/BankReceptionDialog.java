/*
 * Shows a confirmation dialog built from common_dialog at 80% of the screen width. The chained
 * setters only store the text and the listener. onCreate, which runs when the dialog is first
 * shown, copies them into the views, so values set after that are not displayed. Either button
 * calls the listener, if one is set, and then dismisses.
 */
package com.norronex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * Confirms a bill before it is collected by the bank or deferred: the title, the bill as the
 * tips, and the two buttons.
 */
public class BankReceptionDialog extends Dialog {

    private String title;
    private String tips;
    private String positive;
    private String negtive;

    public OnClickBottomListener onClickBottomListener;

    public BankReceptionDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Example: a 1080 px wide display gives an 864 px wide dialog.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(layoutParams);
        }
        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        Button positiveBn = findViewById(R.id.positive);
        Button negtiveBn = findViewById(R.id.negtive);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(tips);
        // Null or empty labels fall back to the default confirm and cancel texts.
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        positiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
            // The listener runs before dismiss, so the dialog is still showing during the
            // callback.
            dismiss();
        });
        negtiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
            dismiss();
        });
    }

    public BankReceptionDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence), so it
     * only stores the text and leaves the window title alone.
     */
    public BankReceptionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BankReceptionDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public BankReceptionDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public BankReceptionDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
