/*
 * Shows the in-progress task groups of one task package, the tab at position 0 of
 * TaskStatusListActivity. It observes the in-progress list of the activity-scoped
 * TaskStatusListViewModel, refills taskGroupRspList in place for the adapter built in
 * onCreateView, and reports the row count back to the activity for the tab title. Tapping a row
 * resolves its detailUrl against the Feige host, adds source=zyt when that is missing, and routes
 * to the result, showing an update dialog if no handler is found.
 */
package com.norronex.activity.mainPage.feigetask.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.mainPage.feigetask.adapter.TaskStatusListAdapter;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.norronex.activity.mainPage.feigetask.viewmodel.TaskStatusListViewModel;
import com.norronex.http.response.PushExtras;
import com.norronex.router.RouterDispatcher;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.FeigeHost;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TaskStatusInProgressFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Task package id from the arguments, as passed by TaskStatusListActivity.
     */
    private String mParam1;
    private TaskStatusListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TaskStatusListViewModel mViewModel;
    /**
     * Owned by this fragment and shared by reference with the adapter, so in-place changes
     * followed by notifyDataSetChanged redraw the list.
     */
    private List<TaskStatusListBean.TaskGroupRspList> taskGroupRspList = new ArrayList<>();

    public TaskStatusInProgressFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_taskstatus_inprogress, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        mRecyclerView = v.findViewById(R.id.recyclerView);
        // Draws a 2-pixel divider between rows, inset 16dp on the left only.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(2)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        mAdapter = new TaskStatusListAdapter(taskGroupRspList);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter shows this layout whenever the list has no rows, including before data first
        // arrives.
        setEmptyView(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position maps straight into taskGroupRspList because it is the adapter's data
                // list.
                TaskStatusListBean.TaskGroupRspList taskList = taskGroupRspList.get(position);
                if (taskList == null || TextUtils.isEmpty(taskList.detailUrl.toString())) {
                    return;
                }
                // Example: a detailUrl of /detail?id=7 becomes host +
                // feige/detail?id=7&source=zyt, and /detail becomes host +
                // feige/detail?source=zyt. A url that already contains source=zyt is left as it
                // is.
                String url = HttpApiConfig.getHost(FeigeHost.class) + "feige" + taskList.detailUrl.toString();

                if (!TextUtils.isEmpty(url)) {
                    if (!url.contains("source=zyt")) {
                        if (url.contains("?")) {
                            url += "&source=zyt";
                        } else {
                            url += "?source=zyt";
                        }
                    }
                    // onLost runs when the router finds no handler for the link and shows a
                    // single-button dialog telling the user the version is not supported and
                    // asking for an update. The other callbacks do nothing.
                    RouterDispatcher.INSTANCE.routeInternal(getContext(), PushExtras.getRouterString(url, url),
                            null, new RouterCallback() {
                                @Override
                                public void onLost(Uri uri) {
                                    new CommonDialog(getContext())
                                            .setTitle("版本不支持")
                                            .setMessage("请更新后使用该功能？")
                                            .setSingle(true)
                                            .setPositive("确定")
                                            .show();
                                }

                                @Override
                                public void onArrival() {

                                }

                                @Override
                                public void onFound() {

                                }

                                @Override
                                public void onInterceptor() {

                                }
                            });
                }
            }
        });
    }

    /**
     * Inflates the shared empty layout without a parent, forces it visible and sets its message to
     * say there is no network.
     */
    private void setEmptyView(TaskStatusListAdapter adapter) {
        //获取空布局
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        TextView tvMsg = emptyView.findViewById(R.id.tv_msg);
        tvMsg.setText("暂无网络");
        adapter.setEmptyView(emptyView);
    }

    /**
     * Storing the id in the arguments Bundle lets it survive re-creation, because the system
     * rebuilds fragments through the empty constructor and restores the arguments.
     */
    public static TaskStatusInProgressFragment newInstance(String param1) {
        TaskStatusInProgressFragment fragment = new TaskStatusInProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // The provider is scoped to the activity, so it returns the model that the activity
        // created and shares with the other tabs.
        mViewModel = new ViewModelProvider(getActivity()).get(TaskStatusListViewModel.class);
        // The activity is the lifecycle owner, so this observer lasts as long as the activity, not
        // this fragment's view.
        mViewModel.getmInprogressTaskStatusList().observe(getActivity(), new Observer<List<TaskStatusListBean.TaskGroupRspList>>() {
            @Override
            public void onChanged(List<TaskStatusListBean.TaskGroupRspList> rspListsBeen) {
                LogUtil.e("wft ", " 收到数据 --- TaskStatusInProgressFragment " + new Gson().toJson(rspListsBeen));
                taskGroupRspList.clear();
                taskGroupRspList.addAll(rspListsBeen);
                // Redraws with the new rows. The call after it sets the count in tab 0's title,
                // using 0 when the list is null.
                mAdapter.notifyDataSetChanged();
                ((TaskStatusListActivity) getActivity()).updateNum(0, rspListsBeen == null ? 0 : rspListsBeen.size());
            }
        });
    }
}
