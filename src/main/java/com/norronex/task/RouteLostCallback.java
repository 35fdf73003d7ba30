/*
 * Handles routing results when a task's detail page is opened from TaskSearchActivity; only a lost
 * route does anything.
 */
package com.norronex.task;

import android.net.Uri;

import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.router.RouterCallback;

class RouteLostCallback implements RouterCallback{
    final TaskSearchActivity taskSearchActivity;
    RouteLostCallback(final TaskSearchActivity taskSearchActivity){
        this.taskSearchActivity=taskSearchActivity;

    }
    @Override
    public void onFound() {

    }

    @Override
    public void onLost(Uri uri) {

        // With the search activity as context, the dialog shows a single "版本不支持" (version not
        // supported) prompt asking the user to update before using the feature.
        new CommonDialog(taskSearchActivity)
                .setTitle("版本不支持")
                .setMessage("请更新后使用该功能")
                .setSingle(true)
                .setPositive("确定")
                .setOnClickBottomListener(
                        new LostDialogListener(this)
                )
                .show();
    }

    @Override
    public void onArrival() {

    }

    @Override
    public void onInterceptor() {

    }
}
