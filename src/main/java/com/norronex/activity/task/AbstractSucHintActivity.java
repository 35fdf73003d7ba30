/*
 * Base screen shown after a task step succeeds. onCreate sets a shared layout, hides the back
 * control and reads the task number and serialized task from the intent for subclasses. The setter
 * methods fill the head, body and two buttons, and they hide any element whose text is empty.
 * Helpers return to the task list through the home screen or open the wealth page. The back key is
 * kept from the superclass.
 */
package com.norronex.activity.task;

import com.norronex.activity.common.task.TaskListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.activity.task.push.AbstractHandlePushActivity;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

public abstract class AbstractSucHintActivity extends AbstractHandlePushActivity {
    protected String taskNo;
    protected TasksResponse.Task task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_task_suc);
        this.findViewById(R.id.rv_back).setVisibility(View.GONE);
        this.setTitleCenter();
        this.setRightBtnText("");
        // Either extra may be absent, in which case the field stays null for subclasses.
        taskNo = getIntent().getStringExtra("taskNo");
        task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
    }
    protected void setHeadText(String text){
        TextView tv = (TextView) this.findViewById(R.id.head);
        tv.setText(text);

        // Null or empty text hides the head; nothing here makes it visible again.
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        }
    }
    protected void setBodyText(String text){
        TextView tv = (TextView) this.findViewById(R.id.body);
        tv.setText(text);

        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        }
    }
    protected void setBtn1Text(String text){
        Button btn = (Button) this.findViewById(R.id.btn1);
        btn.setText(text);
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        }
    }
    protected void setBtn2Text(String text){
        Button btn = (Button) this.findViewById(R.id.btn2);
        btn.setText(text);
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * The home screen is opened with the task list class name as an extra, rather than the task
     * list directly.
     */
    protected void returnTaskList() {
        Intent intent = new Intent(this, NewHomeActivity.class);
        intent.putExtra("goActivity", TaskListActivity.class.getName());
        startActivity(intent);
    }

    public void onWealth(View view) {
        // The clicked view must be a TextView; its label becomes the title of the web page.
        String title = ((TextView) view).getText().toString();
        this.gotoWeb(title, HttpApiConfig.getRmWealthUrl());
    }

    protected void showWealthTextView() {
        this.findViewById(R.id.tv_wealth).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to the superclass, so the default back handling does not run
        // here; other keys are handled as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
