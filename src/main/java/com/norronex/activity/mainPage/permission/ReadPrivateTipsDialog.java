/*
 * Shows the newer privacy consent dialog. It is non-cancelable and full-width, its body text is
 * filled by PrivateSetSpannerNew, and its agree button is styled for the app's current display
 * mode. Agree calls onAgree and the other button calls onCancel, and each then dismisses the
 * dialog.
 */
package com.norronex.activity.mainPage.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.common.login.PrivateSetSpannerNew;
import com.aldemex.wyguide.R;

/**
 * 隐私Dialog--new
 */

public class ReadPrivateTipsDialog extends Dialog {
    private TextView mBtnConfirm;
    private TextView mUnConfirm;
    private TextView mContent;
    private TextView mTitle;
    private boolean isFirstShow = true;
    private Context mContext;
    private PrivateCallBack callBack;

    public interface PrivateCallBack {
        void onAgree();

        void onCancel();
    }

    public ReadPrivateTipsDialog(Context context, boolean isFirstShow, PrivateCallBack callBack) {
        super(context);
        mContext = context;
        this.isFirstShow = isFirstShow;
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
        // An empty BitmapDrawable draws nothing, so it replaces the default dialog frame and only
        // the layout's background shows.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.read_private_alert);
        setCancelable(false);

        mBtnConfirm = findViewById(R.id.ok);
        mUnConfirm = findViewById(R.id.btn_close);
        mContent = findViewById(R.id.content);
        mTitle = findViewById(R.id.title);
        new PrivateSetSpannerNew().setText(mContent);

        // Reads the app-wide old-mode flag from the AppInstance singleton each time the dialog is
        // created, and picks the _old variant of the green button shape when it is set.
        if (AppInstance.getInstance().isOldMode()){
            mBtnConfirm.setBackgroundResource(R.drawable.shape_btn_green_bg_old);
        } else {
            mBtnConfirm.setBackgroundResource(R.drawable.shape_btn_green_bg);
        }

        // A non-null callBack is required, because both listeners call it without a check.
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
