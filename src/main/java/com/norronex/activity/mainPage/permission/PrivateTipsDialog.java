/*
 * Shows the privacy-policy consent dialog. Back-press cannot close it, so one of its two buttons
 * must be tapped. Constructor flags choose the content: a repeat showing uses the second-round
 * spanned text and relabels the reject button as disagree-and-exit, and an update replaces the
 * title with the agreement-update heading. Agree calls onAgree and reject calls onCancel, and each
 * then calls dismiss.
 */
package com.norronex.activity.mainPage.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norronex.activity.common.login.PrivateSecondSetSpanner;
import com.norronex.activity.common.login.PrivateSetSpanner;
import com.aldemex.wyguide.R;

/**
 * 隐私Dialog
 */

public class PrivateTipsDialog extends Dialog {
    private TextView mBtnConfirm;
    private TextView mUnConfirm;
    private TextView mContent;
    private TextView mTitle;
    private boolean isFirstShow = true;
    private boolean isUpdate = false;
    private Context mContext;
    private PrivateCallBack callBack;

    public interface PrivateCallBack {
        void onAgree();

        void onCancel();
    }

    public PrivateTipsDialog(Context context, boolean isFirstShow, boolean isUpdate,
                             PrivateCallBack callBack) {
        super(context);
        mContext = context;
        this.isFirstShow = isFirstShow;
        this.isUpdate = isUpdate;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.private_alert);
        setCancelable(false);

        mBtnConfirm = findViewById(R.id.ok);
        mUnConfirm = findViewById(R.id.btn_close);
        mContent = findViewById(R.id.content);
        mTitle = findViewById(R.id.title);

        // isFirstShow is true only as a field initializer; the single constructor always
        // overwrites it, so the caller's value picks the text.
        if (!isFirstShow) {
            mUnConfirm.setText("不同意并退出App");
            new PrivateSecondSetSpanner().setText(mContent);
        } else {
            new PrivateSetSpanner().setText(mContent);
        }

        // This is checked separately from isFirstShow, so both the repeat text and the update
        // title can apply at once.
        if (isUpdate) {
            mTitle.setText("协议更新及信息保护");
        }

        // A non-null callBack is required, because both listeners call it without a check and a
        // null one throws on tap.
        mBtnConfirm.setOnClickListener(view -> {
            callBack.onAgree();
            dismiss();
        });
        mUnConfirm.setOnClickListener(view -> {
            callBack.onCancel();
            dismiss();
        });
    }
}
