/*
 * Shows a non-cancelable, full-screen notice about background location access and offers to open
 * this app's system settings page. The caller passes a PermissionCallBack to the constructor, and
 * onCreate sizes the window, inflates the layout and wires two buttons. Confirm opens the
 * app-details settings screen, then calls onContinue and dismisses. The close button calls
 * onCancel and dismisses. While the callback is null neither button does anything, and because
 * back-press cancelling is off the dialog then stays open.
 */
package com.norronex.activity.mainPage.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * 后台定位权限申明Dialog
 */

public class BackGroundLocationPermissionDialog extends Dialog {
    private TextView mBtnConfirm;
    private TextView mUnConfirm;
    private TextView mContent;
    private TextView mTitle;
    private Context mContext;
    private PermissionCallBack callBack;

    /**
     * Each button calls its method before dismiss, so the caller runs while the dialog is still
     * showing.
     */
    public interface PermissionCallBack {
        void onContinue();
        void onCancel();
    }

    public BackGroundLocationPermissionDialog(Context context, PermissionCallBack callBack) {
        super(context);
        mContext = context;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        // The decor view gets 20 px of side padding, so the MATCH_PARENT content keeps a margin
        // from the screen edges.
        window.getDecorView().setPadding(20, 0, 20, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        super.onCreate(savedInstanceState);
        // An empty BitmapDrawable draws nothing, so it replaces the default dialog background and
        // only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.background_location_permission_tips);
        setCancelable(false);

        mUnConfirm = findViewById(R.id.btn_close);
        mContent = findViewById(R.id.content);
        mTitle = findViewById(R.id.title);
        mBtnConfirm = findViewById(R.id.ok);

        mBtnConfirm.setOnClickListener(view -> {
            if (callBack != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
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
