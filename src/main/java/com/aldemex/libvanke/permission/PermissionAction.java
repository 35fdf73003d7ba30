/*
 * Asks the user for runtime permissions through a fragment with no view. request adds a new
 * instance to the activity, and its onCreate starts the system prompt. The result callback removes
 * the fragment, then calls the listener once per permission in the order asked. The permissions
 * and listener live only in fields, so an instance the system re-creates carries neither.
 */
package com.aldemex.libvanke.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for permissions from a headless fragment and reports each answer to the listener.
 */
public class PermissionAction extends Fragment {
    private static final String TAG = "PermissionAction";
    /**
     * Lets onRequestPermissionsResult ignore results that belong to other requests.
     */
    private static final int REQUEST_CODE = 0x7A;

    private String[] mPermissions;
    private ApplyPermissionResultListener mListener;

    public interface ApplyPermissionResultListener {
        void applyResult(boolean agree, String permission);
    }

    /**
     * Asks the user for the permissions; the listener hears once per permission.
     */
    public static void request(FragmentActivity activity, ApplyPermissionResultListener listener, String... permissions) {
        PermissionAction action = new PermissionAction();
        action.mPermissions = permissions;
        action.mListener = listener;
        // Commits at once rather than queuing, and allows state loss so it does not throw after
        // the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(action, TAG).commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPermissions == null) {
            // Recreated by the system without its request: nothing to ask.
            removeSelf();
            return;
        }
        requestPermissions(mPermissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // The fragment is removed before the listener runs, whatever the answers.
        removeSelf();
        if (mListener != null) {
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching entry in grantResults counts as denied rather than
                // reading past the array.
                mListener.applyResult(i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED, permissions[i]);
            }
        }
    }

    private void removeSelf() {
        // Only an attached fragment is removed, and the state-loss commit avoids an exception
        // after state is saved.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
