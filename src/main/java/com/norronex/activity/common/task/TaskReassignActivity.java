/*
 * Lists staff on duty for a task's business type and project in a pinned-section list and
 * reassigns the task to the checked staff member. onCreate starts a GET, and onHttpSuc turns its
 * reply into header and staff rows in mData. Submitting maps the checked list position back to an
 * index in staffs, POSTs the reassignment, and on success returns to the main page.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.MainPageActivity;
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

/**
 * 任务改派人
 */
public class TaskReassignActivity extends BaseActivity {

    /**
     * Read from the TASK_NO extra and used as the path argument of postReassign.
     */
    private String taskNo;
    private PinnedSectionListView mListView;
    /**
     * Adapter rows: type 1 rows are section headers, type 0 rows carry a staff entry in data. The
     * list is shared with mAdapter, so changes must be followed by notifyDataSetChanged.
     */
    private List<SectionListItem<StaffsOnDutyResponse.Result>> mData;
    private StaffsOnDutyAdapter mAdapter;

    /**
     * The server's staff list in server order; the checked position is turned into an index into
     * this list.
     */
    private List<StaffsOnDutyResponse.Result> staffs;
    private String businessType;
    private String projectCode;

    /**
     * Intent keys the caller must set; BUSINESS_TYPE and PROJECT_CODE filter the staff query.
     */
    public static final String TASK_NO = "taskNo";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String BUSINESS_TYPE = "BUSINESS_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_assign);
        taskNo = getIntent().getStringExtra(TASK_NO);
        setTitle(getString(R.string.title_choose_staff));
        setRightBtnText(R.string.btn_submit);
        mData = new ArrayList<>();
        staffs = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mAdapter = new StaffsOnDutyAdapter(this, mData, true);
        mListView.setAdapter(mAdapter);
        businessType = getIntent().getStringExtra(BUSINESS_TYPE);
        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        requestStaffsOnDuty();
    }

    @Override
    public void onRightBtnClick(View v) {
        int position = mListView.getCheckedItemPosition();
        // With no row checked, a prompt is shown and nothing is sent.
        if (position == ListView.INVALID_POSITION) {
            ToastUtil.toast(R.string.warn_pls_choose);
        } else {
            // 列表位置去掉分组标题后对应员工下标
            if (position > 2) {
                position = position - 2;
            } else {
                position = 0;
            }
            int index = position;
            StaffsOnDutyResponse.Result staff = staffs.get(index);
            ReassignParam reassignParam = new ReassignParam();
            reassignParam.setReassignStaffId(staff.getId());
            // The reassignment is tied to the activity lifecycle. On success the main page opens
            // on the task tab when isTask is set; otherwise it opens TaskListActivity with
            // DEFAULT_ITEM 2.
            HttpCall.getApiService().postReassign(taskNo, reassignParam)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<EasyResult>(this) {
                        @Override
                        public void onSuccess(EasyResult result) {
                            if(AppInstance.getInstance().isTask){
                                Intent intent = new Intent(TaskReassignActivity.this, MainPageActivity.class)
                                        .putExtra("task", true)
                                        .putExtra("tab", R.id.task);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(TaskReassignActivity.this, MainPageActivity.class);
                                intent.putExtra("goActivity", TaskListActivity.class.getName());
                                Bundle b = new Bundle();
                                b.putInt("DEFAULT_ITEM", 2);
                                intent.putExtra("GO_ACTIVITY_PARAM", b);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    private void requestStaffsOnDuty() {
        // The loading dialog is shown before the request starts.
        dialog.show();
        GetStaffsOnDutyParam2 param = new GetStaffsOnDutyParam2();
        param.setRequestId(HttpApiConfig.GET_STAFFS_ON_DUTY_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setBusinessType(businessType);
        param.setProjectCode(projectCode);
        ActResponseHandler handler = new ActResponseHandler(this, StaffsOnDutyResponse.class);
        HttpExcutor
                .getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int type, int requestId, Object result) {
        super.onHttpSuc(type, requestId, result);
        if (requestId == HttpApiConfig.GET_STAFFS_ON_DUTY_ID) {
            StaffsOnDutyResponse response = (StaffsOnDutyResponse) result;
            staffs = response.getResult();
            // An empty or missing staff list only shows a toast and leaves the current rows in
            // place.
            if (staffs == null || staffs.isEmpty()) {
                ToastUtil.toast(this, "没有可分配员工");
            } else {
                mData.clear();
                // The list is rebuilt from scratch and starts with the first section header, so
                // mData has size 1 before the loop.
                mData.add(new SectionListItem<StaffsOnDutyResponse.Result>(1, "自己"));
                boolean needOtherSection = false;
                // Checks whether the first returned staff is the logged-in user, which decides
                // where the second header goes.
                if (dao.getStaffMe().getId() == staffs.get(0).getId()) {
                    needOtherSection = true;
                } else {
                    needOtherSection = false;
                }
                for (StaffsOnDutyResponse.Result s : staffs) {
                    // If the user comes first, the second header is added once mData reaches 2
                    // rows, placing the user's row alone under the first header. Otherwise it is
                    // added at size 1, before the first staff row, leaving the first section
                    // empty. Because size only grows, each condition matches once.
                    if ((needOtherSection && mData.size() == 2) || (!needOtherSection && mData.size() == 1)) {
                        mData.add(new SectionListItem<StaffsOnDutyResponse.Result>(1, "其他员工"));
                    }
                    SectionListItem<StaffsOnDutyResponse.Result> item = new SectionListItem<StaffsOnDutyResponse.Result>(0, s.getFullname());
                    item.data = s;
                    mData.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
