/*
 * Shows a cancelable, full-screen tip explaining why each permission that is not yet granted is
 * needed. The text joins string resources named after the permissions. About 200 ms after onCreate
 * it calls onContinue so the caller can go ahead. With type 1 the dialog then closes itself;
 * otherwise it stays open until the user taps the background or presses back.
 */
package com.norronex.activity.mainPage.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.wyguide.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限提示dialog
 */

public class PermissionTipsDialog extends Dialog {
    private LinearLayout  bgView;
    private TextView mContent;
    private TextView mTitle;
    private PermissionCallBack callBack;

    private String[] permissions;
    private Context mContext;
    private static boolean isShowingPermissionTipsDialog;
    /**
     * Stays 0 when the three-argument constructor is used, so only the four-argument constructor
     * can turn on auto-close.
     */
    private int type; // 为1时回调后自动关闭


    public interface PermissionCallBack {
        void onContinue();

        void onCancel();
    }

    public PermissionTipsDialog(Context context, String[] permissions, PermissionCallBack
            callBack, int type) {
        this(context, R.style.TransparentDialog);
        this.mContext = context;
        this.permissions = permissions;
        this.callBack=callBack;
        this.type = type;
    }

    public PermissionTipsDialog(Context context, String[] permissions,
                                PermissionCallBack callBack) {
        this(context, R.style.TransparentDialog);
        this.mContext = context;
        this.permissions = permissions;
        this.callBack=callBack;
    }

    public PermissionTipsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_tips_alert_new);
        // Back-press closes this dialog, and the background view below also closes it on tap.
        setCancelable(true);
        mContent = findViewById(R.id.content);
        mTitle = findViewById(R.id.title);
        mTitle = findViewById(R.id.title);
        bgView = findViewById(R.id.bgView);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        try {
            // With nothing to show (all permissions granted or none with a matching resource),
            // substring(0, -2) throws and the empty catch keeps the layout's default text. A null
            // permissions array ends the same way.
            mContent.setText(getPermissionTipsStr());
        } catch (Exception e) {
        }
        // This is posted from onCreate, which a Dialog runs once per instance, so onContinue fires
        // once even if the dialog is shown again. With a null callBack nothing is called, and a
        // type 1 dialog is then not dismissed either.
        mTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onContinue();
                    if (type==1){
                        dismiss();
                    }
                }
            }
        }, 200);
    }


    /**
     * 返回权限提示的语句
     */
    private String getPermissionTipsStr() {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < permissions.length; ++i) {
            builder.append(getStrByKey(permissions[i]));
        }
        String builderStr = builder.toString();
        // Cuts off the final two characters. Tips "A, " and "B, " give "A, B".
        return builderStr.substring(0, builderStr.length() - 2);
    }

    private String getStrByKey(String key) {
        // A result of 0 means no string resource has this exact name. Granted permissions are
        // forced to 0, so only the missing ones are explained.
        int id = mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());

        if (EasyPermissions.hasPermissions(mContext, key)) {
            id = 0;
        }

        if (id == 0) {
            return "";
        } else {
            return mContext.getString(id);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Keeps the window at full width and height each time focus changes.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
