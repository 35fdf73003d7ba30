/*
 * Small activity helpers that hide or show the soft keyboard and check runtime permissions.
 * Permissions already granted are answered at once, and the rest are asked through
 * PermissionAction. The second checkPermission builds on the first, collecting its per-permission
 * answers into one yes or no.
 */
package com.aldemex.libvanke.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.aldemex.libvanke.permission.PermissionAction;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class AppUtils {

    public static void hideKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (imm != null) {
            // With nothing focused, the decor view's window token is used so the keyboard still
            // hides.
            imm.hideSoftInputFromWindow(view != null ? view.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Shows the keyboard for the focused view.
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Reports each permission, granted already or asked of the user.
     */
    public static void checkPermission(Activity activity, PermissionAction.ApplyPermissionResultListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // Granted permissions are reported synchronously, before any prompt appears.
                listener.applyResult(true, permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            PermissionAction.request((FragmentActivity) activity, listener, missing.toArray(new String[0]));
        } else {
            for (String permission : missing) {
                listener.applyResult(false, permission);
            }
        }
    }

    /**
     * Tells the consumer once whether all the permissions are granted, asking the user for the
     * missing ones.
     */
    public static void checkPermission(Activity activity, final Consumer<Boolean> consumer, final String... permissions) {
        final List<String> denied = new ArrayList<>();
        // A one-slot array serves as a counter the anonymous listener can change, since captured
        // locals must be effectively final.
        final int[] answered = {0};
        checkPermission(activity, new PermissionAction.ApplyPermissionResultListener() {
            @Override
            public void applyResult(boolean agree, String permission) {
                if (!agree) {
                    denied.add(permission);
                }
                // The consumer runs once, when the answers equal the number asked. With three
                // permissions, one already granted and two prompted, the count reaches 3 after the
                // prompt's two answers. With no permissions the listener never runs, so neither
                // does the consumer.
                if (++answered[0] == permissions.length) {
                    try {
                        consumer.accept(denied.isEmpty());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, permissions);
    }
}
