/*
 * Base for screens that can be opened from a push notification. It reads the push flag from the
 * launching intent, copies that flag onto the next screen's intent, and closes with OK whenever a
 * child returns OK, so one OK result unwinds the whole chain of such screens.
 */
package com.norronex.activity.task.push;

import android.content.Intent;
import android.os.Bundle;

import com.norronex.activity.BaseActivity;

public abstract  class AbstractHandlePushActivity extends BaseActivity {

    protected boolean isFromPush;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromPush = getIntent().getBooleanExtra("push", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    protected void clearTaskStack() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    protected void setPushBeforeStartActivity(Intent intent) {
        intent.putExtra("push", isFromPush);
    }
}
