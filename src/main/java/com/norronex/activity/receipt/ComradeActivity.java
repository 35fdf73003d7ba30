/*
 * Lets the user pick one staff member and a number of hours, then hands both back to the caller as
 * an activity result. The caller passes surplusServiceTime as the upper limit on hours; in edit
 * mode it also passes the current name, time and staffId, which prefill the rows. Tapping the name
 * row starts SearchBaojieStaffActivity for a result, and onActivityResult reads back its
 * ComradeName and StaffId extras. Tapping the time row opens a picker that sets multipleValue.
 * Submit checks that both values are set and that the hours fit the limit, then finishes with
 * ComradeName, StaffId and ComradeTime.
 */
package com.norronex.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.Arrays;
import java.util.List;

public class ComradeActivity extends BaseActivity {

    private String name;
    private long staffId;
    @BindView(R.id.name_item)
    BlockMenuItem nameItem;
    @BindView(R.id.time_item)
    BlockMenuItem timeItem;
    @BindView(R.id.submit)
    Button submit;
    boolean isEditMode = false;
    /**
     * Defaults to 0 when the extra is absent, so with no limit passed every chosen time (at least
     * 0.5) fails the limit check on submit.
     */
    double surplusServiceTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comrade);
        ButterKnife.bind(this);
        surplusServiceTime = getIntent().getDoubleExtra("surplusServiceTime", 0);
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
        if (isEditMode) {
            name = getIntent().getStringExtra("name");
            multipleValue = getIntent().getDoubleExtra("time", 0);
            staffId = getIntent().getLongExtra("staffId",0);
            nameItem.setExtendText(name);
            // In edit mode the raw double is shown, for example "2.5" or "8.0", not the picker
            // label from the string array.
            timeItem.setExtendText("" + multipleValue);
        }

        // 9999 only suppresses this startup toast; submit still compares the chosen hours against
        // the value as passed.
        if (surplusServiceTime != 9999) {
            Toast.makeText(mContext, "剩余" + surplusServiceTime + "小时可分配", Toast.LENGTH_SHORT).show();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("添加人员与时长");
    }

    private List<String> options1Items;
    /**
     * Hours chosen, or 0 until picked or prefilled; submit treats 0 as "no time chosen".
     */
    private double multipleValue = 0;

    private void showServiceDuration() {
        // Labels come from the resource array, while the switch below maps each index to hours, so
        // the array's order must match that mapping.
        options1Items = Arrays.asList(getResources().getStringArray(R.array.service_duration_name_2));
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            // For example, index 12 shows the thirteenth label and sets 2.0 hours. An index above
            // 15 updates the label but leaves multipleValue unchanged.
            timeItem.setExtendText(options1Items.get(options1));
            // Picker position maps to hours, from 8.0 down to 0.5
            switch (options1) {
                case 0:
                    multipleValue = 8.0;
                    break;
                case 1:
                    multipleValue = 7.5;
                    break;
                case 2:
                    multipleValue = 7.0;
                    break;
                case 3:
                    multipleValue = 6.5;
                    break;
                case 4:
                    multipleValue = 6.0;
                    break;
                case 5:
                    multipleValue = 5.5;
                    break;
                case 6:
                    multipleValue = 5.0;
                    break;
                case 7:
                    multipleValue = 4.5;
                    break;
                case 8:
                    multipleValue = 4.0;
                    break;
                case 9:
                    multipleValue = 3.5;
                    break;
                case 10:
                    multipleValue = 3.0;
                    break;
                case 11:
                    multipleValue = 2.5;
                    break;
                case 12:
                    multipleValue = 2.0;
                    break;
                case 13:
                    multipleValue = 1.5;
                    break;
                case 14:
                    multipleValue = 1.0;
                    break;
                case 15:
                    multipleValue = 0.5;
                    break;
            }

        })
                .build();
        pvOptions.setPicker(options1Items);
        // Opens the wheel at index 12, the 2.0-hour entry.
        pvOptions.setSelectOptions(12);
        pvOptions.show();
    }

    private static final int Search_STAFF_REQUEST_CODE = 1;

    @OnClick({R.id.name_item, R.id.time_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.name_item:
                // The request code is not checked in onActivityResult, which reads any RESULT_OK
                // result as a staff pick.
                startActivityForResult(new Intent(ComradeActivity.this, SearchBaojieStaffActivity.class), Search_STAFF_REQUEST_CODE);
                break;
            case R.id.time_item:
                showServiceDuration();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only when the result is RESULT_OK.
        if (resultCode == RESULT_OK) {
            name = data.getStringExtra("ComradeName");
            staffId = data.getLongExtra("StaffId", 0);
            nameItem.setExtendText(name);
        }
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Checks run in the order time, person, limit, so only the first failure is toasted. With
        // 3.0 hours left, 3.5 is refused and 3.0 passes, because the test is strictly greater.
        if (multipleValue == 0) {
            ToastUtil.toast("请选择时间");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toast("请选择人员");
            return;
        }
        if (multipleValue > surplusServiceTime) {
            ToastUtil.toast(mContext,"剩余" + surplusServiceTime + "小时可分配",Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("ComradeName", name);
        // staffId stays 0 if no pick or prefill ever set it, since only the name is checked before
        // returning.
        intent.putExtra("StaffId", staffId);
        // Hours are sent as text, for example "2.5" or "8.0", so the receiver has to parse them
        // back into a number.
        intent.putExtra("ComradeTime", "" + multipleValue);
        setResult(RESULT_OK, intent);
        finish();
    }
}
