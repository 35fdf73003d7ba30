/*
 * Shows the user's jobs grouped by project and lets them delete a job or start adding more. Each
 * time the screen resumes, getAllJobs fetches the jobs, caches the flat job list in shared
 * preferences, and rebuilds projectLayout with one inflated block per key of the grouped map, each
 * holding a list adapter over that key's jobs. The grouped map in allJobsMap is the shared state:
 * the delete handler removes entries from it, and goAddMoreJobs reads it to prefill the
 * position-selection screen. The top add button starts from the business-line screen instead.
 */
package com.norronex.activity.newRegister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.newRegister.selectPosition.RegisterSelectBusinessLineAct;
import com.norronex.activity.newRegister.selectPosition.RegisterSelectPositionAct;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.DelJobParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.newregister.HadJobBean;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.retrofit.result.newregister.MyJobsResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 我的岗位
 */
@Deprecated
public class MyJobsActivityJava extends BaseActivity {

    @BindView(R.id.addNewOrganization)
    View addNewOrganization;
    @BindView(R.id.projectLayout)
    LinearLayout projectLayout;

    /**
     * Maps each project name to the jobs under it, from the last successful fetch; each project's
     * list is the same object handed to that block's adapter.
     */
    Map<String, List<JobsBean>> allJobsMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_my_jobs);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume rebuilds the list when the user comes back from the selection
        // screens, so jobs added there show up.
        getAllJobs();
    }

    @OnClick({R.id.addNewOrganization})
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_add_role", true);//先从业务线页面开始选择，直到选择岗位
        startActivity(new Intent(this, RegisterSelectBusinessLineAct.class)
                .putExtras(bundle));
    }

    private void getAllJobs() {
        HttpCall.getGalaxyApiService().getMyJobs()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<MyJobsResult>>() {

                    @Override
                    protected void onSuccess(HttpResultNew<MyJobsResult> myJobsResult) {
                        dialog.dismiss();
                        addNewOrganization.setVisibility(View.VISIBLE);
                        // Views are cleared before the null check, so a null result leaves an
                        // empty list with only the add button visible.
                        projectLayout.removeAllViews();
                        if (myJobsResult == null) {
                            return;
                        }
                        // The flat job list is cached before the grouped map is read, so the cache
                        // reflects the latest fetch.
                        SharedPreferenceDao.getInstance().putMyNewJobs(myJobsResult.getData().getJobs());
                        allJobsMap = myJobsResult.getData().getAllJobsForEdit();
                        for (String project : allJobsMap.keySet()) {
                            View projectItem = getLayoutInflater().inflate(R.layout.adapter_item_myskill_project, null);
                            TextView projectTv = projectItem.findViewById(R.id.projectTv);
                            RecyclerView recyclerView = projectItem.findViewById(R.id.recyclerView);
                            TextView addRoleBtn = projectItem.findViewById(R.id.addRoleBtn);
                            projectTv.setText(project);
                            // The adapter gets the map's own list, which is why the delete handler
                            // can remove from the map's list and then only notify the adapter.
                            final MySkillAdapter adapter = new MySkillAdapter(allJobsMap.get(project));
                            recyclerView.setAdapter(adapter);
                            // Registers the delete icon so taps on it reach the child click
                            // listener below.
                            adapter.addChildClickViewIds(R.id.delIv);
                            adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
                                new CommonDialog(mContext)
                                        .setTitle("确定删除岗位？")
                                        .setNegtive("取消")
                                        .setPositive("确定")
                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                // The job id is looked up by the row position
                                                // captured when the icon was tapped, within this
                                                // project's list.
                                                DelJobParam delJobParam = new DelJobParam(allJobsMap.get(project).get(position).getJob_id());
                                                HttpCall.getGalaxyApiService().deleteJob(delJobParam)
                                                        .compose(RxObservableUtils.applySchedulers2())
                                                        .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                                                            @Override
                                                            protected void onSuccess(HttpResultNew<EasyResult> result) {
                                                                // The local list changes only after the server call
                                                                // succeeds; on failure nothing is removed.
                                                                allJobsMap.get(project).remove(position);
                                                                // When a project's last job is deleted, its whole
                                                                // block goes away, so no empty project header is
                                                                // left behind.
                                                                if (allJobsMap.get(project).isEmpty()) {
                                                                    projectLayout.removeView(projectItem);
                                                                }
                                                                adapter.notifyDataSetChanged();

                                                            }

                                                            @Override
                                                            protected void onFail(Throwable e) {

                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onNegtiveClick() {
                                            }
                                        }).show();
                            });
                            addRoleBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // project is the key captured for this loop pass, so each
                                    // block's button opens the flow for its own project.
                                    goAddMoreJobs(project);
                                }
                            });
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(151));
                            projectItem.setLayoutParams(layoutParams);
                            projectLayout.addView(projectItem);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                    }
                });
    }

    /**
     * Extra key under which the first job of the chosen project is passed to the
     * position-selection screen.
     */
    public static final String JOB_BEANS = "JOB_BEANS";

    /**
     * Prefills the position-selection screen for adding a job to an existing project. The first
     * job in the project's list supplies the service line, department and project name. Every job
     * in the list becomes a HadJobBean of department code and role code, passed as "roles". The
     * list must not be empty; that holds while the project's block is on screen, because the block
     * is removed once its list empties.
     */
    final void goAddMoreJobs(String projectName) {
        JobsBean jobsBean = allJobsMap.get(projectName).get(0);
        List<HadJobBean> roles = new ArrayList<>();
        for (JobsBean index : allJobsMap.get(projectName)) {
            roles.add(new HadJobBean(index.getDeptcode(), index.getRole_code()));
        }

        Intent intent = new Intent(this, RegisterSelectPositionAct.class);
        intent.putExtra(JOB_BEANS, jobsBean);
        intent.putExtra("is_add_role", true);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_add_role", true);
        bundle.putString("service_line_code", jobsBean.getServicelineCode());
        bundle.putString("service_line_name", jobsBean.getServicelineName());
        Stack<String> departmentList = new Stack<>();
        // A null department code becomes "0", so the stack always holds exactly one entry; a job
        // with no department yields the stack ["0"].
        departmentList.push(jobsBean.getDeptcode() == null ? "0" : jobsBean.getDeptcode());
        bundle.putSerializable("department_code_list", departmentList);
        bundle.putString("department_name", jobsBean.getProject());
        // The cast is needed because putSerializable takes a Serializable; the list here is an
        // ArrayList, which is one.
        bundle.putSerializable("roles", (Serializable) roles);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Row adapter for one project's jobs. Each row shows the role name and always shows the delete
     * icon; the pending label appears only for pending jobs.
     */
    class MySkillAdapter extends BaseQuickAdapter<JobsBean, BaseViewHolder> {

        MySkillAdapter(List<JobsBean> jobsBeanList) {
            super(R.layout.adapter_item_myskill_role, jobsBeanList);
        }

        @Override
        protected void convert(BaseViewHolder helper, JobsBean item) {
            helper.setText(R.id.roleTv, item.getRole())
                    .setVisible(R.id.delIv, true)
                    .setVisible(R.id.pendingTv, item.isPending());
        }
    }

}
