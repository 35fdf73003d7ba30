/*
 * Shows the completed task groups of one task package, filled from the completed list that the
 * activity-scoped TaskStatusListViewModel publishes. onCreate reads the package id from the
 * arguments and starts observing. onCreateView builds a list whose adapter wraps the same
 * taskGroupRspList that the observer refills, and each update also reports the row count to
 * TaskStatusListActivity as tab 2. Tapping a row turns its detailUrl into a full address on the
 * Feige host, tags it with source=zyt and the group id, and hands it to the router, which shows an
 * update dialog when no page handles it.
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
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.mainPage.feigetask.adapter.TaskStatusListAdapter;
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean;
import com.norronex.activity.mainPage.feigetask.factory.TaskStatusListFactory;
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

public class TaskStatusFinishFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the id that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Task package id from the arguments, as passed by TaskStatusListActivity; it is appended as
     * groupTaskId to detail links.
     */
    private String mParam1;
    private TaskStatusListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TaskStatusListViewModel mViewModel;
    /**
     * Owned by this fragment and given to the adapter by reference, so the observer can clear and
     * refill it in place and the adapter shows the new rows after notifyDataSetChanged without
     * being replaced.
     */
    private List<TaskStatusListBean.TaskGroupRspList> taskGroupRspList = new ArrayList<>();

    public TaskStatusFinishFragment() {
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
        // Draws a 2-pixel divider in the shared divider colour between rows, inset 16dp on the
        // left and not at all on the right.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(2)
                .margin(DensityUtil.dip2px(16), 0)
                .build());
        mAdapter = new TaskStatusListAdapter(taskGroupRspList);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter shows this layout whenever taskGroupRspList has no rows, including before
        // the first update arrives.
        setEmptyView(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes taskGroupRspList directly because that list is the adapter's
                // own data.
                TaskStatusListBean.TaskGroupRspList taskList = taskGroupRspList.get(position);
                if (taskList == null || TextUtils.isEmpty(taskList.detailUrl.toString())) {
                    return;
                }
                // Example: a detailUrl of /detail?id=7 gives host + feige/detail?id=7, which
                // becomes ...?id=7&source=zyt&groupTaskId=<mParam1>; a link with no query gets
                // ?source= instead of &source=. A link that already contains source=zyt is passed
                // on unchanged and gets no groupTaskId.
                String url = HttpApiConfig.getHost(FeigeHost.class) + "feige" + taskList.detailUrl.toString();

                if (!TextUtils.isEmpty(url)) {
                    if (!url.contains("source=zyt")) {
                        if (url.contains("?")) {
                            url += "&source=zyt&groupTaskId=" + mParam1;
                        } else {
                            url += "?source=zyt&groupTaskId=" + mParam1;
                        }
                    }
                    // The same url fills both arguments of getRouterString. onLost runs when
                    // routing finds no handler, and its dialog tells the user the version is not
                    // supported and asks for an update. The other callbacks do nothing.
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
     * Builds the shared empty layout, forces it and its inner container visible, and sets its
     * message to say there is no network.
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
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment TaskStatusFinishFragment.
     */
    public static TaskStatusFinishFragment newInstance(String param1) {
        TaskStatusFinishFragment fragment = new TaskStatusFinishFragment();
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
        // The provider is keyed on the activity, so it returns the model that the activity already
        // created in initData, and this tab, the other tabs and the activity share one instance.
        // The factory would only be used if no model existed yet.
        mViewModel =
                ViewModelProviders.of(getActivity(), TaskStatusListFactory.getInstance(AppInstance.getInstance())).get(TaskStatusListViewModel.class);
        // The activity is the lifecycle owner, so updates can arrive before onCreateView has built
        // mAdapter.
        mViewModel.getmFinishTaskStatusList().observe(getActivity(), new Observer<List<TaskStatusListBean.TaskGroupRspList>>() {
            @Override
            public void onChanged(List<TaskStatusListBean.TaskGroupRspList> rspListsBeen) {
                LogUtil.e("wft ", " 收到数据 --- FinishTask " + new Gson().toJson(rspListsBeen));
                // Replaces the rows rather than appending, so the list shows exactly the latest
                // result.
                taskGroupRspList.clear();
                taskGroupRspList.addAll(rspListsBeen);
                // This is skipped while the view is not built yet. The rows still land in
                // taskGroupRspList and appear once the adapter is created over it. The count
                // report that follows always runs: it targets tab 2, the completed tab, and sends
                // 0 for a null list.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                ((TaskStatusListActivity) getActivity()).updateNum(2, rspListsBeen == null ? 0 : rspListsBeen.size());

            }
        });

    }
}
