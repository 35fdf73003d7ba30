/*
 * Modal wait dialog that shows photo upload progress as "count/total" text and hides that text
 * when total is 0. Values set before the view exists are kept and applied when the dialog is
 * shown.
 */
package com.norronex.activity.mainPage.feigetask.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

public class FeigeWaitDialog extends Dialog {

    /**
     * Kept so onCreate can inflate the layout with the same context the dialog was built with.
     */
    private Context context = null;
    private TextView tvMsg;
    /**
     * count and total are stored so show() can render values set through update() before tvMsg
     * existed.
     */
    private int count = 0;
    private int total = 0;

    public FeigeWaitDialog(Context context, int resId) {
        super(context, resId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.feige_custom_wait_dialog, null);
        tvMsg = view.findViewById(R.id.tv_msg);
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }


    /**
     * tvMsg is null until onCreate has run, so before the first show this only stores the values.
     * For example, update(3,10) renders "照片上传进度：3/10", while update(0,0) hides the text.
     */
    public FeigeWaitDialog update(int count, int total) {
        this.count = count;
        this.total = total;
        LogUtil.e("wft ", "count " + count + " total " + total);
        if (tvMsg != null) {
            if (total == 0) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
            }
            tvMsg.setText("照片上传进度：" + count + "/" + total);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        LogUtil.e("wft ", "count " + count + " total " + total);
        if (tvMsg != null) {
            if (total == 0) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
            }
            tvMsg.setText("照片上传进度：" + count + "/" + total);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
