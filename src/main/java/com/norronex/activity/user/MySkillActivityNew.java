/*
 * Shows the signed-in staff member's confirmed and pending jobs as loaded from the server, and
 * passes them to the skill-editing screen. Both onResume and the pull-to-refresh gesture call
 * requestAllStaffJobs, and its reply comes back through onHttpSuc under GET_JOBS_ALL_ID. onHttpSuc
 * stores the confirmed jobs through dao and hands the reply to setDatas, which refills the two
 * lists and rebuilds one row view per job. The edit button reads the same lists and the
 * organization that setDatas sets, so it relies on a load having completed.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.entity.register.Organization;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.AllStaffJobsResponse;
import com.norronex.http.response.MyJobs;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

/**
 * 项目名称：乐邦
 * 模块名称：我的技能
 */
public class MySkillActivityNew extends BaseActivity {
    private Button mRightBtn;
    private LinearLayout my_new_jobs;
    private LinearLayout my_live_jobs_layout;
    private LinearLayout my_pending_jobs_title;
    /**
     * Set from the reply's organization info in setDatas and forwarded to the edit screen, where
     * its getNext value also decides the isProject extra.
     */
    private Organization.DataBean organization;
    /**
     * Both job lists are cleared and refilled on each load rather than replaced, so the fields
     * keep pointing at the same list objects.
     */
    private ArrayList<MyJobs> pending_jobs = new ArrayList<>();
    private ArrayList<MyJobs> live_jobs = new ArrayList<>();
    private SwipeRefreshLayout swipeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myskill_new);
        setRightBtnText(R.string.edit_skill);
        setTitle(getString(R.string.title_skill));

        my_pending_jobs_title = (LinearLayout) findViewById(R.id.my_pending_jobs_title);
        my_live_jobs_layout = (LinearLayout) findViewById(R.id.my_live_jobs);
        my_new_jobs = (LinearLayout) findViewById(R.id.my_new_jobs);
        mRightBtn = (Button) findViewById(R.id.btn_right);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySkillActivityNew.this, EditMySkillActivityNew.class);
                // The extras hold whatever the lists contained at the moment of the tap.
                intent.putParcelableArrayListExtra("live_jobs", live_jobs);
                intent.putParcelableArrayListExtra("pending_jobs", pending_jobs);
                intent.putExtra("ORGANIZATION", organization);
                // isProject is true only when getNext returns exactly 25; 25 gives true and 24
                // gives false.
                intent.putExtra("isProject", organization.getNext() == 25 ? true : false);
                startActivity(intent);
            }
        });
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off again in onHttpSuc or onHttpFail once the request
                // finishes.
                swipeView.setRefreshing(true);
                requestAllStaffJobs();
            }
        });
        canEditMySkills();
    }

    /**
     * Reads the locally stored profile from dao, and when isJob_can_edit is false it empties the
     * right button's text.
     */
    private void canEditMySkills() {
        MeResult result = dao.getStaffMe();
        if (!result.isJob_can_edit()) {
            setRightBtnText("");
        }
    }

    /**
     * The request id must match the GET_JOBS_ALL_ID case in onHttpSuc, because that id is how the
     * reply is routed back to setDatas.
     */
    private void requestAllStaffJobs() {
        // 查询自己的技能
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                this.api = "api/norronex/staffs/me/jobs/all";
            }
        };
        param.setRequestId(HttpApiConfig.GET_JOBS_ALL_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<AllStaffJobsResponse> handler = new ActResponseHandler<AllStaffJobsResponse>(this,
                AllStaffJobsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void setDatas(AllStaffJobsResponse allStaffJobsResponse) {
        if (null != allStaffJobsResponse) {
            organization = allStaffJobsResponse.getResult().getOrganizationInfo();
            pending_jobs.clear();
            live_jobs.clear();
            pending_jobs.addAll(allStaffJobsResponse.getResult().getPending_jobs());
            live_jobs.addAll(allStaffJobsResponse.getResult().getJobs());

            // Old rows are removed first, because this runs on every resume and refresh and would
            // otherwise stack duplicate rows.
            my_new_jobs.removeAllViews();
            my_live_jobs_layout.removeAllViews();

            if (pending_jobs == null || pending_jobs.size() == 0) {
                // INVISIBLE hides the pending title but keeps its space in the layout.
                my_pending_jobs_title.setVisibility(View.INVISIBLE);
            } else {
                my_pending_jobs_title.setVisibility(View.VISIBLE);
                // The counter finds the final job, which gets the lastview layout; with 3 jobs,
                // rows 1 and 2 use adapter_item_skill and row 3 uses adapter_item_skill_lastview.
                int i = 0;
                for (MyJobs myJobs : pending_jobs) {
                    i++;
                    View view;
                    if (i == pending_jobs.size()) {
                        view = LayoutInflater.from(this).inflate(R.layout.adapter_item_skill_lastview, null);
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.adapter_item_skill, null);
                    }
                    TextView tv = (TextView) view.findViewById(R.id.tv_job);
                    tv.setText(myJobs.getRole());
                    TextView tv_community = (TextView) view.findViewById(R.id.tv_community);
                    tv_community.setText(myJobs.getProject());
                    my_new_jobs.addView(view);
                }
            }

            // 我的技能
            if (live_jobs != null && live_jobs.size() != 0) {
                int i = 0;
                for (MyJobs liveJobs : live_jobs) {
                    i++;
                    Log.e(TAG, i + "    " + live_jobs.size());

                    View view;
                    if (i == live_jobs.size()) {
                        view = LayoutInflater.from(this).inflate(R.layout.adapter_item_skill_lastview, null);
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.adapter_item_skill, null);
                    }
                    TextView tv = (TextView) view.findViewById(R.id.tv_job);
                    tv.setText(liveJobs.getRole());
                    TextView tv_community = (TextView) view.findViewById(R.id.tv_community);
                    tv_community.setText(liveJobs.getProject());
                    my_live_jobs_layout.addView(view);
                }
            }
        }

    }

    @Override
    public void onHttpSuc(int stateCode, int requestCode, Object obj) {
        super.onHttpSuc(stateCode, requestCode, obj);
        switch (requestCode) {
            case HttpApiConfig.GET_JOBS_ALL_ID:
                AllStaffJobsResponse allStaffJobsResponse = (AllStaffJobsResponse) obj;
                // The cache write, the view rebuild and stopping the spinner all happen only when
                // the reply carries a result.
                if (allStaffJobsResponse.getResult() != null) {
                    dao.putMyJobs(allStaffJobsResponse.getResult().getJobs());
                    setDatas(allStaffJobsResponse);
                    swipeView.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onHttpFail(int stateCode, int requestCode, String jstr) {
        // Stops the refresh spinner before the base class handles the failure.
        swipeView.setRefreshing(false);
        super.onHttpFail(stateCode, requestCode, jstr);
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen returns to the foreground, including the first display
        // after onCreate, so changes made on the edit screen show up on return.
        requestAllStaffJobs();
        super.onResume();
    }
}
