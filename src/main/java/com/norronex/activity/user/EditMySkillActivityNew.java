/*
 * Shows the signed-in staff member's pending and live jobs in two vertical lists, and lets the
 * user delete them one at a time or open a screen to add more. The lists are first drawn from jobs
 * passed in the launching intent, then reloaded from the server on every resume and on
 * pull-to-refresh; setDatas rebuilds both layouts from each response. A delete goes through a
 * confirmation dialog and sends a DELETE request; on success it removes the single row found in
 * mViewMaps. The fields deleteJobId and isDeleteFromLiveJobsLayout carry the row and its layout
 * from the click to the response, so only one delete can be tracked at a time.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.register.SelectOrganizationActivity;
import com.norronex.entity.register.Organization;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.DeleteJobsParam;
import com.norronex.http.response.AllStaffJobsResponse;
import com.norronex.http.response.MyJobs;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditMySkillActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the current live and pending jobs are handed to
     * SelectOrganizationActivity.
     */
    public static final String CAN_NOT_ADD_JOBS = "can_not_add_jobs";
    /**
     * Intent extra key, set to true when SelectOrganizationActivity is opened from this screen.
     */
    public static final String IS_EDIT = "IS_EDIT";
    private Button mRightBtn;

    private SwipeRefreshLayout swipeView;
    @SuppressWarnings("FieldCanBeLocal")
    private RelativeLayout addNewJobs;
    private LinearLayout my_new_jobs;
    private LinearLayout my_live_jobs_layout;
    /**
     * Maps "key" plus a job id to the row inflated for that job, so a delete response can find the
     * row to remove; redrawing the same job id overwrites its entry.
     */
    private Map<String, View> mViewMaps = new HashMap<>();

    private List<Map<String, String>> mDatas;
    /**
     * Id of the job whose delete icon was last tapped; onHttpSuc reads it to pick the row to
     * remove.
     */
    private int deleteJobId;
    private List<MyJobs> pending_jobs = new ArrayList<>();
    private List<MyJobs> live_jobs = new ArrayList<>();
    /**
     * True when the last delete tap came from a live job row; it decides which dialog deleteJob
     * shows and which layout onHttpSuc removes from.
     */
    private boolean isDeleteFromLiveJobsLayout = false;
    /**
     * Read from the ORGANIZATION intent extra and passed on unchanged when adding a job.
     */
    private Organization.DataBean organization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_myskill_new);
        this.setRightBtnText(R.string.btn_finish);
        this.setTitle(getString(R.string.edit_skill));
        my_live_jobs_layout = (LinearLayout) findViewById(R.id.my_live_jobs);
        my_new_jobs = (LinearLayout) findViewById(R.id.my_new_jobs);
        addNewJobs = (RelativeLayout) findViewById(R.id.add_new_job_layout);
        addNewJobs.setOnClickListener(this);
        mRightBtn = (Button) findViewById(R.id.btn_right);
        // Finishing sends no request, since each deletion was already sent when it was confirmed.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.toastSuccess(EditMySkillActivityNew.this, "提交成功", 0);
                finish();
            }
        });

        mDatas = new ArrayList<Map<String, String>>();
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeView.setRefreshing(true);
                requestAllStaffJobs(true);
            }
        });
        // Seeds the screen from the pending_jobs and live_jobs extras so rows appear before the
        // server answers; onResume runs right after onCreate and requests the list again.
        Intent intent = getIntent();
        ArrayList<MyJobs> pendingJobsList = intent.getParcelableArrayListExtra("pending_jobs");
        ArrayList<MyJobs> liveJobsList = intent.getParcelableArrayListExtra("live_jobs");
        organization = (Organization.DataBean) getIntent().getSerializableExtra("ORGANIZATION");
        AllStaffJobsResponse jobs = new AllStaffJobsResponse();
        jobs.setResult(jobs.new Result(pendingJobsList,liveJobsList));
        setDatas(jobs);
    }

    /**
     * Builds a GET on the all-jobs endpoint and hands it to HttpExcutor; the result arrives in
     * onHttpSuc or onHttpFail with what equal to GET_JOBS_ALL_ID.
     */
    private void requestAllStaffJobs(boolean hasToken) {

        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {

                api = "api/norronex/staffs/me/jobs/all";
            }
        };

        // GET_JOBS_ALL_ID marks the list request and DELETE_JOBS_ID a delete. Both success and failure are dispatched
        // on these ids.
        param.setRequestId(HttpApiConfig.GET_JOBS_ALL_ID);
        // Normal loads pass true; only the reload after the last live job is deleted passes false,
        // and then the header carries the fixed text below instead of getHeaderToken().
        if (hasToken) {
            param.addHeader("Authorization", getHeaderToken());
        }else {
            param.addHeader("Authorization", "How should i greet,with slience,with tear");
        }
        ActResponseHandler handler = new ActResponseHandler(this, AllStaffJobsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);

    }

    /**
     * Replaces both job lists with the response's pending_jobs and jobs and rebuilds both layouts
     * from scratch; a null response leaves the screen as it is.
     */
    private void setDatas(AllStaffJobsResponse allStaffJobsResponse) {
        if (allStaffJobsResponse == null) {
            return;

        }
        pending_jobs.clear();
        live_jobs.clear();
        pending_jobs.addAll(allStaffJobsResponse.getResult().getPending_jobs());
        live_jobs.addAll(allStaffJobsResponse.getResult().getJobs());

        // Old rows are removed before inflating, so repeated loads don't stack duplicate rows.
        my_new_jobs.removeAllViews();
        my_live_jobs_layout.removeAllViews();
        if (pending_jobs != null && pending_jobs.size() != 0) {
            for (MyJobs jobs : pending_jobs) {
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_edit_item_skill, null);
                ((TextView) view.findViewById(R.id.tv_job)).setText(jobs.getRole());
                ((TextView) view.findViewById(R.id.tv_community)).setText(jobs.getProject());
                ImageView deleteJobsImageView = (ImageView) view.findViewById(R.id.delete);
                // The tag carries the job id and role name so the click handler knows which job
                // the icon belongs to.
                deleteJobsImageView.setTag(new RoleBean(jobs.getJobId(), jobs.getRole()));
                mViewMaps.put("key" + jobs.getJobId(), view);
                deleteJobsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("delete", "岗位：" + v.getTag());
                        // The flag must be set before deleteJob, which reads it to choose the
                        // dialog; deleteJobId can be set after the call because the request only
                        // goes out later, when a dialog button is tapped.
                        isDeleteFromLiveJobsLayout = false;
                        deleteJob(((RoleBean) v.getTag()).getRoleId(), ((RoleBean) v.getTag()).getRoleName());
                        deleteJobId = ((RoleBean) v.getTag()).getRoleId();

                    }
                });
                my_new_jobs.addView(view);
            }
        }
        if (live_jobs != null && live_jobs.size() != 0) {

            // The counter finds the final live job, which gets the lastview layout; with three
            // live jobs, i is 1 and 2 for the normal layout and 3 for the last one.
            int i = 0;
            for (MyJobs jobs : live_jobs) {
                i++;
                View view = null;
                if (i == live_jobs.size()) {
                    view = LayoutInflater.from(this).inflate(R.layout.adapter_edit_item_skill_lastview, null);
                }else {
                    view = LayoutInflater.from(this).inflate(R.layout.adapter_edit_item_skill, null);
                }
                ((TextView) view.findViewById(R.id.tv_job)).setText(jobs.getRole());
                ((TextView) view.findViewById(R.id.tv_community)).setText(jobs.getProject());
                ImageView deleteJobsImageView = (ImageView) view.findViewById(R.id.delete);
                deleteJobsImageView.setTag(new RoleBean(jobs.getJobId(), jobs.getRole()));
                mViewMaps.put("key" + jobs.getJobId(), view);
                deleteJobsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("delete", "岗位：" + v.getTag());
                        isDeleteFromLiveJobsLayout = true;
                        deleteJob(((RoleBean) v.getTag()).getRoleId(), ((RoleBean) v.getTag()).getRoleName());
                        deleteJobId = ((RoleBean) v.getTag()).getRoleId();

                    }
                });
                my_live_jobs_layout.addView(view);
            }

        }
    }


    @Override
    public void onHttpSuc(int status, int what, Object response) {
        super.onHttpSuc(status, what, response);

        // Closes the progress dialog that deleteJob showed; the same call also runs after list
        // loads.
        dialog.cancel();
        switch (what) {
            case HttpApiConfig.DELETE_JOBS_ID:
                // Removes the row for deleteJobId from the layout it was tapped in, without
                // reloading the list.
                if (isDeleteFromLiveJobsLayout == false) {
                    my_new_jobs.removeView(mViewMaps.get("key" + deleteJobId));

                }else {
                    my_live_jobs_layout.removeView(mViewMaps.get("key" + deleteJobId));
                    // Once the last live row is gone, the whole list is requested again with
                    // hasToken false.
                    if (my_live_jobs_layout!=null&&my_live_jobs_layout.getChildCount()==0){
                       //重新加载岗位列表地址
                        requestAllStaffJobs(false);
                        Log.e("ddd","已经没有岗位了");
                    }
                }
                break;
            case HttpApiConfig.GET_JOBS_ALL_ID:
                // A fresh list rebuilds both layouts and ends any pull-to-refresh spinner.
                setDatas((AllStaffJobsResponse) response);
                swipeView.setRefreshing(false);
                break;
            default:
                break;
        }


    }




    @Override
    public void onHttpFail(int status, int what, String response) {
        dialog.cancel();
        super.onHttpFail(status, what, response);
        // Only a failed list load needs the spinner stopped; a failed delete leaves its row in
        // place.
        switch (what) {
            case HttpApiConfig.GET_JOBS_ALL_ID:
                swipeView.setRefreshing(false);
                break;
        }

    }

    @Override
    protected void onResume() {
        // Reloads on every return to the screen, including coming back from
        // SelectOrganizationActivity, so newly added jobs show up.
        requestAllStaffJobs(true);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_new_job_layout:
                //设置不能选择的岗位
                Intent intent = new Intent(EditMySkillActivityNew.this, SelectOrganizationActivity.class);
                // Live jobs come first, then pending ones, in the list handed on as jobs that
                // can't be added again.
                ArrayList<MyJobs> jobs = new ArrayList<>();
                jobs.addAll(live_jobs);
                jobs.addAll(pending_jobs);
                intent.putParcelableArrayListExtra(CAN_NOT_ADD_JOBS, jobs);
                // isProject is true only when the organization's next value equals 25.
                intent.putExtra("isProject", organization.getNext() == 25);
                intent.putExtra("ORGANIZATION", organization);
                intent.putExtra(IS_EDIT, true);
                startActivity(intent);
                break;
        }
    }
    /**
     * Value held in a delete icon's tag; roleId is filled from the job's getJobId.
     */
    private class RoleBean{
        private int roleId;
        private String roleName;

        public RoleBean(int roleId, String roleName) {
            this.roleId = roleId;
            this.roleName = roleName;
        }

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
    /**
     * Shows one of two confirmation dialogs; on confirmation it sends a DELETE for roleId to the
     * staff jobs endpoint under DELETE_JOBS_ID, then shows the progress dialog until onHttpSuc or
     * onHttpFail cancels it.
     */
    private void deleteJob(final int roleId, String roleName) {
        // The warning dialog is used only when exactly one live row remains and the tap came from
        // a live row.
        if (my_live_jobs_layout!=null&&my_live_jobs_layout.getChildCount()==1&&isDeleteFromLiveJobsLayout){
            //如果是最后一个岗位,就提示一个正在执行的岗位会被删除
            String tips =getResources().getString(R.string.delete_last_jobs_tips);
            // In this dialog the negative button is labelled 删除 and performs the delete, while the
            // positive button, labelled 取消, does nothing.
            new CommonDialog(this).setTitle("删除岗位").setMessage(tips).setNegtive("删除").setPositive("取消").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {

                }

                @Override
                public void onNegtiveClick() {
                    DeleteJobsParam param = new DeleteJobsParam();
                    param.setJobId(roleId);
                    param.setRequestId(HttpApiConfig.DELETE_JOBS_ID);
                    param.addHeader("Authorization", getHeaderToken());
                    ActResponseHandler handler = new ActResponseHandler(EditMySkillActivityNew.this, Response.class);
                    HttpExcutor.getInstance().delete(EditMySkillActivityNew.this, "api/norronex/staffs/me/jobs", param, handler);
                    Log.e("删除最后一个岗位：", "ddddddddddddddddddddddddd");
                    dialog.show();

                }
            }).show();

        }else {
            String tips =getResources().getString(R.string.delete_jobs_tips);
            // Every "XX" in the tip text is replaced with the role name; here the positive button
            // deletes and the negative one only closes the dialog.
            new CommonDialog(this).setTitle("删除岗位").setMessage(tips.replaceAll("XX",roleName)).setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    DeleteJobsParam param = new DeleteJobsParam();
                    param.setJobId(roleId);
                    param.setRequestId(HttpApiConfig.DELETE_JOBS_ID);
                    param.addHeader("Authorization", getHeaderToken());
                    ActResponseHandler handler = new ActResponseHandler(EditMySkillActivityNew.this, Response.class);
                    HttpExcutor.getInstance().delete(EditMySkillActivityNew.this, "api/norronex/staffs/me/jobs", param, handler);
                    dialog.show();
                }

                @Override
                public void onNegtiveClick() {

                }
            }).show();

        }

    }
}
