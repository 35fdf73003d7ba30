package com.norronex.activity.mainPage.feigetask.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown once, the first time the Feige task tab opens: tells that tasks are pushed only while
 * the staff member is online. A tap anywhere closes it.
 */
public class OnlinePopupWindow extends Dialog {

    public OnlinePopupWindow(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(getContext());
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setGravity(Gravity.CENTER);
        message.setText("点击右上角的上线按钮，上线后，你将收到任务推送");
        message.setOnClickListener(v -> dismiss());
        setContentView(message);
        setCanceledOnTouchOutside(true);
    }
}
