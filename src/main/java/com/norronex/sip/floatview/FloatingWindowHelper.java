/*
 * Decides whether the app may draw overlay windows, and when it may not, asks the user through a
 * tips dialog. It can then open the system settings page for this package. One shared instance,
 * reached through getInstence, keeps the most recent dialog in a field so the dialog's own
 * callback can dismiss it. Before Android M there is no runtime overlay check, so permission is
 * taken as granted.
 */
package com.norronex.sip.floatview;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.norronex.activity.mainPage.permission.PermissionTipsDialog;

public class FloatingWindowHelper {

    /**
     * Lazily created shared instance. Double-checked locking in getInstence means only the first
     * callers take the class lock.
     */
    private static FloatingWindowHelper instance;
    /**
     * Holds the last dialog created by canDrawOverlays, so the anonymous callback can reach and
     * dismiss it.
     */
    PermissionTipsDialog permissionTipsDialog = null;
    private FloatingWindowHelper (){};
    public static FloatingWindowHelper getInstence(){
        if (instance == null) {
            synchronized (FloatingWindowHelper.class) {
                if (instance == null) {
                    instance = new FloatingWindowHelper ();
                }
            }
        }
        return instance;
    }
    /**
     * Returns at once and never waits for the user. A false result means a dialog is now showing,
     * and the caller should retry after the user returns. isApplyAuthorization decides whether
     * "continue" opens the settings page or only closes the dialog.
     */
    public boolean canDrawOverlays(final Context context, boolean isApplyAuthorization) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean overlays = Settings.canDrawOverlays(context);
            if (overlays) {
                return true;
            } else {
                String[] perms = new String[]{"VIEW_FLOAT"};
                permissionTipsDialog = new PermissionTipsDialog(context, perms, new PermissionTipsDialog.PermissionCallBack() {
                    @Override
                    public void onContinue() {
                        if (permissionTipsDialog != null) {
                            permissionTipsDialog.dismiss();
                        }
                        if (isApplyAuthorization) {
                            // The "package:" URI makes the overlay settings screen open directly
                            // on this app's own entry.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                            // Starting an activity from a Service context needs
                            // FLAG_ACTIVITY_NEW_TASK, because there is no calling task to join.
                            if (context instanceof Service) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                if (permissionTipsDialog != null) {
                    permissionTipsDialog.show();
                }
                return false;
            }
        } else {
            return true;
        }
    }
}
