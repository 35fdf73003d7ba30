/*
 * Lists pass cards for another tab of the decoration pass screen. It uses the same refresh and
 * list setup as DecorationPassTripInFragment, but each row shows a fixed validity-period text. It
 * registers itself on the default EventBus inside initView and unregisters in onDestroyView, so it
 * gets DecorationBottomButtonEvent posts only while its view exists. onEventMessage checks the
 * button type against one label.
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
import com.norronex.activity.common.decoration.model.DecorationBottomButtonEvent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.aldemex.baseui.ui.BaseCommonFragment;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 装修出证tab：未进入社区页面
 */
public class DecorationPassTripUnInFragment extends BaseCommonFragment {


    /**
     * Bound by DecorationPassTripUnInFragment_ViewBinding, and both fields must be set before
     * initView runs.
     */
    @BindView(R.id.pass_smart_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.pass_recycler)
    RecyclerView mRecyclerView;


    private BaseQuickAdapter<DecoPasCardInfoResp, BaseViewHolder> mAdapter;


    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    private void initView() {
        initRefreshView();
        // Registration happens once per view creation. EventBus throws if the same instance
        // registers twice, so every register here must be matched by the unregister in
        // onDestroyView before initView runs again.
        EventBus.getDefault().register(this);

        mAdapter = new BaseQuickAdapter<DecoPasCardInfoResp, BaseViewHolder>(R.layout.adapter_pass_card) {
            @Override
            protected void convert(BaseViewHolder helper, DecoPasCardInfoResp item) {

                // Each row shows the same fixed validity-period line in pass_time, and the item is
                // not read.
                helper.setText(R.id.pass_time,"有效期：2019.12.10-2020.03.04");
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {


                // Any row tap finishes both indicators. The refresh and load-more listeners below
                // never do.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();

            }
        });


        // Four default items give four identical rows, replacing the adapter's earlier data.
        List<DecoPasCardInfoResp> list = new ArrayList<>();
        list.add(new DecoPasCardInfoResp());
        list.add(new DecoPasCardInfoResp());
        list.add(new DecoPasCardInfoResp());
        list.add(new DecoPasCardInfoResp());

        mAdapter.setNewData(list);

    }

    private void initRefreshView() {
        initRefresh(mRefreshLayout);

        // Applied after initRefresh, so load-more is enabled regardless of initRefresh.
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
        // The refresh layout as a whole is the base class's loading target.
        return mRefreshLayout;
    }

    @Override
    public void onDestroyView() {
        // The isRegistered check covers a view destroyed before initView registered the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregistering before super.onDestroyView stops main-thread events from reaching a
        // fragment whose views are being torn down.
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(DecorationBottomButtonEvent message) {
        if (message == null)
            return;

        // getButtonEventType() must be non-null for this equals call. Any label other than the
        // exact match is ignored.
        if(message.getButtonEventType().equals("标记为已进入社区")){

        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pass_card;
    }
}
