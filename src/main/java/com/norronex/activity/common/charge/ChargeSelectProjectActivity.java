/*
 * Shows projects grouped under organization headers in a pinned-section list and returns the
 * chosen project's code and name. onCreate reads an optional list of extra items and a receipt
 * flag from the intent, binds the adapter to showData, then fetches projects. The success path
 * flattens the response with getProjectInfo, copies the result into mData and showData through
 * setDatas, and refreshes. A tap on a project returns its code and name at once, except "其他项目" on
 * the receipt path, which first needs confirmation in a dialog.
 */
package com.norronex.activity.common.charge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.receipt.ReceiptProjectResult;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.adapter.payment.ReceiptProjectAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChargeSelectProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String IN_PROJECT = "IN_PROJECT";
    private PinnedSectionListView mListView;

    private List<SectionListItem<ReceiptProjectResult.ProjectsBean>> mData;
    private List<SectionListItem<ReceiptProjectResult.ProjectsBean>> showData;
    private ReceiptProjectAdapter mAdapter;
    private List<SectionListItem<ReceiptProjectResult.ProjectsBean>> inProjects;
    public static final String ISFROMRECEIPT = "ISFROMRECEIPT";
    /**
     * The default is replaced in onCreate by the intent extra, which reads as false when absent.
     */
    public boolean isFromReceipt=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_charge_project_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Unchecked cast of a serialized list; it is null when the caller sends no IN_PROJECT
        // extra.
        inProjects = (List<SectionListItem<ReceiptProjectResult.ProjectsBean>>) getIntent().getSerializableExtra(IN_PROJECT);
        isFromReceipt=getIntent().getBooleanExtra(ISFROMRECEIPT,false);
        mData = new ArrayList<>();
        showData = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        // BaseActivity must implement View.OnTouchListener for this call to compile, so it
        // receives the list's touch events.
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);
        // The adapter reads showData, which setDatas refills in place and never reassigns.
        mAdapter = new ReceiptProjectAdapter(this, showData);
        mListView.setAdapter(mAdapter);
        getHttpData();
    }

    /**
     * Flattens organizations into one list where each header (type 1) comes before its projects
     * (type 0). Example: an organization with two projects followed by one with a single project
     * gives five items: header, project, project, header, project. A null response returns null.
     */
    public List<SectionListItem<ReceiptProjectResult.ProjectsBean>> getProjectInfo(List<ReceiptProjectResult> result) {
        if (result == null) {
            return null;
        }
        List<SectionListItem<ReceiptProjectResult.ProjectsBean>> list = new ArrayList<>();
        for (ReceiptProjectResult org : result) {
            // type 1: organization section header, type 0: project item
            list.add(new SectionListItem<ReceiptProjectResult.ProjectsBean>(1, org.getOrganization_name()));
            for (ReceiptProjectResult.ProjectsBean project : org.getProjects()) {
                // Only project items carry data; headers leave it unset, so header rows must never
                // reach the click code that reads item.data.
                SectionListItem<ReceiptProjectResult.ProjectsBean> item = new SectionListItem<ReceiptProjectResult.ProjectsBean>(0, project.getProject_name());
                item.data = project;
                list.add(item);
            }
        }
        // Caller-supplied items go after every fetched section, as they are and without a header
        // of their own.
        if (inProjects != null) {
            list.addAll(inProjects);
        }
        return list;
    }

    private void getHttpData() {
        HttpCall.getApiService()
                .getProjectList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ReceiptProjectResult>>(ChargeSelectProjectActivity.this) {

                    @Override
                    public void onSuccess(List<ReceiptProjectResult> result) {
                        setDatas(getProjectInfo(result));
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                    }
                });
    }

    /**
     * mData and showData both get the full list; clearing first keeps a repeated fetch from
     * duplicating rows.
     */
    private void setDatas(List<SectionListItem<ReceiptProjectResult.ProjectsBean>> datas) {
        mData.clear();
        showData.clear();
        mData.addAll(datas);
        showData.addAll(mData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are recognised by their view holder tag and ignore taps, which keeps
        // item.data from being null below.
        if (view.getTag() instanceof SectionViewHolder) {
            return;
        }
        // The list is flat, so the click position indexes showData directly.
        SectionListItem<ReceiptProjectResult.ProjectsBean> item = showData.get(position);
        final ReceiptProjectResult.ProjectsBean projectsBean = item.data;

        // Only on the receipt path does "其他项目" need confirmation; every other project returns
        // straight away.
        if(isFromReceipt&&"其他项目".equals(projectsBean.getProject_name())){
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("请确认本次服务不在示例物业在管项目范围，任务收款费用将划拨至维修人员归属的项目组织，可能影响收款的项目归属，请谨慎做出正确选择")
                        .setNegtive("取消")
                        .setPositive("确定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Confirming returns the same extras as the direct branch below.
                                Intent data = new Intent();
                                data.putExtra("code", projectsBean.getProject_code());
                                data.putExtra("name", projectsBean.getProject_name());
                                setResult(RESULT_OK, data);
                                finish();
                            }

                            // Cancelling only closes the dialog, so the user stays on the list and
                            // can pick again.
                            @Override
                            public void onNegtiveClick() {
                            }
                        })
                        .show();
        }else{
            Intent data = new Intent();
            data.putExtra("code", projectsBean.getProject_code());
            data.putExtra("name", projectsBean.getProject_name());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
