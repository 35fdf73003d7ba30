/*
 * Base screen shown after a task action succeeds, with a head line, body text, two buttons and an
 * optional wealth link. Subclasses call the text setters after onCreate has set the layout, since
 * each setter looks its view up in that layout. The task number and task object are read from the
 * launching Intent for subclasses to use. returnTaskList() sends the user back to the task list
 * through MainPageActivity, and the back key is not passed on to the superclass here.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.common.task.push.AbstractHandlePushActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

public abstract class AbstractSucHintActivity extends AbstractHandlePushActivity {

    protected String taskNo;

    protected TasksResponse.Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_suc);
        // The wealth link stays hidden unless a subclass calls showWealthTextView().
        findViewById(R.id.tv_wealth).setVisibility(View.GONE);
        this.setTitleCenter();
        this.setRightBtnText("");
        // Either extra may be missing, in which case the field is null.
        taskNo = getIntent().getStringExtra("taskNo");
        task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
    }

    /**
     * Empty or null text hides the view. These setters never make a view visible again, so a view
     * hidden once stays hidden for the life of the screen.
     */
    protected void setHeadText(String head) {
        TextView text = (TextView) findViewById(R.id.head);
        text.setText(head);
        if (TextUtils.isEmpty(head))
            text.setVisibility(View.GONE);
    }

    protected void setBodyText(String body) {
        TextView text = (TextView) findViewById(R.id.body);
        text.setText(body);
        if (TextUtils.isEmpty(body))
            text.setVisibility(View.GONE);
    }

    protected void setBtn1Text(String text) {
        Button button = (Button) findViewById(R.id.btn1);
        button.setText(text);
        if (TextUtils.isEmpty(text))
            button.setVisibility(View.GONE);
    }

    protected void setBtn2Text(String text) {
        Button button = (Button) findViewById(R.id.btn2);
        button.setText(text);
        if (TextUtils.isEmpty(text))
            button.setVisibility(View.GONE);
    }

    protected void returnTaskList() {
        // When the app-wide isTask flag is set, MainPageActivity is asked to open its task tab;
        // otherwise it is asked to start TaskListActivity with DEFAULT_ITEM set to 1 in a bundle.
        if (AppInstance.getInstance().isTask) {
            startActivity(new Intent(AbstractSucHintActivity.this, MainPageActivity.class).putExtra("task", true)
                    .putExtra("tab", R.id.task));
        } else {
            Intent intent = new Intent(AbstractSucHintActivity.this, MainPageActivity.class);
            intent.putExtra("goActivity", TaskListActivity.class.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("DEFAULT_ITEM", 1);
            intent.putExtra("GO_ACTIVITY_PARAM", bundle);
            startActivity(intent);
        }

    }

    /**
     * The clicked view must be a TextView; its text becomes the title of the web page opened at
     * the wealth URL.
     */
    public void onWealth(View view) {
        String linkText = ((TextView) view).getText().toString();
        String url = HttpApiConfig.getRmWealthUrl();
        gotoWeb(linkText, url);
    }

    protected void showWealthTextView() {
        findViewById(R.id.tv_wealth).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A BACK press returns false here without reaching super.onKeyDown, so the superclass's
        // own back handling does not run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
