/*
 * Collects a required pause remark, an optional resume time and a resident-visibility flag, and
 * hands them back to the calling screen as result extras without sending any request. The caller
 * reads them under the REMARK, RESUME_TIME and IS_VISIBLE keys.
 */
package com.norronex.activity.keeper.bizTask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
     * Extra keys shared with the screen that started this one for a result.
     */
    public static final String REMARK = "remark";
    public static final String RESUME_TIME = "resumeTime";
    public static final String IS_VISIBLE = "isVisible";

    private Textarea msgEt;
    private TextView tvCanSee;
    private CheckBox checkBox;
    private BlockMenuItem resumeTimeMenu;
    private DateTimePickerDialog dtDialog;
    /**
     * Resume time formatted with seconds for the result; stays null until a time is picked.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biz_task_pause);

        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        msgEt = (Textarea) findViewById(R.id.et_msg);
        checkBox = (CheckBox) findViewById(R.id.agree_check);

        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see));

        resumeTimeMenu = (BlockMenuItem) findViewById(R.id.menu_resume_time);

        dtDialog = new DateTimePickerDialog(this, new DateTimePickerDialog.OnCalendarSetListener() {
            @Override
            public void onCalendarSet(Calendar selectedDateCalendar, Calendar selectedEndCalendar) {
                // Two formats of the same moment: 9:30 is stored ending in 09:30:00 but shown on
                // the menu ending in 09:30.
                date = TimeUtil.get(selectedDateCalendar.getTime(), "yyyy-MM-dd HH:mm:ss");
                resumeTimeMenu.setExtendText(TimeUtil.get(selectedDateCalendar.getTime(), "yyyy-MM-dd HH:mm"));
            }
        }, true);

    }

    /**
     * Public with a View argument so it can act as a click handler; opens the picker whose
     * callback fills date.
     */
    public void onSelectTime(View v) {
        dtDialog.show();
    }

    @Override
    public void onRightBtnClick(View view) {
        // Only the remark is checked; with no time picked, the RESUME_TIME extra is null.
        if (TextUtils.isEmpty(msgEt.getText())) {
            ToastUtil.toastFail(this, getString(R.string.has_empty_data));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(REMARK, msgEt.getText());
        intent.putExtra(RESUME_TIME, date);
        intent.putExtra(IS_VISIBLE, checkBox.isChecked());
        setResult(RESULT_OK, intent);
        finish();
    }
}
