/*
 * Shows a dialog with one of two collection-failure messages from a PaymentRechargeData item and
 * copies that message to the clipboard. The hasSwitch flag picks between collectFailMsg1 and
 * collectFailMsg2. It starts true from the 19th day of the month onward, and the switch button
 * flips it. Every call to updateContent refreshes the text and title and copies the new text, so
 * the clipboard keeps matching what is shown. Submit dismisses the dialog and passes the shown
 * text to WeiXinUtils for sharing, while cancel only dismisses it.
 */
package com.norronex.activity.paymentNotice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norronex.retrofit.result.PaymentRechargeResponse;
import com.norronex.util.WeiXinUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.aldemex.wyguide.R;

import java.util.Calendar;

public class PaymentCollectFailDialog implements View.OnClickListener {

    private QMUIDialog mDialog;
    private Context mContext;
    TextView mContentTv;
    TextView mTitleTv;
    /**
     * False selects collectFailMsg1 and true selects collectFailMsg2.
     */
    boolean hasSwitch = false;

    private PaymentRechargeResponse.PaymentRechargeData mData;


    public PaymentCollectFailDialog(Context context, PaymentRechargeResponse.PaymentRechargeData data) {
        mContext = context;
        mData = data;

        QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(context);
        builder.setMaxPercent(0.9f);
        builder.setLayout(R.layout.payment_collect_fail_dialog);
        mDialog = builder.create(R.style.DialogThemeMaxWidth);
        mDialog.findViewById(R.id.switch_btn).setOnClickListener(this);
        mDialog.findViewById(R.id.submit_btn).setOnClickListener(this);
        mDialog.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mContentTv = mDialog.findViewById(R.id.content_tv);
        mTitleTv = mDialog.findViewById(R.id.title_tv);
        // Uses the device calendar: on day 18 the flag stays false and the first message shows,
        // while on day 19 or later the second message shows.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) >= 19) {
            hasSwitch = true;
        }
        updateContent();
    }


    private void updateContent() {
        // Reads mData.tagData.collect directly, so that nested object must be present when the
        // dialog is built.
        mContentTv.setText(hasSwitch ? mData.tagData.collect.collectFailMsg2 : mData.tagData.collect.collectFailMsg1);
        mTitleTv.setText(hasSwitch ? "二托失败原因已复制" : "一托失败原因已复制");
        // Copying after setText makes the clipboard receive the text just displayed, including
        // after each switch.
        copyContent();
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                mDialog.dismiss();
                break;

            case R.id.submit_btn:
                mDialog.dismiss();
                // The shared text comes from the TextView, so it is whichever message the switch
                // last selected.
                WeiXinUtils.getInstance().shareTextContent(mContentTv.getText().toString());
                break;

            case R.id.switch_btn:
                hasSwitch = !hasSwitch;
                updateContent();
                break;
        }
    }


    private void copyContent() {
        // Passes the TextView's current text, so this must run after the content has been set.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", mContentTv.getText()));
    }
}
