/*
 * Shows the job roles of one community, minus those the user already holds there, and saves the
 * ones the user checks as new jobs. onCreate reads the organization identity, community id and
 * name and the held role codes from the Intent, then requests the role list. The reply is filtered
 * into canAddJobs, which the adapter shows. Confirming maps the checked rows back to canAddJobs,
 * builds one job per role with the community id as project code, and posts them. On success the
 * screen finishes with RESULT_OK, which the calling community picker passes on.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.JobRoleAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetJobRoleParamNew;
import com.norronex.http.param.SetJobsParam;
import com.norronex.http.response.JobRoleListResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectJobRoleForEditJobsActivity extends BaseActivity {


    private TextView mTvCommunity;
    private ListView mListView;
    private JobRoleAdapter adapter;
    private List<JobRoleListResponse.JobRole> data = new ArrayList<>();
    private String organizationId;
    private String communityId;
    /**
     * Role codes the user already holds in this community; null when the Intent lacks the extra.
     */
    private ArrayList<String> selectedRoleCode;
    /**
     * Roles offered on screen, in adapter order; checked list positions index into this list.
     */
    private List<JobRoleListResponse.JobRole> canAddJobs = new ArrayList<>();
    /**
     * Roles picked at confirm time, rebuilt on each press.
     */
    private List<JobRoleListResponse.JobRole> selectData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_job_role);
        setTitle(getString(R.string.title_select_job));
        setRightBtnText(getString(R.string.btn_confirm));
        mListView = (ListView) findViewById(R.id.list_job);
        mTvCommunity = (TextView) findViewById(R.id.tv_community);
        adapter = new JobRoleAdapter(this, data);
        mListView.setAdapter(adapter);
        organizationId = getIntent().getStringExtra("organization_id");
        selectedRoleCode = getIntent().getStringArrayListExtra("selected_role_code");
        Intent i = getIntent();
        communityId = i.getStringExtra("community_id");
        String communityName = i.getStringExtra("community_name");
        mTvCommunity.setText(communityName);
        reqeustData();
    }

    @Override
    public void onRightBtnClick(View view) {
        // The array can hold false entries for rows that were unchecked again, so a true value is
        // searched for rather than trusting the array's size alone.
        SparseBooleanArray array = mListView.getCheckedItemPositions();
        boolean hasCheck = false;
        for (int i = 0; i < array.size(); i++) {
            if (array.valueAt(i)) {
                hasCheck = true;
                break;
            }
        }
        if (array.size() != 0 && hasCheck) {
            selectData.clear();
            for (int i = 0; i < data.size(); i++) {
                // Example: with rows 0 and 2 checked, canAddJobs[0] and canAddJobs[2] become the
                // selection.
                if (array.get(i))
                    selectData.add(canAddJobs.get(i));
            }
            List<SetJobsParam.Job> jobs = new ArrayList<>();
            for (JobRoleListResponse.JobRole jobRole : selectData) {
                SetJobsParam.Job job = new SetJobsParam.Job();
                // Every job carries the same project code, the community chosen on the previous
                // screen.
                job.setProjectCode(communityId);
                job.setRoleCode(jobRole.getCode());
                jobs.add(job);
            }
            LogUtil.d("SetCommunity", JsonUtil.format(jobs));
            postJobs(jobs);
        } else {
            ToastUtil.toastFail(this, getString(R.string.warn_pls_choose));
        }
    }

    private void postJobs(List<SetJobsParam.Job> jobs) {
        SetJobsParam param = new SetJobsParam();
        param.setRequestId(HttpApiConfig.POST_JOBS_ID);
        param.setJobs(jobs);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().post(this, "api/norronex/staffs/me/jobs", param, handler);
    }


    /**
     * Sends the community id as the organization code together with the identity. The reply
     * arrives in onHttpSuc under GET_JOBS_ID.
     */
    private void reqeustData() {
        dialog.show();
        GetJobRoleParamNew param = new GetJobRoleParamNew();
        param.setRequestId(HttpApiConfig.GET_JOBS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setIdentity(organizationId);
        param.setOrganiztionCode(communityId);
        ActResponseHandler<JobRoleListResponse> handler = new ActResponseHandler<>(this, JobRoleListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_JOBS_ID: {
                JobRoleListResponse re = (JobRoleListResponse) obj;
                data = re.getResult();
                // Only offer roles the user does not already hold in this community
                if (selectedRoleCode != null) {
                    // Example: with roles A, B and C in the reply and held codes [B], only A and C
                    // are added to canAddJobs and shown.
                    for (int i = 0; i < data.size(); i++) {
                        if (!selectedRoleCode.contains(data.get(i).getCode()))
                            canAddJobs.add(data.get(i));
                    }
                }
                adapter.setData(canAddJobs);
                break;
            }
            case HttpApiConfig.POST_JOBS_ID:
                ToastUtil.toastSuccess(this, "新增岗位成功", 0);
                // RESULT_OK tells the community picker to finish as well.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // No screen-specific handling; failures are left to the base class.
        super.onHttpFail(status, what, jstr);
    }

}
