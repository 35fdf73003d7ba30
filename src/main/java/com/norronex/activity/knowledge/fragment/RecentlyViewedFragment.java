/*
 * Shows the locally stored list of recently viewed knowledge items and opens a tapped one in
 * WebViewActivity as a file preview. Views and adapter are built in onCreateView, and the
 * ViewModel from the shared KnowledgeHomeFactory is obtained in onActivityCreated. onResume calls
 * loadLocalData, so the list reloads each time the fragment returns to the foreground, for example
 * after closing the preview. Every result replaces the whole list; there is no paging.
 */
package com.norronex.activity.knowledge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.knowledge.adapter.RecentlyViewedAdapter;
import com.norronex.activity.knowledge.factory.KnowledgeHomeFactory;
import com.norronex.activity.knowledge.model.RecentlyViewedBean;
import com.norronex.activity.knowledge.viewmodel.RecentlyViewedViewModel;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.GalaxyHostStr;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecentlyViewedFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";

    private RecentlyViewedViewModel mViewModel;
    private String mParam1;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private RecentlyViewedAdapter mAdapter;
    /**
     * Mirror of the adapter rows, used by the click handler to fetch the item at the tapped
     * position.
     */
    private List<RecentlyViewedBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_viewed, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated in the fragment lifecycle, so mViewModel is already
        // set when this runs.
        mViewModel.loadLocalData();
    }

    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this, KnowledgeHomeFactory.getInstance(AppInstance.getInstance())).get(RecentlyViewedViewModel.class);
        // The only observer wired here: it stops the spinner and replaces mList's contents with
        // the new list, so an empty result clears every row.
        mViewModel.getRecentlyViewedBeanLiveData().observe(this, new Observer<List<RecentlyViewedBean>>() {
            @Override
            public void onChanged(List<RecentlyViewedBean> recentlyViewedBeans) {
                mRefreshLayout.setRefreshing(false);
                mList.clear();
                mList.addAll(recentlyViewedBeans);
                // The adapter is given mList itself, and notifyDataSetChanged then redraws all
                // rows.
                mAdapter.setNewData(mList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.swipe_layout);
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Refresh reloads the same local data, and the observer turns the spinner off when the
        // result arrives.
        mRefreshLayout.setOnRefreshListener(() -> {
            mRefreshLayout.setRefreshing(true);
            mViewModel.loadLocalData();
        });
        // Posted so the spinner appears once the layout is attached; it stays on until the first
        // result from the onResume load reaches the observer.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });

        mRecyclerView = view.findViewById(R.id.recyclerView);

        //初始化RecyclerView
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(com.aldemex.baseui.R.color.divider_color).size(2).margin(DensityUtil.dip2px(16), 0).build());
        mAdapter = new RecentlyViewedAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Records the tapped item through the ViewModel, then opens its preview.
                mViewModel.saveLocalRecord(mList.get(position));
                gotoWebWithoutBar1(mList.get(position));
            }
        });
        mAdapter.setNewData(mList);
        setEmptyView(mAdapter);
    }

    /**
     * The preview URL is the configured host for GalaxyHostStr followed by
     * "mobile/previewFile?id=" and the item's ids; titleVisible is passed as true.
     */
    protected void gotoWebWithoutBar1(RecentlyViewedBean selectKnowledgeItem) {
        Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
        mIntent.putExtra("titleVisible", true);
        mIntent.putExtra("url", HttpApiConfig.getHost(GalaxyHostStr.class) + "mobile/previewFile?id=" + selectKnowledgeItem.ids);
        startActivity(mIntent);
    }

    /**
     * Placeholder shown with no rows: its refresh button is hidden and its text is a fixed no-data
     * message.
     */
    private void setEmptyView(RecentlyViewedAdapter adapter) {
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.refresh_btn).setVisibility(View.GONE);
        TextView mEmptyView = emptyView.findViewById(R.id.empty_text);
        mEmptyView.setText("暂无数据");
        adapter.setEmptyView(emptyView);
    }

    /**
     * Stores param1 in the arguments so it survives recreation; onCreate copies it into mParam1.
     */
    public static RecentlyViewedFragment newInstance(String param1) {
        RecentlyViewedFragment fragment = new RecentlyViewedFragment();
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
    }

}
