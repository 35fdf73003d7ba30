/*
 * Shows a paged, pull-to-refresh list of knowledge spaces and opens SelectKnowledgeActivity for a
 * tapped space. The views and adapter are built in onCreateView and the ViewModel is wired in
 * onActivityCreated, so its observers always find the refresh layout and adapter in place. Pages
 * are requested through loadKnowledgeSpace. Results and failures arrive on two separate LiveData,
 * and mCurrent decides whether a result replaces or extends the list and which page comes next.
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

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.knowledge.SelectKnowledgeActivity;
import com.norronex.activity.knowledge.adapter.KnowledgeSpaceAdapter;
import com.norronex.activity.knowledge.factory.KnowledgeHomeFactory;
import com.norronex.activity.knowledge.model.KnowledgeSpaceBean;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Stack;

public class KnowledgeSpaceFragment extends BaseFragment {

    /**
     * Rows requested per page; a page with fewer rows than this is treated as the last one.
     */
    private static final int SIZE = 30;
    private static final String ARG_PARAM1 = "param1";

    private KnowledgeSpaceViewModel mViewModel;
    private String mParam1;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private KnowledgeSpaceAdapter mAdapter;
    /**
     * Local copy of every row shown, in adapter order, used by the click handler to look up the
     * tapped item by position.
     */
    private ArrayList<KnowledgeSpaceBean.KnowledgeSpace> mList = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; refresh resets it to 1 and each received page
     * advances it.
     */
    private int mCurrent = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge_space, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModel();
    }

    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this, KnowledgeHomeFactory.getInstance(AppInstance.getInstance())).get(KnowledgeSpaceViewModel.class);
        mViewModel.loadKnowledgeSpace(mCurrent, SIZE);
        mViewModel.getKnowledgeSpaceLiveData().observe(this, knowledgeSpaces -> {
            mRefreshLayout.setRefreshing(false);
            // Page 1, on first load or refresh, replaces both mList and the adapter data, and
            // later pages append to both. Example: page 1 returns 30 rows, so mList holds 30,
            // mCurrent becomes 2 and load-more stays open. Page 2 then returns 12 rows, so mList
            // holds 42, mCurrent becomes 3 and loadMoreEnd closes loading.
            if (mCurrent == 1) {
                mList.clear();
                mList.addAll(knowledgeSpaces);
                mAdapter.setNewData(knowledgeSpaces);
            } else {
                mList.addAll(knowledgeSpaces);
                mAdapter.addData(knowledgeSpaces);
            }
            // Advanced even when the page is empty, so the next load-more asks for the following
            // page number.
            mCurrent++;
            if (knowledgeSpaces.size() < SIZE) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        });
        // A failed request stops the spinner and ends load-more, whichever page was being fetched.
        mViewModel.getKnowledgeSpaceFailLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                mRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
            }
        });
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.swipe_layout);
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // Pull-to-refresh restarts from page 1, and the observer then sees mCurrent == 1 and
        // replaces the list. mViewModel is set in onActivityCreated, before the user can pull.
        mRefreshLayout.setOnRefreshListener(() -> {
            mRefreshLayout.setRefreshing(true);
            mCurrent = 1;
            mViewModel.loadKnowledgeSpace(1, SIZE);
        });
        // Posted so the spinner is switched on after the layout is attached, covering the first
        // load started in initViewModel.
        mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));

        mRecyclerView = view.findViewById(R.id.recyclerView);

        //初始化RecyclerView
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(com.aldemex.baseui.R.color.divider_color).size(2).margin(DensityUtil.dip2px(16), 0).build());
        mAdapter = new KnowledgeSpaceAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Takes the item from mList, which mirrors the adapter rows. Its id and name go to the
        // next screen both as plain extras and as the first entry of several navigation stacks. At
        // this root level the department code and parent id are "0".
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            KnowledgeSpaceBean.KnowledgeSpace item = mList.get(position);
            Intent intent = new Intent(getContext(), SelectKnowledgeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("service_line_code", "" + item.id);
            bundle.putString("service_line_name", item.name);
            bundle.putInt("knowledgeSpaceId", item.id);
            bundle.putInt("parentId", 0);
            bundle.putString("knowledgeTitle", item.name);

            Stack<String> mSanmeStackCode = new Stack<>();
            mSanmeStackCode.push("0");
            bundle.putSerializable("department_code_list", mSanmeStackCode);

            Stack<String> mKnowledgeSpaceIdInfo = new Stack<>();
            mKnowledgeSpaceIdInfo.push("" + item.id);
            bundle.putSerializable("knowledge_spaceid_list", mKnowledgeSpaceIdInfo);

            Stack<String> mKnowledgeParentIdInfo = new Stack<>();
            mKnowledgeParentIdInfo.push("0");
            bundle.putSerializable("knowledge_parent_list", mKnowledgeParentIdInfo);

            Stack<String> mSanmeStack = new Stack<>();
            mSanmeStack.add(item.name);
            bundle.putSerializable("department_name_navigation_list", mSanmeStack);

            Stack<String> mKnowledgeStack = new Stack<>();
            mKnowledgeStack.add(item.name);
            bundle.putSerializable("knowledge_title_list", mKnowledgeStack);

            intent.putExtras(bundle);
            intent.putExtra("data", item);
            startActivityForResult(intent, 1002);
        });
        // Requests page mCurrent, which the observer has already moved past the last page
        // received.
        mAdapter.setOnLoadMoreListener(() -> {
            mViewModel.loadKnowledgeSpace(mCurrent, SIZE);
        });
        mAdapter.setEnableLoadMore(true);
        // Binds the adapter to mList before the first page arrives; setEmptyView then supplies the
        // view shown while there are no rows.
        mAdapter.setNewData(mList);
        setEmptyView(mAdapter);
    }

    /**
     * Placeholder shown with no rows: its refresh button is hidden and its text is a fixed no-data
     * message.
     */
    private void setEmptyView(KnowledgeSpaceAdapter adapter) {
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.refresh_btn).setVisibility(View.GONE);
        TextView mEmptyView = emptyView.findViewById(R.id.empty_text);
        mEmptyView.setText("暂无数据");
        adapter.setEmptyView(emptyView);
    }

    /**
     * Stores param1 in the arguments so it survives recreation; onCreate reads it back into
     * mParam1.
     */
    public static KnowledgeSpaceFragment newInstance(String param1) {
        KnowledgeSpaceFragment fragment = new KnowledgeSpaceFragment();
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
