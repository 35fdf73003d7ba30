/*
 * Dialog screen that lists the residents of one house and returns the one the user taps. initView
 * reads houseCode from the intent, sets up the list and its click handler, then requests the
 * residents through ApiService. The response fills mData in setDatas, which either shows an empty
 * message or hands the rows to the adapter. A tap puts the resident's id, name and mobile into the
 * result with RESULT_OK and closes the dialog.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norronex.activity.common.BaseDialogActivity;
import com.norronex.adapter.SelectResidentAdapter;
import com.norronex.http.response.ResidentsOfHouseResponse;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.retrofit.core.ApiService;
import com.norronex.util.DisplayUtil;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择呼叫业主页面
 *
 */
public class ResidentSelectDialogActivity extends BaseDialogActivity {

    @BindView(R.id.recycler_view)
    public RecyclerView mListView;
    /**
     * Holds the residents shown in the list; click positions index this list, so it must match
     * what the adapter displays.
     */
    private List<ResidentsResponse.Resident> mData = new ArrayList<>();
    private SelectResidentAdapter mAdapter;
    private String houseCode;


    @Override
    public void initView(View view) {
        houseCode = getIntent().getStringExtra("houseCode");
        mData = new ArrayList<>();
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SelectResidentAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // The row's status icon is shown as a selection mark just before the screen
                // closes.
                ImageView multipleStatusView = view.findViewById(com.aldemex.wyguide.R.id.status_iv);
                multipleStatusView.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                intent.putExtra("id", mData.get(i).id);
                intent.putExtra("name", mData.get(i).name);
                intent.putExtra("mobile", mData.get(i).mobile);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .margin(DisplayUtil.dp2px(20), 0)
                .color(getResources().getColor(com.aldemex.wyguide.R.color.V4_F4))
                .build());
        // Loading starts only after the list, adapter and click listener are ready, so the results
        // have somewhere to go.
        requestResidents();
    }

    private void setDatas(ResidentsOfHouseResponse data){
        // Cleared first so a reload never keeps old rows. A null result then returns with the list
        // empty and no empty message shown.
        mData.clear();
        if (data.getResult() == null)
            return;
        for (ResidentsResponse.Resident resident : data.getResult().customers) {
            mData.add(resident);
        }
        // An empty customer list shows the empty-state text instead of updating the adapter.
        if(mData.isEmpty())
            showEmpty("暂无住户,请添加住户信息", 0, null,null);
        else {
            // Passing mData keeps the adapter rows in the same order as the positions the click
            // handler reads.
            mAdapter.setNewData(mData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据房屋code请求业主
     */
    private void requestResidents() {
            ApiService service = HttpManager.get().getApi(ApiService.class);
            // The call is registered with mRxManager. A failure is ignored, which leaves the list
            // as it was.
            mRxManager.addSubscription(
                    service.getHouseOfResident(houseCode), new RxSubscriber<ResidentsOfHouseResponse>(this) {
                        @Override
                        protected void onSuccess(ResidentsOfHouseResponse response) {
                            setDatas(response);
                        }

                        @Override
                        protected void onFail(Throwable e) {

                        }

                        @Override
                        public int getLoadType() {
                            return 0;
                        }
                    });
    }

    @Override
    protected View getLoadingTargetView() {
        return mListView;
    }

    @Override
    public CharSequence getDialogTitle() {
        return getResources().getString(com.aldemex.wyguide.R.string.select_resident);
    }

    @Override
    public boolean isShowSureTv() {
        // No confirm button is shown; tapping a row is what makes the choice.
        return false;
    }

    @Override
    public int getChildViewID() {
        return com.aldemex.wyguide.R.layout.act_resident_dialog;
    }
}
