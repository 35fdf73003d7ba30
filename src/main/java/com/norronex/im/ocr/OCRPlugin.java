/*
 * Supplies a text-recognition entry for the chat extension panel, along with its icon and title.
 * Tapping the entry records an analytics event and opens a bottom sheet offering camera or album.
 * If the permissions for the chosen option are already granted, it sends a local broadcast with
 * action "action_ocr_reco" and an int extra "type": 1 for camera and 2 for album. The actual
 * capture and recognition happen in whatever receives that broadcast. Otherwise a tips dialog
 * comes first and, on continue, the permissions are requested; no broadcast is sent on that path.
 */
package com.norronex.im.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

import java.util.HashMap;

import pub.devrel.easypermissions.EasyPermissions;

public class OCRPlugin implements IPluginModule {

    /**
     * Kept in a field so the onContinue callback can dismiss the same dialog it was created with;
     * each permission request replaces it with a new dialog.
     */
    PermissionTipsDialog permissionTipsDialog;

    /**
     * 获取当前Plugin展示在界面上的图标。
     *
     * @param context 上下文信息
     * @return Drawable data.
     */
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.selector_bg_ocr);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {

        // The second_module parameter tells the shared "chat_click" event which extension entry
        // was tapped.
        HashMap<String, String> params = new HashMap<>();
        params.put("second_module", "加号-文本识别");
        MobclickAgent.onEvent(currentFragment.getActivity(), "chat_click", params);
        checkNeededPermission(currentFragment.getActivity());
    }

    private void checkNeededPermission(Activity activity) {
        // The listener's which value is the tapped menu item id, matched against the camera and
        // album ids from R.menu.avatar; any other id does nothing.
        new BottomSheet.Builder(activity).sheet(R.menu.avatar).listener((dialog, which) -> {
            // Both options share this action and differ only in the type extra.
            Intent intent = new Intent("action_ocr_reco");
            switch (which) {
                case R.id.camera:
                    // The camera option needs camera and storage access, while the album option
                    // below needs only storage.
                    String[] perms = new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    if (EasyPermissions.hasPermissions(activity, perms)) {
                        intent.putExtra("type", 1);
                        // The broadcast stays within the app process and goes through the manager
                        // for the AppInstance context rather than the activity.
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
                    } else {
                        // The chosen option is not remembered, so granting the permission here
                        // does not by itself send the broadcast.
                        requestPermission(activity, perms);
                    }
                    break;
                case R.id.album:
                    String[] perms2 = new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    if (EasyPermissions.hasPermissions(activity, perms2)) {
                        intent.putExtra("type", 2);
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
                    } else {
                        requestPermission(activity, perms2);
                    }
                    break;
                default:
                    break;
            }

        }).show();
    }

    private void requestPermission(Activity activity, String[] perms) {

        permissionTipsDialog = new PermissionTipsDialog(activity, perms, new PermissionTipsDialog.PermissionCallBack() {
            @Override
            public void onContinue() {
                if (permissionTipsDialog != null) {
                    permissionTipsDialog.dismiss();
                }
                // Request code 10086 identifies this request when the permission results return to
                // the activity.
                MyPermissionUtils.requestPermissions(activity, 10086, perms);
            }

            @Override
            public void onCancel() {

            }
        });

        if (permissionTipsDialog != null) {
            permissionTipsDialog.show();
        }
    }

    /**
     * 获取Plugin展示在界面上的标题。
     *
     * @param context 上下文信息
     * @return 字符序列。
     */
    @Override
    public String obtainTitle(Context context) {
        return "文本识别";
    }

    /**
     * 当加号内功能模块的页面被关闭到前台时回调。
     *
     * @param requestCode 原来发送时的请求值。
     * @param resultCode  结果值。
     * @param data        回传值。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
