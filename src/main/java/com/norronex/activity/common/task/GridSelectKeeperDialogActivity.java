/*
 * Dialog-style activity that lists the grids for a project and returns the one tapped to its
 * caller. initView sets up the list, then fetches grids for the "projectCode" extra. setDatas
 * fills two parallel lists: the grid objects, and their names, which the adapter displays. A tap
 * returns the grid at the same index as the "gridKeeper" extra with RESULT_OK and closes the
 * dialog; an empty result shows a "no grid" message instead.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.BaseDialogActivity;
import com.norronex.http.response.GridKeeperResponse;
import com.norronex.retrofit.core.ApiService;
import com.norronex.util.DisplayUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GridSelectKeeperDialogActivity extends BaseDialogActivity {


    @BindView(R.id.recycler_view)
    public RecyclerView mListView;


    /**
     * mData and grids are kept in the same order, so a row's position in the adapter also indexes
     * its grid object.
     */
    private List<String> mData = new ArrayList<String>();

    private QuickAdapter<String> mAdapter;


    private List<GridKeeperResponse.Result> grids = new ArrayList<>();

    @Override
    public int getChildViewID() {
        return com.aldemex.wyguide.R.layout.act_resident_dialog;
    }

    @Override
    public boolean isShowSureTv() {
        return false;
    }

    @Override
    public CharSequence getDialogTitle() {
        return getResources().getString(com.aldemex.wyguide.R.string.select_grid);
    }

    @Override
    public void initView(View view) {
        mData = new ArrayList<>();

        mAdapter = new QuickAdapter<String>(com.aldemex.wyguide.R.layout.adapter_item_task_type2) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {

                TextView textView = holder.getView(R.id.text);
                textView.setSingleLine(true);
                textView.setText(s);

                // The radio mark is hidden on every row and only shown on the tapped row just
                // before the screen finishes.
                View radio = holder.getView(com.valletra.R.id.radio);
                ((ImageView) radio).setVisibility(View.GONE);
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Divider lines are inset 20dp on the left and 0 on the right.
        mListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(DisplayUtil.dp2px(20), 0).color(getResources().getColor(com.aldemex.wyguide.R.color.V4_F4)).build());

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ImageView radio = view.findViewById(com.valletra.R.id.radio);
                radio.setVisibility(View.VISIBLE);

                Intent intent = new Intent();
                // Relies on grids and the displayed names sharing order; position 2 returns the
                // third grid fetched.
                intent.putExtra("gridKeeper", grids.get(position));

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        String projectCode = getIntent().getStringExtra("projectCode");
        requestGrids(projectCode);

    }

    private void requestGrids(String projectCode){
        ApiService api = HttpManager.get().getApi(ApiService.class);
        mRxManager.addSubscription(api.getKeeperGrid(projectCode), new RxSubscriber<GridKeeperResponse>(this) {


            @Override
            protected void onSuccess(GridKeeperResponse response) {
                // A null response counts as no grids; a response whose result list is empty is
                // handled in setDatas.
                if (response != null) {
                    setDatas(response.getResult());
                    mAdapter.notifyDataSetChanged();
                } else {
                    GridSelectKeeperDialogActivity.this.showEmpty("暂无所属网格",0,null,null);
                }

            }

            @Override
            public int getLoadType() {
                return 0;
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return mListView;
    }

    private void setDatas(List<GridKeeperResponse.Result> result){
        // Both lists are cleared before refilling, so a repeated fetch replaces the rows rather
        // than appending to them. addAll throws NullPointerException if result is null.
        mData.clear();
        grids.clear();
        grids.addAll(result);

        for(GridKeeperResponse.Result grid : grids){
            mData.add(grid.name);
        }
        mAdapter.setNewData(mData);
        mAdapter.notifyDataSetChanged();

        // With zero grids the list stays empty and the "no grid" message is shown.
        if(mData==null||mData.isEmpty()){
            showEmpty("暂无所属网格",0,null,null);
        }
    }

}
