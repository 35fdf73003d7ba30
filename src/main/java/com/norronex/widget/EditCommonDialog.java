/*
 * Builds a text-entry dialog whose title, hint, preset text and button labels are stored by the
 * chained setters. Those values are applied only once, in onCreate, so they must be set before the
 * dialog is first shown. Either button calls the listener, if there is one, and then dismisses the
 * dialog; the positive button passes the field's text trimmed.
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
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * Dialog with a title and one text field: the positive button hands back the text entered.
 */
public class EditCommonDialog extends Dialog {

    //标题
    private String title;
    private String hint;
    private String editText;
    //确定按钮显示内容
    private String positive;
    //取消按钮显示内容
    private String negtive;
    /**
     * Protected so a subclass can reconfigure the field after super.onCreate, as
     * EditNumCommonDialog does with its input type.
     */
    protected EditText editEt;
    private TextView titleTv;
    private Button negtiveBn;
    private Button positiveBn;

    public OnClickBottomListener onClickBottomListener;

    public EditCommonDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_common_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog takes 80% of the screen width, truncated to whole pixels, so a 1080 px
            // wide screen gives 864 px.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(layoutParams);
        }
        titleTv = findViewById(R.id.title);
        editEt = findViewById(R.id.edit_text);
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        findViewById(R.id.column_line).setVisibility(View.VISIBLE);
        titleTv.setText(title);
        // With no title, or an empty one, the title view is removed from the layout instead of
        // being left blank.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        editEt.setHint(hint);
        editEt.setText(editText);
        // Puts the cursor after any preset text, so typing appends to it.
        editEt.setSelection(editEt.getText().length());
        // Empty or unset labels fall back to the two default captions.
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        positiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                // The text is trimmed, so "  12 " arrives as "12" and blank input arrives as an
                // empty string.
                onClickBottomListener.onPositiveClick(editEt.getText().toString().trim());
            }
            dismiss();
        });
        negtiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
            dismiss();
        });
    }

    public EditCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Overloads Dialog.setTitle with a String parameter: it only stores the value for the title
     * view and does not set the window title.
     */
    public EditCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditCommonDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditCommonDialog setEditText(String editText) {
        this.editText = editText;
        return this;
    }

    public EditCommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public EditCommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * 点击Positive，带回输入的内容
         */
        void onPositiveClick(String editText);

        /**
         * 点击Negtive
         */
        void onNegtiveClick();
    }
}
