/*
 * Tells the user that a permission must be turned on in system settings, and offers to open this
 * app's settings page. Title and body come from the layout unless the four-argument constructor
 * supplies non-empty replacements. Confirm starts the app-details settings screen, then calls
 * onContinue and dismisses; the other button calls onCancel and dismisses. With a null callback
 * neither button reacts, and since back-press cancelling is off the dialog then stays open.
 */
package com.norronex.activity.mainPage.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * 权限引导去设置打开Dialog
 */

public class SetForPermissionDialog extends Dialog {
    private TextView mBtnConfirm;
    private TextView mUnConfirm;
    private TextView mContent;
    private TextView mTitle;
    private Context mContext;
    private PermissionCallBack callBack;

    /**
     * Both stay null with the two-argument constructor. onCreate treats null and empty the same
     * way and keeps the layout's text.
     */
    private String mTitleText;
    private String mContentText;

    public interface PermissionCallBack {
        void onContinue();

        void onCancel();
    }

    public SetForPermissionDialog(Context context, PermissionCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
    }

    public SetForPermissionDialog(Context context, String title, String content,PermissionCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
        mContentText = content;
        mTitleText = title;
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

        mUnConfirm = findViewById(R.id.btn_close);
        mContent = findViewById(R.id.content_tips);
        mTitle = findViewById(R.id.title);
        mBtnConfirm = findViewById(R.id.ok);

        // TextUtils.isEmpty covers both null and "". For example, a title of "" leaves the
        // layout's default heading in place.
        if (!TextUtils.isEmpty(mTitleText)){
            mTitle.setText(mTitleText);
        }
        if (!TextUtils.isEmpty(mContentText)){
            mContent.setText(mContentText);
        }

        mBtnConfirm.setOnClickListener(view -> {
            if (callBack != null) {
                // The package: URI points at this app's own details page. FLAG_ACTIVITY_NEW_TASK
                // lets the launch work when mContext is not an Activity.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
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
