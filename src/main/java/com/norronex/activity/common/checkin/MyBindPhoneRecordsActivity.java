/*
 * Shows a server-supplied list of phone-binding records, with pull-to-refresh and an optional
 * warning banner. onCreate reads the "type" and "id" extras and then calls initViews. initViews
 * builds the adapter over the shared list bindListBean and wires the swipe layout before the first
 * refresh, because refresh uses both. refresh empties the list, shows the spinner, turns load-more
 * off and calls getHttpData. The request runs on an io thread, and its result comes back on the
 * main thread in showHandyLifeData, which stops the spinner, turns load-more back on and appends
 * the rows.
 */
package com.norronex.activity.common.checkin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.BindPhoneRecordResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyBindPhoneRecordsActivity extends BaseActivity {

    private RecyclerView mRecyclerView = null;
    /**
     * The adapter is given this same list instance, so rows change only by mutating it and calling
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private List<BindPhoneRecordResult.BindListBean> bindListBean = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BindPhoneRecordsAdapter bindPhoneRecordsAdapter;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.warn)
    TextView warn;
    @BindView(R.id.warn_layout)
    LinearLayout warnLayout;

    /**
     * Both values come from intent extras and are null when the extra is absent; they are sent
     * unchanged as arguments of getBindPhoneRecords.
     */
    private String type = null;
    private String id = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bind_phone_records);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_my_bind_phone_record);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        initViews();
    }

    private void getHttpData() {
        String url = HttpApiConfig.getNewRmHost() + "api/app/staffs/getBindRecords";
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they may touch views.
        HttpCall.getApiService().getBindPhoneRecords(url, type, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BindPhoneRecordResult>(MyBindPhoneRecordsActivity.this) {
                    @Override
                    public void onSuccess(BindPhoneRecordResult bindPhoneRecordResult) {
                        showHandyLifeData(bindPhoneRecordResult);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Passing null still stops the spinner and turns load-more back on; the
                        // list stays as refresh left it, which is empty.
                        showHandyLifeData(null);
                    }
                });
    }

    /**
     * Appends rather than replaces, so it relies on refresh having cleared the list first; with a
     * null result the warning views keep whatever visibility they had.
     */
    public void showHandyLifeData(BindPhoneRecordResult bindPhoneRecordResult) {
        bindPhoneRecordsAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (bindPhoneRecordResult != null) {
            bindListBean.addAll(bindPhoneRecordResult.getBindList());
            bindPhoneRecordsAdapter.notifyDataSetChanged();
            // An empty or null warning text hides both the text view and its container; otherwise
            // both are shown.
            if (!TextUtils.isEmpty(bindPhoneRecordResult.getWarningDesc())) {
                warn.setText(bindPhoneRecordResult.getWarningDesc());
                warn.setVisibility(View.VISIBLE);
                warnLayout.setVisibility(View.VISIBLE);
            } else {
                warn.setVisibility(View.GONE);
                warnLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clearing and notifying before the request removes stale rows at once, and load-more stays
     * off until the response arrives.
     */
    private void refresh() {
        bindListBean.clear();
        bindPhoneRecordsAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(true);
        bindPhoneRecordsAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getHttpData();
    }

    protected void initViews() {
        bindPhoneRecordsAdapter = new BindPhoneRecordsAdapter(bindListBean);
        mRecyclerView = findViewById(R.id.recyclerView);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this).
                colorResId(com.aldemex.baseui.R.color.divider_color).
                size(DensityUtil.dip2px(8f)).build();
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(bindPhoneRecordsAdapter);
        // Load-more fires when three items remain below the visible end of the list.
        bindPhoneRecordsAdapter.getLoadMoreModule().setPreLoadNumber(3);
        bindPhoneRecordsAdapter.setAnimationEnable(true);
        bindPhoneRecordsAdapter.setAdapterAnimation(new AlphaInAnimation());
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
        // Starts the first load, so the screen fetches data without a pull gesture.
        refresh();
    }

    /**
     * It implements LoadMoreModule so that getLoadMoreModule, which the activity calls, returns a
     * module.
     */
    public class BindPhoneRecordsAdapter extends BaseQuickAdapter<BindPhoneRecordResult.BindListBean, BaseViewHolder>
            implements LoadMoreModule {

        public BindPhoneRecordsAdapter(List<BindPhoneRecordResult.BindListBean> data) {
            super(R.layout.bind_phone_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BindPhoneRecordResult.BindListBean item) {
            helper.setText(R.id.bind_times_index, item.getBindText())
                    .setText(R.id.bind_time, item.getBindDate())
                    .setText(R.id.phone_model, item.getDeviceModel())
                    .setText(R.id.phone_SN, item.getDeviceID())
                    .setText(R.id.change_phone, item.getBindDesc());
            if (TextUtils.isEmpty(item.getBindDesc())) {
                helper.setGone(R.id.change_phone_layout, false);
            }
        }
    }
}
