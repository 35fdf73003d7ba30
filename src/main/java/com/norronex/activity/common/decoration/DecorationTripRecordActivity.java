/*
 * Shows trip records as a vertical list in a RecyclerView inside the base coordinator layout. It
 * uses a white toolbar and collapsing bar, a V4_F4 background, and a footer tip under the items.
 * initViewsAndEvents calls initView, which configures the refresh layout, builds an adapter
 * inflating adapter_pass_card per item, adds the footer, attaches the adapter and fills it with
 * four DecoPasCardInfoResp objects created with no arguments. Tapping an item ends any running
 * refresh or load-more on mRefreshLayout.
 */
package com.norronex.activity.common.decoration;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.CustomFooterTipView;
import com.norronex.activity.common.decoration.model.DecoPasCardInfoResp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.aldemex.baseui.ui.BaseCoordinatorLayoutActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class DecorationTripRecordActivity extends BaseCoordinatorLayoutActivity {

  @BindView(R.id.trip_recycler)
  RecyclerView mRecyclerView;

  private BaseQuickAdapter<DecoPasCardInfoResp, BaseViewHolder> mAdapter;

  @Override
  protected int getChildContentViewLayoutId() {
    return R.layout.act_decoration_trip_record;
  }

  @Override
  public CharSequence getTopTitle() {
    return getString(R.string.decoration_trip_tab_record);
  }

  /**
   * The recycler is handed to the base class as the view for its loading state.
   */
  @Override
  protected View getLoadingTargetView() {
    return mRecyclerView;
  }

  @Override
  protected void initViewsAndEvents(Bundle savedInstanceState) {
    initView();
  }

  private void initView() {
    // The toolbar and collapsing bar both get the baseui white colour so they look like one bar,
    // and the coordinator takes V4_F4 behind the list.
    int color = getResources().getColor(com.aldemex.baseui.R.color.white);
    mToolbar.setBackgroundColor(color);
    mCollapsingToolbarLayout.setBackgroundColor(color);
    mCoordinatorLayout.setBackgroundColor(getResources().getColor(R.color.V4_F4));
    // Refresh setup runs before the adapter exists and uses mRefreshLayout, which belongs to the
    // base class.
    initRefreshView();
    mAdapter = new BaseQuickAdapter<DecoPasCardInfoResp, BaseViewHolder>(R.layout.adapter_pass_card) {
      @Override
      protected void convert(BaseViewHolder helper, DecoPasCardInfoResp item) {

      }
    };
    // The footer view is appended below the items, and its 30 px top padding separates the tip
    // from the last card.
    CustomFooterTipView footTip = new CustomFooterTipView(this);
    footTip.setText("—·暂不支持多次分开收费·—")
        .setTextColor(getResources().getColor(R.color.V4_F2))
        .setTextPadding(0, 30, 0, 0);
    mAdapter.addFooterView(footTip.getContentView());
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        // A tap on any item finishes both the refresh and the load-more state, whichever is
        // active.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
      }
    });
    List<DecoPasCardInfoResp> list = new ArrayList<>();
    list.add(new DecoPasCardInfoResp());
    list.add(new DecoPasCardInfoResp());
    list.add(new DecoPasCardInfoResp());
    list.add(new DecoPasCardInfoResp());
    // setNewData replaces the adapter contents with these four objects, so the list shows four
    // adapter_pass_card rows above the footer.
    mAdapter.setNewData(list);
  }

  private void initRefreshView() {
    // Both pull-down refresh and pull-up load-more are enabled on mRefreshLayout, and one listener
    // receives both gestures.
    mRefreshLayout.setEnableRefresh(true);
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
}
