/*
 * Lets the user pick a staff member for a task from the on-duty list fetched from the server.
 * onCreate reads the task, the task number and an optional business type and project code. When
 * both of the last two are non-empty it queries by them; otherwise it queries by task number.
 * onHttpSuc turns the response into a sectioned list with a "self" section and an "other staff"
 * section, and onItemClick maps a clicked row back into the staffs list. In the repair mode the
 * chosen staff is returned to the caller as a result; otherwise the choice is handed to
 * TaskAssignAppendActivity, which collects the assignment message.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norronex.activity.common.task.push.AbstractHandlePushActivity;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.adapter.StaffsOnDutyAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetStaffsOnDutyParam;
import com.norronex.http.param.GetStaffsOnDutyParam2;
import com.norronex.http.response.StaffsOnDutyResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class TaskAssignActivity extends AbstractHandlePushActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra keys: BUSINESS_TYPE and PROJECT_CODE are read by onCreate, and APPOINT_STAFF
     * carries the chosen staff back in the result intent.
     */
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String APPOINT_STAFF = "APPOINT_STAFF";

    private PinnedSectionListView mListView;
    private StaffsOnDutyAdapter mAdapter;
    /**
     * Rows shown by the adapter: title items use type 1, and staff items use type 0 with the staff
     * in data. The list object is shared with mAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<SectionListItem<StaffsOnDutyResponse.Result>> mData;
    /**
     * Raw staff list from the last successful response; onItemClick indexes into it, so its order
     * must match the order of the staff rows in mData.
     */
    private List<StaffsOnDutyResponse.Result> staffs;

    private String taskNo;
    private String appendix;

    private String businessType;
    private String projectCode;
    private boolean isRepair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_assign);
        TasksResponse.Task task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
        if (task != null) {
            // The task's last additional info is passed on as the prefilled assignment message on
            // the next screen.
            appendix = task.last_addition_info;
        }
        taskNo = getIntent().getStringExtra("taskNo");

        setTitle(getString(R.string.title_choose_staff));
        setRightBtnText("");

        mData = new ArrayList<>();
        staffs = new ArrayList<>();
        mListView = findViewById(R.id.list);
        mAdapter = new StaffsOnDutyAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        businessType = getIntent().getStringExtra(BUSINESS_TYPE);
        projectCode = getIntent().getStringExtra(PROJECT_CODE);

        //如果上个页面传了报事的分类 则走报事的接口
        isRepair = !TextUtils.isEmpty(businessType) && !TextUtils.isEmpty(projectCode);
        requestStaffsOnDuty();

    }

    private void requestStaffsOnDuty() {
        // The loading dialog is shown before each staff request, whichever mode is used.
        dialog.show();

        BaseGetParam param;
        if (isRepair) {
            param = new GetStaffsOnDutyParam2();
            // Both request kinds use id GET_STAFFS_ON_DUTY_ID, so onHttpSuc treats their responses
            // the same way.
            param.setRequestId(HttpApiConfig.GET_STAFFS_ON_DUTY_ID);
            param.addHeader("Authorization", getHeaderToken());
            ((GetStaffsOnDutyParam2) param).setBusinessType(businessType);
            ((GetStaffsOnDutyParam2) param).setProjectCode(projectCode);
        } else {
            param = new GetStaffsOnDutyParam();
            param.setRequestId(HttpApiConfig.GET_STAFFS_ON_DUTY_ID);
            param.addHeader("Authorization", getHeaderToken());
            ((GetStaffsOnDutyParam) param).setTaskNo(taskNo);
        }

        ActResponseHandler handler = new ActResponseHandler<>(this, StaffsOnDutyResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);

    }

    @Override
    public void onHttpSuc(int status, int requestId, Object object) {
        super.onHttpSuc(status, requestId, object);
        if (requestId == HttpApiConfig.GET_STAFFS_ON_DUTY_ID) {
            StaffsOnDutyResponse response = (StaffsOnDutyResponse) object;
            staffs = response.getResult();

            // On a null or empty result only a toast is shown, and the rows from any earlier
            // response stay as they were.
            if (staffs == null || staffs.isEmpty()) {
                ToastUtil.toast(this, "没有可分配员工");
                return;
            }

            mData.clear();
            SectionListItem<StaffsOnDutyResponse.Result> title = new SectionListItem<>
                    (1, "自己");
            mData.add(title);

            // Only the first entry is compared with the current user's id, so the user counts as
            // listed only when the server puts them first.
            boolean hasMyselfInList = dao.getStaffMe().getId() == staffs.get(0).getId();
            for (StaffsOnDutyResponse.Result staff : staffs) {
                // The "other staff" title goes after the first staff row when the user is listed
                // (mData then holds the self title and the user, size 2), or before the first
                // staff row otherwise (size 1). This gives [self title, me, other title, ...] or
                // [self title, other title, ...].
                if ((hasMyselfInList && mData.size() == 2)
                        || (!hasMyselfInList && mData.size() == 1)) {
                    title = new SectionListItem<>(1, "其他员工");
                    mData.add(title);
                }
                SectionListItem<StaffsOnDutyResponse.Result> item = new SectionListItem<>(0, staff.getFullname());
                item.data = staff;
                mData.add(item);
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on rows whose view tag is a SectionViewHolder are ignored, so only staff rows
        // continue.
        if (view.getTag() instanceof SectionViewHolder) return;
        // Maps the row back to staffs: with the user listed, row 1 gives staffs[0] and row 3 gives
        // staffs[1] (3-2); without, row 2 gives 0 and row 3 gives 1. Rows 1 and 2 both map to 0,
        // since only one of them is ever a staff row.
        int staffPosition = position > 2 ? position - 2 : 0;
        Intent nextIntent = new Intent(this, TaskAssignAppendActivity.class);
        StaffsOnDutyResponse.Result result = staffs.get(staffPosition);

        // In repair mode the chosen staff goes back to the caller and this screen closes without
        // opening the next one.
        if(isRepair){
            Intent intent = new Intent();
            intent.putExtra(APPOINT_STAFF,result);
            setResult(RESULT_OK,intent);
            finish();
            return;
        }

        // Each field is passed as a separate extra; TaskAssignAppendActivity reads them back under
        // these same keys.
        nextIntent.putExtra("id", result.getId());
        nextIntent.putExtra("fullname", result.getFullname());
        nextIntent.putExtra("avatarUrl", result.getAvatarUrl());
        nextIntent.putExtra("job", result.getJob());
        nextIntent.putExtra("taskNo", taskNo);
        nextIntent.putExtra("appendix", appendix);
        setPushBeforeStartActivity(nextIntent);
        startActivityForResult(nextIntent, 1111);
    }
}
