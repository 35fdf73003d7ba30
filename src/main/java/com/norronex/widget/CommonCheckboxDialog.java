/*
 * Shows a confirmation dialog with a checkbox, built from common_checkbox_dialog at 80% of the
 * screen width. The title, message and button labels are stored by the setters and copied into the
 * views once in onCreate, so they must be set before the first show. The positive button passes
 * the checkbox state to the listener, the negative one reports only the click, and both then
 * dismiss.
 */
package com.norronex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * Confirm dialog with a "don't show again" box: the positive button reports whether it is ticked.
 */
public class CommonCheckboxDialog extends Dialog {

    private String title;
    private String message;
    private String positive;
    private String negtive;

    public OnClickBottomListener onClickBottomListener;

    public CommonCheckboxDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_checkbox_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(layoutParams);
        }
        TextView titleTv = findViewById(R.id.title);
        TextView messageTv = findViewById(R.id.message);
        // The box starts in whatever state the layout gives it and is read only when the positive
        // button is tapped.
        CheckBox checkBox = findViewById(R.id.checkbox);
        Button positiveBn = findViewById(R.id.positive);
        Button negtiveBn = findViewById(R.id.negtive);
        titleTv.setText(title);
        // A null or empty title hides the title view instead of leaving a blank row.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        // Null or empty labels fall back to the default confirm and cancel texts.
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        positiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                // The lambda captures the CheckBox itself, so the value passed is its state at the
                // moment of the click.
                onClickBottomListener.onPositiveClick(checkBox.isChecked());
            }
            dismiss();
        });
        // This path does not report the checkbox, so a tick is dropped when the dialog is
        // cancelled.
        negtiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
            dismiss();
        });
    }

    public CommonCheckboxDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public CommonCheckboxDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonCheckboxDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonCheckboxDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonCheckboxDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * 点击Positive，带回是否勾选
         */
        void onPositiveClick(boolean isChecked);

        void onNegtiveClick();
    }
}
