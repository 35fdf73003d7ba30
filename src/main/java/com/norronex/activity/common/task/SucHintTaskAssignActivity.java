/*
 * Shows the success screen after a task is assigned, with the "body" extra as text and one button
 * that returns to the task list, or is relabelled "finish" and clears the task stack when
 * isFromPush is set.
 */
package com.norronex.activity.common.task;

import android.os.Bundle;
import android.view.View;

import com.aldemex.wyguide.R;

public class SucHintTaskAssignActivity extends AbstractSucHintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String body = getIntent().getStringExtra("body");
        setTitle(getString(R.string.title_task_assign));
        setHeadText(getString(R.string.tip_assign_suc));
        setBodyText(body);
        setBtn1Text(getString(R.string.btn_return_task_list));
        setBtn2Text("");
        if (isFromPush) {
            setBtn1Text(getString(R.string.btn_finish));
        }
    }

    public void onButton1(View view) {
        if (isFromPush) {
            clearTaskStack();
        } else {
            returnTaskList();
        }
    }
}
