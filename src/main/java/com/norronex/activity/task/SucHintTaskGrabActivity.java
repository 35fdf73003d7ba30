/*
 * Success screen shown after a task is grabbed, with the body extra or a default hint when it is
 * empty. Normally button 1 opens the home screen with TaskGrabActivity's class name in the
 * goActivity extra, so the user can keep grabbing, and button 2 returns to the task list. When
 * launched from a push, a single finish button clears the task stack.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norronex.activity.common.login.NewHomeActivity;
import com.aldemex.wyguide.R;

public class SucHintTaskGrabActivity extends AbstractSucHintActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String body=getIntent().getStringExtra("body");

        setTitle(getString(R.string.title_task_grab_suc));
        setHeadText(getString(R.string.tip_grab_suc));
        if(TextUtils.isEmpty(body)){
            body=getString(R.string.tip_pls_handle_asap);
        }
        setBodyText(body);
        setBtn1Text(getString(R.string.btn_keep_grab));
        setBtn2Text(getString(R.string.btn_return_task_list));
        if(isFromPush){
            setBtn1Text(getString(R.string.btn_finish));
            setBtn2Text("");
        }
    }

    public void onButton1(View view){
        if(isFromPush){
            clearTaskStack();
        }else{
            Intent intent=new Intent(this,NewHomeActivity.class);
            intent.putExtra("goActivity", TaskGrabActivity.class.getName());
            startActivity(intent);
        }
    }

    public void onButton2(View view){
        returnTaskList();
    }
}
