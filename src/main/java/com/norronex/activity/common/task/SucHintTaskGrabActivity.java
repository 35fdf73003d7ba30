/*
 * Shows the success screen after a task is grabbed, using the "body" extra or a default prompt
 * when it is empty. Button 1 goes back to grabbing through the main page, and button 2 returns to
 * the task list. When opened from a push, button 1 becomes "finish" and clears the task stack
 * instead.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norronex.AppInstance;
import com.norronex.activity.mainPage.MainPageActivity;
import com.aldemex.wyguide.R;

public class SucHintTaskGrabActivity extends AbstractSucHintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String body = getIntent().getStringExtra("body");
        setTitle(getString(R.string.title_task_grab_suc));
        setHeadText(getString(R.string.tip_grab_suc));
        // Both a null and an empty body fall back to the default text.
        setBodyText(TextUtils.isEmpty(body) ? getString(R.string.tip_pls_handle_asap) : body);
        setBtn1Text(getString(R.string.btn_keep_grab));
        setBtn2Text(getString(R.string.btn_return_task_list));
        if (isFromPush) {
            setBtn1Text(getString(R.string.btn_finish));
            setBtn2Text("");
        }
        if (Build.MODEL.equals("msm8953 for arm64")) {
            findViewById(com.aldemex.baseui.R.id.iv).setVisibility(View.GONE);
        }
    }

    public void onButton1(View view) {
        if (isFromPush) {
            clearTaskStack();
        } else {
            // When isTask is set, the main page is opened on its task tab. Otherwise it is told,
            // through goActivity, to open TaskListActivity with DEFAULT_ITEM 0 in
            // GO_ACTIVITY_PARAM.
            if (AppInstance.getInstance().isTask) {
                Intent intent = new Intent(this, MainPageActivity.class).putExtra("task", true).putExtra("tab", R.id.task);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainPageActivity.class);
                intent.putExtra("goActivity", TaskListActivity.class.getName());
                Bundle bundle = new Bundle();
                bundle.putInt("DEFAULT_ITEM", 0);
                intent.putExtra("GO_ACTIVITY_PARAM", bundle);
                startActivity(intent);
            }
        }
    }

    public void onButton2(View view) {
        returnTaskList();
    }
}
