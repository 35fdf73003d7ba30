/*
 * Shows the staff available for a task in a sectioned list and passes the chosen person on.
 * onCreate picks one of two modes. With both the BUSINESS_TYPE and PROJECT_CODE extras set, it is
 * repair mode and returns the chosen staff to the caller as APPOINT_STAFF. Otherwise it opens
 * TaskAssignAppendActivity to assign the task. requestStaffsOnDuty sends the matching request,
 * onHttpSuc turns the reply into header and staff rows in mData, and onItemClick maps a row
 * position back into staffs.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norronex.activity.task.push.AbstractHandlePushActivity;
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

public class TaskAssignActivity extends AbstractHandlePushActivity implements AdapterView.OnItemClickListener
{

    private String taskNo;
    /**
     * Holds the rows the adapter shows, both section headers and staff entries; staffs keeps the
     * plain reply list that onItemClick indexes into.
     */
    private List<SectionListItem<StaffsOnDutyResponse.Result>> mData;
    private PinnedSectionListView mListView;
    private StaffsOnDutyAdapter mAdapter;
    private List<StaffsOnDutyResponse.Result> staffs;
    public static final String APPOINT_STAFF = "APPOINT_STAFF";
    private boolean isRepair;
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    private String appendix;
    private String businessType;
    private String projectCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_assign);

        // The task extra is optional here; without it appendix stays null and no prefilled message
        // reaches the next screen.
        TasksResponse.Task task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
        if (task != null) {
            appendix = task.last_addition_info;
        }
        taskNo = getIntent().getStringExtra("taskNo");
        setTitle(getString(R.string.title_choose_staff));
        setRightBtnText("");
        mData = new ArrayList<SectionListItem<StaffsOnDutyResponse.Result>>();
        staffs = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mAdapter = new StaffsOnDutyAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        businessType = getIntent().getStringExtra(BUSINESS_TYPE);
        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        // Repair mode needs both extras to be non-empty; with only one, the screen falls back to
        // the task-number request.
        isRepair = !TextUtils.isEmpty(businessType) && !TextUtils.isEmpty(projectCode);
        requestStaffsOnDuty();
    }

    private void requestStaffsOnDuty()
    {
        dialog.show();
        BaseGetParam param;
        if (isRepair) {
            param = new GetStaffsOnDutyParam2();
            // Both request variants use id GET_STAFFS_ON_DUTY_ID, which is the only case onHttpSuc handles.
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
        ActResponseHandler<StaffsOnDutyResponse> handler = new ActResponseHandler<StaffsOnDutyResponse>(this, StaffsOnDutyResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj)
    {
        super.onHttpSuc(status, what, obj);
        switch (what)
        {
            case HttpApiConfig.GET_STAFFS_ON_DUTY_ID:
                // An empty or missing list only shows a toast and leaves the previous rows
                // untouched.
                StaffsOnDutyResponse response = (StaffsOnDutyResponse) obj;
                staffs = response.getResult();
                if (staffs == null || staffs.isEmpty()) {
                    ToastUtil.toast(this, "没有可分配员工");
                } else {
                    mData.clear();
                    // type 1: section header, type 0: staff entry
                    SectionListItem<StaffsOnDutyResponse.Result> section = new SectionListItem<StaffsOnDutyResponse.Result>(
                            1, "自己");
                    mData.add(section);
                    // Only the first staff entry is compared with the current user, so the user is
                    // treated as either listed first or not listed at all.
                    boolean containsMe = false;
                    if (dao.getStaffMe().getId() == staffs.get(0).getId()) {
                        containsMe = true;
                    }

                    for (StaffsOnDutyResponse.Result staff : staffs) {
                        if (containsMe) {
                            // When the user is first, the "其他员工" header goes in once two rows
                            // exist (the header plus the user). Otherwise it goes right after the
                            // first header, leaving the "自己" section empty. For staffs [me, A] the
                            // rows are 自己, me, 其他员工, A. If the user is the only entry, the second
                            // header never appears.
                            if (mData.size() == 2) {
                                SectionListItem<StaffsOnDutyResponse.Result> se = new SectionListItem<StaffsOnDutyResponse.Result>(
                                        1, "其他员工");
                                mData.add(se);
                            }
                        } else {
                            if (mData.size() == 1) {
                                SectionListItem<StaffsOnDutyResponse.Result> se = new SectionListItem<StaffsOnDutyResponse.Result>(
                                        1, "其他员工");
                                mData.add(se);
                            }
                        }
                        SectionListItem<StaffsOnDutyResponse.Result> item = new SectionListItem<StaffsOnDutyResponse.Result>(0, staff.getFullname());
                        item.data = staff;
                        mData.add(item);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Header rows carry a SectionViewHolder tag and ignore clicks.
        if (view.getTag() instanceof SectionViewHolder) {
            return;
        } else {
            int index;
            // Subtracts the two headers that come before other staff. With rows 自己, me, 其他员工, A,
            // position 3 gives staffs index 1 (A) and position 1 gives 0. Without the user, the
            // rows are 自己, 其他员工, A, B, and positions 2 and 3 give 0 and 1.
            if (position > 2) {
                index = position - 2;
            } else {
                index = 0;
            }
            Intent intent = new Intent(this, TaskAssignAppendActivity.class);
            StaffsOnDutyResponse.Result staff = staffs.get(index);
            if (isRepair) {
                // In repair mode the screen closes at once, with the chosen staff as its result.
                Intent data = new Intent();
                data.putExtra(APPOINT_STAFF, staff);
                setResult(RESULT_OK, data);
                finish();
            } else {
                // The staff's id, name, avatar and job go as separate extras, together with the
                // task number and prefilled message, and the screen is started with request code
                // 1111.
                intent.putExtra("id", staff.getId());
                intent.putExtra("fullname", staff.getFullname());
                intent.putExtra("avatarUrl", staff.getAvatarUrl());
                intent.putExtra("job", staff.getJob());
                intent.putExtra("taskNo", taskNo);
                intent.putExtra("appendix", appendix);
                setPushBeforeStartActivity(intent);
                startActivityForResult(intent, 1111);
            }
        }
    }

}
