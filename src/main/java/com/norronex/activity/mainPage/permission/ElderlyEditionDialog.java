/*
 * Asks the user whether to switch the app into care mode. It reuses the settings-prompt layout
 * and, in onCreate, overwrites the title, body and both button labels with fixed Chinese text.
 * Confirm calls onContinue and the other button calls onCancel, and each then dismisses. Neither
 * button reacts while the callback is null. Back-press cancelling is off, so one of the buttons
 * must be used to close it.
 */
package com.norronex.activity.mainPage.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * 关怀模式开启提示Dialg
 */

public class ElderlyEditionDialog extends Dialog {
    private TextView mBtnConfirm;
    private TextView mUnConfirm;
    private TextView mContent;
    private TextView mTitle;
    private Context mContext;
    private PermissionCallBack callBack;

    public interface PermissionCallBack {
        void onContinue();
        void onCancel();
    }

    public ElderlyEditionDialog(Context context, PermissionCallBack callBack) {
        super(context);
        mContext = context;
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
        setContentView(R.layout.set_for_permission_tips);
        setCancelable(false);

        mTitle = findViewById(R.id.title);
        // These texts are set in code after inflating, so the layout's own strings for these four
        // views are always replaced.
        mTitle.setText("关怀模式推荐");
        mContent = findViewById(R.id.content_tips);
        mContent.setText("关怀模式下，文字更大、色彩更强、按钮更大，长辈使用更轻松，是否确认直接进入关怀模式？ \n备注：关怀模式下，部分功能不可用。");
        mBtnConfirm = findViewById(R.id.ok);
        mBtnConfirm.setText("开启关怀模式");
        mUnConfirm = findViewById(R.id.btn_close);
        mUnConfirm.setText("不了谢谢");

        mBtnConfirm.setOnClickListener(view -> {
            if (callBack != null) {
                callBack.onContinue();
                dismiss();
            }
        });
        mUnConfirm.setOnClickListener(view -> {
            if (callBack != null) {
                callBack.onCancel();
                dismiss();
            }
        });
    }
}
