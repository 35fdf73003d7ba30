/*
 * Lists the task records not yet downloaded for offline use and offers a button that downloads
 * them. onActivityCreated gets the activity-scoped OffLineDownLoadViewModel and observes its
 * unstarted list. Each emission refills recordsBeanList, which the adapter shares. It also sets
 * the button's enabled state and colour and reports the count to the host through updateNum(0, n).
 * Pressing the button shows a confirmation dialog. Confirming passes the ViewModel's current list
 * to downLoadTask. The host must be an OffLineDownLoadActivity because of the cast in the
 * observer.
 */
package com.norronex.activity.mainPage.feigetask.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.mainPage.feigetask.adapter.OffLineUnstartDownLoadAdapter;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.factory.OffLineDownLoadFactory;
import com.norronex.activity.mainPage.feigetask.viewmodel.OffLineDownLoadViewModel;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 未下载
 */
public class UnStartFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private TextView btnDownLoad;
    private OffLineUnstartDownLoadAdapter mAdapter;


    /**
     * Same instance the adapter holds, so it is updated with clear and addAll, never reassigned.
     */
    private List<FeigeTaskListResult.RecordsBean> recordsBeanList = new ArrayList<>();
    private OffLineDownLoadViewModel mViewModel;




    public UnStartFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offline_unstart, container, false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Kept as a field so the observer can enable, disable and recolour it on each update.
        btnDownLoad = view.findViewById(R.id.btnDownLoad);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(com.aldemex.baseui.R.color.divider_color).size(2)
                        .margin(DensityUtil.dip2px(20), 0).build());
        mAdapter = new OffLineUnstartDownLoadAdapter(recordsBeanList);
        mRecyclerView.setAdapter(mAdapter);
        setEmptyView(mAdapter);
        mAdapter.setOnLoadMoreListener(() -> {
        });
        // The footer sits below the rows.
        mAdapter.addFooterView(getLayoutInflater().inflate(R.layout.download_footer,null));
        view.findViewById(R.id.btnDownLoad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog(getActivity()).setTitle("提示").setMessage("进行离线下载后，可以到无网络环境完成任务，是否确认进行离线下载操作？")
                        .setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {

                        // With nothing listed, confirming the dialog does nothing.
                        if(recordsBeanList == null || recordsBeanList.size() == 0){
                            return;
                        }
                        // Passes the LiveData's current value, which after each emission holds the
                        // same records as recordsBeanList.
                        mViewModel.downLoadTask(mViewModel.getmUnstartListLiveData().getValue());

                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
            }
        });



    }

    private void setEmptyView(OffLineUnstartDownLoadAdapter adapter) {
        View view = getLayoutInflater().inflate(R.layout.include_common_empty_view,null);
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.emptyImg).setVisibility(View.VISIBLE);
        TextView emptyTxt = view.findViewById(R.id.emptyTextTV);
        emptyTxt.setText("暂无可下载的任务");
        adapter.setEmptyView(view);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UnStartFragment.
     */
    public static UnStartFragment newInstance() {
        return new UnStartFragment();
    }

    /**
     * The observer is registered here, after onCreateView has run, so mAdapter and btnDownLoad
     * already exist when it first fires.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity scope lets other fragments of the same activity share this ViewModel's lists.
        mViewModel = ViewModelProviders.of(getActivity(), OffLineDownLoadFactory.getInstance(AppInstance.getInstance())).get(OffLineDownLoadViewModel.class);
        mViewModel.getmUnstartListLiveData().observe(getActivity(), new Observer<List<FeigeTaskListResult.RecordsBean>>() {
            @Override
            public void onChanged(List<FeigeTaskListResult.RecordsBean> recordsBeans) {

                LogUtil.e("wft ---"," 接收到的--- " + new Gson().toJson(recordsBeans));
                recordsBeanList.clear();
                recordsBeanList.addAll(recordsBeans);
                mAdapter.notifyDataSetChanged();
                // Load more is switched off after every update, so the adapter does not request
                // further pages.
                mAdapter.setEnableLoadMore(false);
                // Download is possible only when there are tasks and none of them is downloading or downloaded
                boolean enable = recordsBeanList != null && recordsBeanList.size() != 0;
                if (enable) {
                    for (int i = 0; i < recordsBeanList.size(); i++) {
                        // Only the first task of each record is checked. For example, first-task
                        // statuses of 0 and 2 disable the button at the second record, while 0 and
                        // 0 leave it enabled.
                        if (recordsBeanList.get(i).taskList.get(0).downLoadStatus == 1 || recordsBeanList.get(i).taskList.get(0).downLoadStatus == 2) {
                            enable = false;
                            break;
                        }
                    }
                }
                btnDownLoad.setEnabled(enable);
                // The text colour follows the enabled state: white when enabled, grey when
                // disabled.
                btnDownLoad.setTextColor(Color.parseColor(btnDownLoad.isEnabled()? "#FFFFFF" : "#B3B3B3"));
                ((OffLineDownLoadActivity)getActivity()).updateNum(0,recordsBeanList.size());
            }
        });
    }
}
