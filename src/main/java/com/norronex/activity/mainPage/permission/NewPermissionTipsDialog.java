/*
 * Shows a full-screen tip, using a transparent theme, that explains why the given permissions are
 * needed. The body text joins string resources whose names equal the permissions, one for each
 * permission not yet granted. About 200 ms after each onStart it calls onContinue so the caller
 * can go ahead. Back-press cancelling is off, but a tap on the background view closes the dialog.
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

public class NewPermissionTipsDialog extends Dialog {
    private LinearLayout  bgView;
    private TextView mContent;
    private TextView mTitle;
    private PermissionCallBack callBack;

    private String[] permissions;
    private Context mContext;
    private static boolean isShowingPermissionTipsDialog;


    public interface PermissionCallBack {
        void onContinue();

        void onCancel();
    }

    /**
     * The permissions array must not be null: getPermissionTipsStr reads its length, and the
     * resulting exception is swallowed in onCreate, leaving the default text.
     */
    public NewPermissionTipsDialog(Context context, String[] permissions,
                                   PermissionCallBack callBack) {
        this(context, R.style.TransparentDialog);
        this.mContext = context;
        this.permissions = permissions;
        this.callBack=callBack;
    }

    public NewPermissionTipsDialog(Context context, int theme) {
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
        setCancelable(false);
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
        // If every permission is already granted or has no matching string, the joined text is
        // empty and substring(0, -2) throws. The empty catch then keeps the layout's default
        // content text.
        try {
            mContent.setText(getPermissionTipsStr());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so showing the same dialog again schedules onContinue again.
        // The 200 ms delay lets the tip appear before the caller acts. Nothing is called if
        // callBack is null.
        mTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onContinue();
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
        // Removes the last two characters of the joined text. With tips "A, " and "B, ", the
        // result is "A, B".
        return builderStr.substring(0, builderStr.length() - 2);
    }

    private String getStrByKey(String key) {
        // getIdentifier returns 0 when no string resource has this exact name. An already granted
        // permission is also forced to 0, so its tip is left out.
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
        // Re-applies full width and height every time window focus changes, so the window stays
        // MATCH_PARENT in both directions.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
