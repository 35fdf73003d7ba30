/*
 * Collects a charge amount and a bill number and hands them back to the calling activity. Both
 * fields can be prefilled from the launching intent under BILL_MONEY and BILL_NO, and an input
 * filter keeps the amount to at most five integer digits and two decimals. Submitting checks both
 * fields, drops a trailing decimal point and asks for confirmation; only the dialog's positive
 * button sets RESULT_OK with the same two keys and finishes.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.norronex.activity.BaseActivity;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

public class TaskRewardHourActivity extends BaseActivity {

    private EditText dataEt;
    private EditText billNoEt;

    public static final String BILL_MONEY = "data";
    public static final String BILL_NO = "billNo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_reward_hour);

        setTitle(getString(R.string.title_task_reward));
        setRightBtnText(getString(R.string.btn_submit));

        dataEt = (EditText) findViewById(R.id.et_data);
        billNoEt = (EditText) findViewById(R.id.et_bill_no);
        dataEt.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            // 整数最多5位，小数最多2位
            int beforeDecimal = 5, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks run on the current text with the inserted characters appended; returning
                // an empty string vetoes the edit, and returning other text replaces what was
                // typed.
                String temp = dataEt.getText() + source.toString();

                // A leading zero may only be followed by a point: with text "0", typing "5" gives
                // "05" and is dropped, while typing "." gives "0." and passes.
                if (temp.startsWith("0") && temp.length() > 1 && !temp.startsWith("0.")) {
                    return "";
                }

                if (temp.equals(".")) {
                    return "0.";
                } else if (temp.toString().indexOf(".") == -1) { // 没有小数点时限制整数位数

                    // With text "12345", one more digit makes six integer digits and is dropped.
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    // Only the part after the first point is measured: "12.34" plus "5" leaves
                    // "345", three decimals, so the edit is dropped.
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
            // 文本光标放置在末尾
            dataEt.setSelection(data.length());
        }
        if (!TextUtils.isEmpty(billNo)) {
            billNoEt.setText(billNo);
        }
    }


    @Override
    public void onRightBtnClick(View view) {
        final String backData = dataEt.getText().toString();
        // Zero is refused however it is written, since "0.00" parses to 0 and gets the same toast
        // as an empty field or a lone point.
        if (TextUtils.isEmpty(backData) || ".".equals(backData) || Float.parseFloat(backData) == 0) {
            ToastUtil.toast(this, R.string.toast_money);
            return;
        }

        if (TextUtils.isEmpty(billNoEt.getText().toString().trim())){
            ToastUtil.toast(this, R.string.warn_bill_no);
            return;
        }
        closeInputMethod();

        final StringBuffer dataSb = new StringBuffer();
        dataSb.append(backData);
        // A trailing point is removed, so "12." is shown and returned as "12"; a lone "." cannot
        // get here because it was refused above.
        if (dataSb.length() > 1) {
            // 最后一位是小数点
            int pos = dataSb.lastIndexOf(".");
            if (pos == dataSb.length() - 1) {
                dataSb.deleteCharAt(dataSb.length() - 1);
            }
        }
        String message = "收费金额：" + dataSb.toString() + "元\n收费单号：" + billNoEt.getText().toString().trim();
        new CommonDialog(TaskRewardHourActivity.this)

                .setTitle("确认提交收费信息")
                .setMessage(message)
                .setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {

                Intent intent = new Intent();
                intent.putExtra(BILL_MONEY, dataSb.toString());
                intent.putExtra(BILL_NO, billNoEt.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onNegtiveClick() {
            }
        }).show();
    }
}
