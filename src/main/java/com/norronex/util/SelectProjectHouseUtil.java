/*
 * Opens ProjectSelectDialogActivity for a project and/or house choice and hands the picked names
 * and codes back through OnCallback. A headless fragment, added to the activity under a fixed tag,
 * starts the activity for result, so the answer arrives in the fragment's onActivityResult rather
 * than in the host activity's.
 */
package com.norronex.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norronex.activity.common.task.ProjectSelectDialogActivity;

/**
 * 选择项目/房间号弹框工具类
 */

public class SelectProjectHouseUtil {
    private static final String NAME = "s_fragment";
    private static final int REQUEST_CODE = 1;

    public static void select(FragmentActivity activity, SelectMode mode, OnCallback onCallback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Reuses the fragment already added under the tag, so repeated calls do not stack
        // fragments; the callback is replaced, so only the latest one receives a result.
        InnerFragment f = (InnerFragment) fm.findFragmentByTag(NAME);
        if (f == null) {
            f = new InnerFragment();
            fm.beginTransaction().add(f, NAME).commit();
            // Runs the add at once so the fragment is attached before it starts the activity
            // below.
            fm.executePendingTransactions();
        }
        f.setCallback(onCallback);
        Intent intent = new Intent(activity, ProjectSelectDialogActivity.class);
        // Passes the mode as 1, 2 or 3 under "type".
        intent.putExtra("type", mode.value);
        f.startActivityForResult(intent, REQUEST_CODE);
    }

    public interface OnCallback {
        /**
         * 回调数据
         */
        void callback(String projectName, String projectCode, String houseName, String houseCode);
    }

    public static class InnerFragment extends Fragment {

        OnCallback callback;

        public InnerFragment() {
            // Ensure we retain instance
            setRetainInstance(true);
        }

        public void setCallback(OnCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled or empty result produces no callback; extras missing from the result
            // arrive as null.
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && callback != null && data != null) {
                String houseCode = data.getStringExtra("houseCode");
                String houseName = data.getStringExtra("houseName");
                String projectCode = data.getStringExtra("projectCode");
                String projectName = data.getStringExtra("projectName");
                callback.callback(projectName, projectCode, houseName, houseCode);
            }

        }

    }

    /**
     * the Mode of the project selection
     */
    public enum SelectMode {
        /**
         * 选择项目和房间号
         */
        P_H_MODE(1),
        /**
         * 仅选择项目
         */
        P_MODE(2),
        /**
         * 仅选择房间号
         */
        H_MODE(3),
        ;

        final int value;

        SelectMode(int value) {
            this.value = value;
        }
    }
}
