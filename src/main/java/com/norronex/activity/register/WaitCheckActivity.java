/*
 * Shows a status screen whose title, texts, button, colour and return target all come from intent
 * extras. A missing head, body or button text leaves that view as laid out, and the button is
 * shown only when its text is given. onReturn finishes this screen and restarts the activity named
 * by the "class" extra. Back asks for confirmation and then logs out.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.TextDialog;
import com.aldemex.wyguide.R;

public class WaitCheckActivity extends BaseActivity {
    private String returnClass;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wait_check);
        setRightBtnText("");
        setTitleCenter();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            String head = intent.getStringExtra("head");
            String body = intent.getStringExtra("body");
            String btn = intent.getStringExtra("btn");
            // The colour is a resource id, defaulting to common_green. Green selects the warn_mark
            // icon and any other id selects warn_red; the same id becomes the button's background
            // resource.
            int color = intent.getIntExtra("color", R.color.common_green);
            ImageView ivView = (ImageView) findViewById(com.aldemex.baseui.R.id.iv);
            ivView.setImageResource(color == R.color.common_green ? R.drawable.warn_mark : R.drawable.warn_red);
            if (head != null) {
                TextView textView = (TextView) findViewById(R.id.head);
                textView.setText(head);
            }
            if (body != null) {
                TextView textView = (TextView) findViewById(R.id.body);
                textView.setText(body);
            }
            if (btn != null) {
                Button btnView = (Button) findViewById(R.id.btn);
                btnView.setText(btn);
                btnView.setVisibility(View.VISIBLE);
                btnView.setBackgroundResource(color);
            }
            returnClass = intent.getStringExtra("class");
        }
        // A null or empty title falls back to the submit_suc string.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.submit_suc) : title);
    }

    public void onReturn(View view) {
        // With no "class" extra the button does nothing.
        if (!TextUtils.isEmpty(returnClass)) {
            Intent intent = null;
            try {
                // finish comes before the class lookup, so an unknown class name still closes this
                // screen and only prints the stack trace.
                this.finish();
                intent = new Intent(this, Class.forName(returnClass));
                // CLEAR_TOP clears the activities above the target if an instance of it is already
                // in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Tells the target which screen sent the user back.
                intent.putExtra("from", this.getClass().getName());
                this.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBack(View v) {
        TextDialog dialog = new TextDialog(this);
        dialog.setTitle(getString(R.string.str_return_login));
        dialog.setMessage(getString(R.string.str_confirm_return_login));
        dialog.setOnRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dao.logout(WaitCheckActivity.this, false);
            }
        });
        dialog.show();
    }
}
