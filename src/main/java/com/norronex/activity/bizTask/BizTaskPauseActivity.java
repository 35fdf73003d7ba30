/*
 * Collects the details for pausing a task without sending any request: a required remark, an
 * optional resume time from a DateTimePickerDialog, and the visibility flag. These go back to the
 * caller in the result intent under RESUME_TIME, REMARK and IS_VISIBLE, and the screen closes with
 * RESULT_OK.
 */
package com.norronex.activity.bizTask;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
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

public class BizTaskPauseActivity extends BaseActivity {
    /**
     * Result extra keys the caller uses to read the returned values.
     */
    public static final String RESUME_TIME = "resumeTime";
    public static final String REMARK = "remark";
    public static final String IS_VISIBLE = "isVisible";

    private Textarea msgEt;
    private CheckBox checkBox;
    private TextView tvCanSee;
    private BlockMenuItem resumeTimeMenu;
    private DateTimePickerDialog dtDialog;
    /**
     * Stays null until a time is picked, so the caller may receive a null RESUME_TIME.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biz_task_pause);
        Toolbar toolbar =
                (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        msgEt = (Textarea) findViewById(R.id.et_msg);
        checkBox = (CheckBox) findViewById(R.id.agree_check);
        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see);
        });
        this.resumeTimeMenu = (BlockMenuItem) findViewById(R.id.menu_resume_time);
        // Only the start calendar is used. It is kept with seconds for the result and shown to the
        // user without seconds.
        dtDialog = new DateTimePickerDialog(this, new DateTimePickerDialog.OnCalendarSetListener() {
            @Override
            public void onCalendarSet(Calendar startCal, Calendar endCal) {
                date = TimeUtil.get(startCal.getTime(),
                        "yyyy-MM-dd HH:mm:ss");
                resumeTimeMenu.setExtendText(TimeUtil.get(startCal.getTime(),
                        "yyyy-MM-dd HH:mm"));
            }
        },true);
    }


    public void onSelectTime(View view) {
        dtDialog.show();
    }

    @Override
    public void onRightBtnClick(View view) {
        // An empty remark blocks the result; the resume time is not checked, so the screen can
        // close without one.
        if(TextUtils.isEmpty(msgEt.getText())){
            ToastUtil.toastFail(this, getString(R.string.has_empty_data));
        }else {
            Intent data = new Intent();
            data.putExtra(REMARK, msgEt.getText());
            data.putExtra(RESUME_TIME, date);
            data.putExtra(IS_VISIBLE, checkBox.isChecked());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
