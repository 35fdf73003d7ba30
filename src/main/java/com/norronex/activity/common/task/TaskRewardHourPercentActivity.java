/*
 * Lets the user enter a collaborator's share of a task's working hours as a percentage and returns
 * it to the caller as an int extra. onCreate installs a digit filter on the input field and reads
 * the share already handed out from the launching intent. The Submit button and the keyboard's
 * Done action both run onRightBtnClick, which drops a trailing dot, truncates the number and
 * refuses any value that would take the total above 100.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

/**
 * 任务协作时，设置协作人的工时分配比例
 */
public class TaskRewardHourPercentActivity extends BaseActivity {

    private EditText dataEt;
    /**
     * 已经分配的工时比例
     */
    private int total_task_hour_percent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_reward_hour_percent);

        dataEt = (EditText) findViewById(R.id.et_data);
        dataEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the soft keyboard submits exactly like the title-bar button; returning
                // true consumes the action, and any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onRightBtnClick(null);
                    return true;
                }
                return false;
            }
        });
        // Unsigned decimal input, with at most five digits before a dot and two after it; each
        // check runs on the current text with the new characters appended at its end, e.g. "12.3"
        // plus "45" gives "12.345", whose three decimals cause the insert to be dropped.
        dataEt.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            int beforeDecimal = 5;
            int afterDecimal = 2;
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String temp = dataEt.getText() + source.toString();
                // A leading zero blocks further digits: "0" then "5" gives "05", which is
                // rejected, while "0" alone and "0." pass.
                if (temp.startsWith("0") && temp.length() > 1 && !temp.startsWith("0.")) {// "0"可输入
                    return "";
                } else if (temp.equals(".")) {// 首位不能为"."
                    // A dot typed into the empty field is replaced by "0.".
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
                // Input that passes the length rules still goes through DigitsKeyListener, which
                // keeps only digits and a single decimal point.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
        setTitle("协作工时比例");
        setRightBtnText(getString(R.string.btn_submit));
        // Falls back to 0 when the caller passes no total, so the full 100 is then available.
        total_task_hour_percent = getIntent().getIntExtra("total_task_hour_percent",0 );

    }

    @Override
    public void onRightBtnClick(View button) {
        Intent data = new Intent();

        StringBuffer dataSb = new StringBuffer();
        dataSb.append(dataEt.getText());
        if (dataSb.length() > 1 && dataSb.lastIndexOf(".") == dataSb.length() - 1) {
            dataSb.deleteCharAt(dataSb.length() - 1); // 删除尾部的"."
        }
        if (dataSb.length() == 0){
            ToastUtil.toast(R.string.input_task_hour_percent_tips);
        } else {
            // The cast truncates the fraction, so "33.75" becomes 33; with 70 already assigned, 70
            // + 33 = 103 is over 100 and the toast reports that at most 30% remains.
            int percentHour = (int) Double.parseDouble(dataSb.toString());
            if (total_task_hour_percent + percentHour > 100) {
                ToastUtil.toast(this, "最多能分配"+(100-total_task_hour_percent)+"%的工时比例了！", Toast.LENGTH_LONG);
            } else {
                data.putExtra("percentHour", percentHour);
                setResult(RESULT_OK, data);
                finish();
            }
        }

    }
}
