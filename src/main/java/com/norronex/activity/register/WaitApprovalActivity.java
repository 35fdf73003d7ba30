/*
 * Shows the user's pending application (approver, organizations and roles) and lets them withdraw
 * it, which logs them out. getPendingJobs runs on create and joins the pending job ids into
 * delJobIds, which the withdraw click needs. Both the back action and a successful withdrawal end
 * in dao.logout, after a confirmation dialog.
 */
package com.norronex.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.entity.register.PendingResult;
import com.norronex.http.response.MyJobs;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

public class WaitApprovalActivity extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.pendingStaffTv)
    TextView pendingStaffTv;
    @BindView(R.id.pendingOrganizationsTv)
    TextView pendingOrganizationsTv;
    @BindView(R.id.pendingRolesTv)
    TextView pendingRolesTv;
    @BindView(R.id.delJobTv)
    TextView delJobTv;

    /**
     * Stays null until a response lists at least one pending job.
     */
    private String delJobIds;//要删除的jobId, 多个以逗号分隔

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is bound before BaseActivity's onCreate runs.
        setContentView(R.layout.act_wait_approval);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        getPendingJobs();

    }

    /**
     * Back does not pop the screen; after confirmation it logs the user out.
     */
    @Override
    public void onBack(View v) {
        new CommonDialog(this).setTitle("确定要退出吗？")
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dao.logout(WaitApprovalActivity.this, false);
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                })
                .show();
    }

    private void getPendingJobs() {
        HttpCall.getApiService().getAllJobs().compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<PendingResult>(this) {
                    @Override
                    public void onSuccess(PendingResult t) {

                        pendingStaffTv.setText(t.getApproverName());
                        pendingOrganizationsTv.setText(t.getPendingOrganizations());
                        pendingRolesTv.setText(t.getPendingRoles());

                        // Pending ids 7 and 9 build "7,9,", and the trailing comma is cut to give
                        // "7,9". With no pending jobs the builder stays empty and delJobIds is
                        // left unchanged.
                        StringBuilder jobIdsSb = new StringBuilder();
                        for (MyJobs myjob : t.getPendingJobs()) {
                            jobIdsSb.append(myjob.getJobId()).append(",");
                        }
                        if (jobIdsSb.length() > 0)
                            delJobIds = jobIdsSb.substring(0, jobIdsSb.length() - 1);

                    }
                });
    }

    @OnClick(R.id.delJobTv)
    public void onViewClicked() {
        // A click before the data loads, or with no pending jobs, does nothing.
        if(delJobIds==null)return;
        new CommonDialog(mContext).setTitle("确定撤销申请？")
                .setNegtive("取消")
                .setPositive("撤销")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // All pending ids are sent in one request, and only a successful response
                        // logs the user out.
                        HttpCall.getApiService().deleteJob(delJobIds).compose(RxObservableUtils.applySchedulers2())
                                .subscribe(new BaseObserver<EasyResult>(WaitApprovalActivity.this) {
                                    @Override
                                    public void onSuccess(EasyResult t) {
                                        dao.logout(WaitApprovalActivity.this, false);
                                    }
                                });
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                })
                .show();
    }
}
