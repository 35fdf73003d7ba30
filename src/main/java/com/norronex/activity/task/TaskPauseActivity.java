/*
 * Collects a pause reason, an optional resume time and a resident-visibility choice, and returns
 * them to the caller as result extras. The date picker's listener stores the chosen time to the
 * second for the result and shows it to the minute on the menu item. onRightBtnClick requires a
 * non-empty reason before it sets the result and finishes.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.DateTimePickerDialog;
import com.norronex.commonview.Textarea;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.Calendar;

public class TaskPauseActivity extends BaseActivity {

    private Textarea msgEt;

    /**
     * Stays null until a time is picked, so the resumeTime extra is null when the user skips the
     * picker.
     */
    private String date;
    private DateTimePickerDialog dtDialog;
    private BlockMenuItem resumeTimeMenu;
    private CheckBox checkBox;
    private TextView tvCanSee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_pause);

        setTitle(getString(R.string.title_task_pause));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));

        msgEt = findViewById(R.id.et_msg);
        checkBox = findViewById(R.id.agree_check);
        tvCanSee = findViewById(R.id.tvCanSee);
        // The label under the checkbox follows its state, switching between the resident-can-see
        // and resident-cannot-see texts.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see);
        });

        resumeTimeMenu = findViewById(R.id.menu_resume_time);
        // 时间选择器
        dtDialog = new DateTimePickerDialog(this, new DateTimePickerDialog.OnCalendarSetListener(){

            @Override
            public void onCalendarSet(Calendar calendarStart, Calendar calendarEnd) {
                date = TimeUtil.get(calendarStart.getTime(), "yyyy-MM-dd HH:mm:ss");
                resumeTimeMenu.setExtendText(TimeUtil.get(calendarStart.getTime(), "yyyy-MM-dd HH:mm"));
            }
        }, true);


    }

    /**
     * Opens the date-time picker; its listener then fills date and the menu text.
     */
    public void onSelectTime(View v){
        dtDialog.show();
    }

    @Override
    public void onRightBtnClick(View v) {
        // Only the reason is required; the resume time is optional.
        if (TextUtils.isEmpty(msgEt.getText())) ToastUtil.toastFail(this, getString(R.string.has_empty_data));
        else{
            Intent data = new Intent();
            data.putExtra("msg", msgEt.getText());
            data.putExtra("resumeTime", date);
            // Unchecked sends internal as "true", and checked sends null, so checking the box
            // matches the resident-can-see label.
            data.putExtra("internal", checkBox.isChecked() ? null : "true");
            setResult(RESULT_OK, data);
            finish();
        }

    }



}
