/*
 * Collects a charged amount and a bill number, confirms both in a dialog, and returns them as
 * string extras under BILL_MONEY and BILL_NO. Either value may be pre-filled from the launching
 * intent under the same keys. The amount field is filtered to at most five whole digits and two
 * decimals. onRightBtnClick rejects an empty or zero amount and a blank bill number before it
 * shows the confirmation, and only the dialog's confirm button sets the result and finishes.
 */
package com.norronex.activity.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.norronex.activity.BaseActivity;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class TaskRewardHourActivity extends BaseActivity{
    /**
     * 收费单号
     */
    public static final String BILL_NO = "billNo";
    /**
     * 收费金额
     */
    public static final String BILL_MONEY = "data";

    private EditText dataEt, billNoEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_reward_hour);

        setTitle(getString(R.string.title_task_reward));
        setRightBtnText(getString(R.string.btn_submit));

        dataEt = (EditText) findViewById(R.id.et_data);
        billNoEt = (EditText) findViewById(R.id.et_bill_no);
        // Same rules as the percentage screen: each check runs on the current text with the new
        // input appended, so "99999" plus "9" has six whole digits and is dropped, and "1.25" plus
        // "0" has three decimals and is dropped.
        dataEt.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            int beforeDecimal = 5;
            int afterDecimal = 2;
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = dataEt.getText() + source.toString();
                // "05" is refused while "0" and "0.x" are allowed.
                if (temp.startsWith("0") && temp.length() > 1 && !temp.startsWith("0.")) {// "0"可输入
                    return "";
                } else if (temp.equals(".")) {// 首位不能为"."
                    // A lone dot becomes "0." so the amount never starts with a dot.
                    return "0.";
                } else if (temp.toString().indexOf(".") == -1) {// 不含小数点
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else { // 含小数点时
                    temp = temp.substring(temp.indexOf(".") + 1);
                    if (temp.length() > afterDecimal) {
                        return "";
                    }
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});

        String data = getIntent().getStringExtra(BILL_MONEY);
        String billNo = getIntent().getStringExtra(BILL_NO);
        if (!TextUtils.isEmpty(data)) {
            dataEt.setText(data);
            // Puts the cursor after the pre-filled amount so typing continues at its end.
            dataEt.setSelection(data.length());
        }
        if (!TextUtils.isEmpty(billNo)){
            billNoEt.setText(billNo);
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        String data = dataEt.getText().toString();
        // Float.parseFloat reads "0", "0." and "0.00" as zero, so all of them are rejected.
        if (TextUtils.isEmpty(data) || Float.parseFloat(data) == 0) {
            ToastUtil.toast(this, R.string.toast_money);
        } else if (TextUtils.isEmpty(billNoEt.getText().toString().trim())){
            ToastUtil.toast(this, R.string.warn_bill_no);
        }
        else {
            closeInputMethod();
            // Captured by the confirm listener, so the amount shown in the message is the one
            // returned.
            final StringBuffer dataSb = new StringBuffer();
            dataSb.append(data);
            // A trailing dot is dropped, e.g. "12." becomes "12" in both the message and the
            // result.
            if (dataSb.length() > 1 && dataSb.lastIndexOf(".") == dataSb.length() - 1) {
                dataSb.deleteCharAt(dataSb.length() - 1); // 删除尾部的"."
            }
            String msg = "收费金额：" + dataSb.toString() + "元\n收费单号：" + billNoEt.getText().toString().trim();
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_confirm_bill_money)
                    .setMessage(msg)
                    .setNegativeButton(R.string.btn_cancel, null)
                    .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent data = new Intent();
                            data.putExtra(BILL_MONEY, dataSb.toString());
                            // The bill number is read again at click time and trimmed, like the
                            // check above.
                            data.putExtra(BILL_NO, billNoEt.getText().toString().trim());
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
            AlertDialog dlg = builder.create();
            dlg.show();
            // Dialog buttons exist only after show(), so the recoloring has to come after it.
            dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(this,R.color.common_green));
            dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        }
    }
}
