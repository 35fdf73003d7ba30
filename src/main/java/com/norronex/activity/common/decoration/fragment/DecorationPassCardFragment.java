/*
 * Shows a vertical list of pass-card rows inside a pull-to-refresh layout whose layout resource
 * the base fragment inflates. When the base class calls initViewsAndEvents, the refresh layout is
 * configured first, then an adapter for the row layout is attached to the RecyclerView and filled
 * with four default items. The refresh and load-more callbacks are empty, so only the row click
 * handler finishes the refresh layout's indicators. Both view fields must already be bound when
 * initialization runs, because initView dereferences them.
 */
package com.norronex.activity.common.decoration.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.decoration.model.DecoPasCardInfoResp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.aldemex.baseui.ui.BaseCommonFragment;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class DecorationPassCardFragment extends BaseCommonFragment {


    /**
     * Both view fields are assigned by DecorationPassCardFragment_ViewBinding and reset to null by
     * its unbind.
     */
    @BindView(R.id.pass_smart_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.pass_recycler)
    RecyclerView mRecyclerView;


    /**
     * initView creates a new adapter each time it runs, replacing any earlier one on the
     * RecyclerView.
     */
    private BaseQuickAdapter<DecoPasCardInfoResp, BaseViewHolder> mAdapter;


    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    private void initView() {
        initRefreshView();

        mAdapter = new BaseQuickAdapter<DecoPasCardInfoResp, BaseViewHolder>(R.layout.adapter_pass_card_info) {
            // convert writes nothing into the row, so each row shows the item layout exactly as
            // inflated.
            @Override
            protected void convert(BaseViewHolder helper, DecoPasCardInfoResp item) {

            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {


                // Each tap on a row ends any running refresh or load-more animation, whichever row
                // is tapped.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

            }
        });

        // Four default-constructed items give four identical rows, and setNewData replaces
        // whatever the adapter held before.
        List<DecoPasCardInfoResp> list = new ArrayList<>();
        list.add(new DecoPasCardInfoResp());
        list.add(new DecoPasCardInfoResp());
        list.add(new DecoPasCardInfoResp());
        list.add(new DecoPasCardInfoResp());

        mAdapter.setNewData(list);
    }

    private void initRefreshView() {
        initRefresh(mRefreshLayout);

        // This call comes after initRefresh, so load-more ends up enabled whatever initRefresh
        // set.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        // The RecyclerView, not the refresh layout, is handed to the base class as the loading
        // target.
        return mRecyclerView;
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.fragment_dec_pass_info;
    }


}
