/*
 * Shows the phone-binding records for the staff member given by the "type" and "id" intent extras,
 * fetched from a remote endpoint. initViews wires the adapter to the shared bindListBean list and
 * then calls refresh. refresh clears the list, shows the spinner and calls getHttpData. The
 * response, or null on failure, goes to showHandyLifeData, which appends the rows, stops the
 * spinner and shows or hides the warning banner.
 */
package com.norronex.checkin;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.warn)
    TextView warn;
    @BindView(R.id.warn_layout)
    LinearLayout warnLayout;
    private RecyclerView mRecyclerView = null;
    private BindPhoneRecordsAdapter bindPhoneRecordsAdapter;
    /**
     * Backing list shared by reference with the adapter: refresh clears it and showHandyLifeData
     * appends to it, so the adapter only needs notifyDataSetChanged to show the change.
     */
    private List<BindPhoneRecordResult.BindListBean> bindListBean = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String type = null;
    private String id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bind_phone_records);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_my_bind_phone_record);
        // Both extras are passed unchanged as request values to getBindPhoneRecords; either is
        // null if the caller did not supply it.
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        initViews();
    }

    private void getHttpData() {
        String urlPath = HttpApiConfig.rmHost + "rm/api/app/staffs/getBindRecords";
        // The request runs on the IO scheduler and its callbacks run on the main thread, so
        // showHandyLifeData can update views directly.
        HttpCall.getApiService().getBindPhoneRecords(urlPath, type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BindPhoneRecordResult>(this) {
                    @Override
                    public void onSuccess(BindPhoneRecordResult bindPhoneRecordResult) {
                        showHandyLifeData(bindPhoneRecordResult);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Passing null after the base failure handling still stops the spinner and
                        // re-enables load-more, but leaves the list and the warning views as they
                        // were.
                        showHandyLifeData(null);
                    }
                });
    }

    /**
     * Appends rather than replaces, so it relies on refresh having cleared the list first; a
     * response that arrived without a prior clear would add its rows after the existing ones.
     */
    public void showHandyLifeData(BindPhoneRecordResult bindPhoneRecordResult) {
        bindPhoneRecordsAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (bindPhoneRecordResult != null) {
            bindListBean.addAll(bindPhoneRecordResult.getBindList());
            bindPhoneRecordsAdapter.notifyDataSetChanged();
            // The banner text and its container are shown only for a non-empty warning and hidden
            // otherwise, so a warning from an earlier load disappears on the next successful one.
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

    private void refresh() {
        bindListBean.clear();
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more stays off while the request is pending and is switched back on in
        // showHandyLifeData, on both success and failure.
        bindPhoneRecordsAdapter.setEnableLoadMore(false);
        getHttpData();
    }

    protected void initViews() {
        bindPhoneRecordsAdapter = new BindPhoneRecordsAdapter(bindListBean);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider_color)
                .size((DensityUtil.dip2px(8)))
                .build());
        mRecyclerView.setAdapter(bindPhoneRecordsAdapter);
        bindPhoneRecordsAdapter.setPreLoadNumber(3);
        bindPhoneRecordsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        // The swipe layout must be looked up before this first refresh, because refresh calls
        // setRefreshing on it straight away.
        refresh();
    }


    /**
     * Binds one record per bind_phone_list_item row: bind label, date, device model, device ID and
     * the binding description.
     */
    public class BindPhoneRecordsAdapter extends BaseQuickAdapter<BindPhoneRecordResult.BindListBean, BaseViewHolder> {
        public BindPhoneRecordsAdapter(List<BindPhoneRecordResult.BindListBean> data) {
            super(R.layout.bind_phone_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BindPhoneRecordResult.BindListBean item) {
            helper.setText(R.id.bind_times_index, item.getBindText());
            helper.setText(R.id.bind_time, item.getBindDate());
            helper.setText(R.id.phone_model, item.getDeviceModel());
            helper.setText(R.id.phone_SN, item.getDeviceID());
            helper.setText(R.id.change_phone, item.getBindDesc());
            // Recycled rows must be shown again when the description is present
            helper.setGone(R.id.change_phone_layout, !TextUtils.isEmpty(item.getBindDesc()));
        }
    }
}
