/*
 * Lists on-duty staff for a project and business type in a pinned-section list, keeping the
 * current user apart from the others, and reassigns the task to the chosen person.
 * requestStaffsOnDuty fetches the list through HttpExcutor, and onHttpSuc stores it in staffs and
 * rebuilds mData as headers plus rows. onRightBtnClick maps the checked row back to an index in
 * staffs and posts the reassignment through the Retrofit service. On success it opens the home
 * screen with the task list and DEFAULT_ITEM set to 1.
 */
package com.norronex.activity.task;

import com.norronex.activity.common.task.TaskListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.login.NewHomeActivity;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.StaffsOnDutyAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetStaffsOnDutyParam2;
import com.norronex.http.response.StaffsOnDutyResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.ReassignParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class TaskReassignActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the project, business type and task number.
     */
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String TASK_NO = "taskNo";

    private PinnedSectionListView mListView;
    private StaffsOnDutyAdapter mAdapter;
    /**
     * Rows shown by the adapter: headers of type 1 and staff rows of type 0 whose data field holds
     * the staff.
     */
    private List<SectionListItem<StaffsOnDutyResponse.Result>> mData;
    /**
     * Staff in server order; the submit handler indexes into this list, not into mData.
     */
    private List<StaffsOnDutyResponse.Result> staffs;

    private String projectCode;
    private String businessType;
    private String taskNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_assign);
        taskNo = getIntent().getStringExtra(TASK_NO);
        setTitle(getString(R.string.title_choose_staff));
        setRightBtnText(R.string.btn_submit);

        mData = new ArrayList<>();
        staffs = new ArrayList<>();

        // 员工列表
        mListView = findViewById(R.id.list);
        mAdapter = new StaffsOnDutyAdapter(this, mData, true);
        mListView.setAdapter(mAdapter);

        businessType = getIntent().getStringExtra(BUSINESS_TYPE);
        projectCode = getIntent().getStringExtra(PROJECT_CODE);

        requestStaffsOnDuty();
    }

    @Override
    public void onRightBtnClick(View view) {
        // Returns -1 when no row is checked.
        int position = mListView.getCheckedItemPosition();
        if (position == -1) {
            ToastUtil.toast(R.string.warn_pls_choose);
            return;
        }

        // With the current user first, the rows are header, self, header, others, so row 1 maps to
        // staffs[0] and row 3 to staffs[1]. Without the current user the rows are two headers then
        // staff, so row 2 maps to 0 and row 4 to 2.
        if (position > 2) position -= 2;
        else position = 0;

        StaffsOnDutyResponse.Result staff = staffs.get(position);
        ReassignParam param = new ReassignParam();
        param.setReassignStaffId(staff.getId());
        // The call is composed with the activity's lifecycle binding; the BaseObserver's onSuccess
        // runs only on a successful reply.
        HttpCall.getApiService().postReassign(taskNo, param).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<EasyResult>(this) {
            @Override
            public void onSuccess(EasyResult easyResult) {
                Intent intent = new Intent(TaskReassignActivity.this, NewHomeActivity.class);
                intent.putExtra("goActivity", TaskListActivity.class.getName());
                Bundle bundle=new Bundle();
                // Passed to the target screen inside the GO_ACTIVITY_PARAM bundle.
                bundle.putInt("DEFAULT_ITEM", 1);
                intent.putExtra("GO_ACTIVITY_PARAM", bundle);
                startActivity(intent);
            }
        });
    }

    private void requestStaffsOnDuty() {
        dialog.show();
        GetStaffsOnDutyParam2 param = new GetStaffsOnDutyParam2();
        param.setRequestId(HttpApiConfig.GET_STAFFS_ON_DUTY_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setBusinessType(businessType);
        param.setProjectCode(projectCode);

        ActResponseHandler<StaffsOnDutyResponse> handler = new ActResponseHandler<>(this, StaffsOnDutyResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object obj) {
        super.onHttpSuc(statusCode, requestId, obj);
        switch (requestId) {
            case HttpApiConfig.GET_STAFFS_ON_DUTY_ID: {
                StaffsOnDutyResponse response = (StaffsOnDutyResponse) obj;
                // Replaces the list created in onCreate with the server's list.
                staffs = response.getResult();

                if (staffs == null || staffs.isEmpty()) {
                    ToastUtil.toast(this, "没有可分配员工");
                    return;
                }

                // 区分出 [自己]
                mData.clear();
                // The self header is always added, even when the current user is not in the list.
                SectionListItem<StaffsOnDutyResponse.Result> section = new SectionListItem<>(1, "自己");
                mData.add(section);
                // Only the first entry is compared, so the current user is treated as self only
                // when the server lists them first.
                boolean haveSelf = dao.getStaffMe().getId() == (staffs.get(0).getId());// 有无 [自己] 排在第一位的优先级


                for (StaffsOnDutyResponse.Result staff : staffs) {
                    // The second header is inserted once, right before the first non-self row:
                    // with self, mData holds header and self (size 2) at the second staff; without
                    // self, it holds one header at the first staff. With self as the only staff,
                    // no second header appears.
                    if (((haveSelf && mData.size() == 2) || (!haveSelf && mData.size() == 1))) {
                        SectionListItem<StaffsOnDutyResponse.Result> se = new SectionListItem<>(1, "其他员工");
                        mData.add(se);
                    }
                    SectionListItem<StaffsOnDutyResponse.Result> item = new SectionListItem<>(0, staff.getFullname());
                    item.data = staff;
                    mData.add(item);
                }
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
