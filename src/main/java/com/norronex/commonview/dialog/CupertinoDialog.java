/*
 * Builds an iOS-style alert dialog with a title, a text body or a custom content view, and ok and
 * cancel buttons. The constructor sets the layout and finds all views at once, so the chained
 * setters can be used before show; each setter returns this. Button listeners come only from the
 * caller, and this class attaches none. Until one is set, a click does nothing, and the dialog
 * stays open unless the listener dismisses it.
 */
package com.norronex.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldemex.wyguide.R;

/**
 * 对话框仿ios
 */
public class CupertinoDialog extends Dialog {

    private TextView tvTitle, tvContent, tvUpdateOk, tvUpdateCancel;
    private View dot;
    private View topDot;
    private LinearLayout layout;
    private FrameLayout contentLayout;
    private Context context;

    public CupertinoDialog(@NonNull Context context) {
        this(context, R.layout.dialog_ios);
    }

    /**
     * A custom layout must contain the same view ids. findViewById yields null for a missing id,
     * and every setter except showTopDot then throws a NullPointerException on that view.
     */
    public CupertinoDialog(@NonNull Context context, int resId) {
        super(context, R.style.CommonDialog);
        setContentView(resId);

        tvTitle = findViewById(R.id.tv_common_dialog_title);
        tvContent = findViewById(R.id.tv_common_dialog_content);
        tvUpdateCancel = findViewById(R.id.tv_common_dialog_left_btn);
        tvUpdateOk = findViewById(R.id.tv_common_dialog_right_btn);
        dot = findViewById(R.id.dot);
        topDot = findViewById(R.id.top_dot);
        layout = findViewById(R.id.dialog_layout);
        contentLayout = findViewById(R.id.dialog_include);
        this.context = context;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        // A touch outside the dialog window cancels it.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Puts the given view in the content frame and hides the text body, so any content() text
     * stays hidden whether it was set before or after.
     */
    public CupertinoDialog inflate(View inflate) {
        contentLayout.addView(inflate);
        contentLayout.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.GONE);
        return this;
    }

    /**
     * The values go straight into the root layout's params, so they are pixel sizes or layout
     * constants such as MATCH_PARENT.
     */
    public CupertinoDialog setWH(int w, int h) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
        layout.setLayoutParams(layoutParams);
        return this;
    }

    public CupertinoDialog title(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    public CupertinoDialog content(CharSequence content) {
        tvContent.setText(content);
        return this;
    }

    public CupertinoDialog contentPadding(int left, int top, int right, int bottom) {
        tvContent.setPadding(left, top, right, bottom);
        return this;
    }

    public CupertinoDialog setContentTextColor(int color) {
        tvContent.setTextColor(color);
        return this;
    }

    public CupertinoDialog okText(CharSequence resId) {
        tvUpdateOk.setText(resId);
        return this;
    }

    public CupertinoDialog okTextColor(int color) {
        tvUpdateOk.setTextColor(color);
        return this;
    }

    public CupertinoDialog setOkEnable(boolean isEnable) {
        tvUpdateOk.setEnabled(isEnable);
        return this;
    }

    public CupertinoDialog cancelText(CharSequence content) {
        tvUpdateCancel.setText(content);
        return this;
    }

    public CupertinoDialog cancelTextColor(int color) {
        tvUpdateCancel.setTextColor(color);
        return this;
    }


    public CupertinoDialog okButton(final View.OnClickListener listener) {
        tvUpdateOk.setOnClickListener(listener);
        return this;
    }


    public CupertinoDialog cancelButton(View.OnClickListener listener) {
        tvUpdateCancel.setOnClickListener(listener);
        return this;
    }

    /**
     * Hiding either button also hides the dot view, and neither method shows it again.
     */
    public CupertinoDialog dismissOkButton() {
        tvUpdateOk.setVisibility(View.GONE);
        dot.setVisibility(View.GONE);
        return this;
    }

    public CupertinoDialog dismissCancelButton() {
        tvUpdateCancel.setVisibility(View.GONE);
        dot.setVisibility(View.GONE);
        return this;
    }

    public CupertinoDialog dismissTitle() {
        tvTitle.setVisibility(View.GONE);
        return this;
    }

    /**
     * The null check lets a custom layout leave out the top dot view.
     */
    public void showTopDot(boolean isShowTopDot) {
        if (topDot == null) return;
        if (isShowTopDot) {
            topDot.setVisibility(View.VISIBLE);
        } else {
            topDot.setVisibility(View.GONE);
        }
    }
}
