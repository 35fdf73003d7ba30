/*
 * Lists one house's payment records, paging backwards through time in six-month windows. On the
 * first query today is fixed as the end, and getStatTime sets the start 6 × mEndTimeCount months
 * before today. Each success bumps the counter and makes the old start the new end, so windows
 * follow each other without overlap. Empty windows trigger the next query by themselves until the
 * fourth. When one of the first three windows returns rows, a footer is added, and clicking it
 * asks for the next window. After the fourth window the footer says there are no more records, and
 * the empty view shows if nothing was found.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.payment.PaymentBillRecordResult;
import com.norronex.util.TimeUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PaymentPayRecordActivity extends BaseTopBarActivity {

    @BindView(R.id.record_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    View mEmptyLayout;
    private QuickAdapter<PaymentBillRecordResult.RecordInfo> mAdapter;
    private SimpleDateFormat format;
    private String mStartTime;
    private Calendar mCalendar;
    /**
     * Fixed at the first query; every window offset is measured from this instant.
     */
    private Date dateCurrent;
    private String mEndTime;
    /**
     * Number of the window being requested; it is incremented on each success, so it reads 5 once
     * the fourth window has answered.
     */
    private int mEndTimeCount = 1;
    /**
     * Keeps the footer from being attached more than once.
     */
    private boolean hasAddFooterView;//是否已经添加加载更多
    private PaymentData mPaymentData;
    private View mFooterView;
    private TextView mTooterTv;

    public PaymentPayRecordActivity() {
        format = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public CharSequence getTopTitle() {
        return "缴费记录";
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_bill_record_layout;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // If this extra is missing, queryPayRecordList returns at once and nothing loads.
        mPaymentData = (PaymentData) getIntent().getSerializableExtra("INTENT_HOUSE_INFO");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new QuickAdapter<PaymentBillRecordResult.RecordInfo>(R.layout.adapter_item_bill_record_info) {
            @Override
            protected void convert(BaseViewHolder helper, PaymentBillRecordResult.RecordInfo item) {
                // Rows whose type name contains this text show a fixed label instead of an amount.
                if (item.operationTypeName.contains("预缴余额")) {
                    helper.setText(R.id.money, "明细");
                } else {
                    // payAmount is in hundredths: 12345 becomes "¥123.45".
                    helper.setText(R.id.money, "¥" + String.format("%.2f", (item.payAmount / 100f)));
                }
                helper.setText(R.id.type_name, item.operationTypeName);
                // payTime is parsed with "yyyy-MM-dd HH:mm" and reformatted into a long form with
                // year, month and day units.
                String timeStrByFormat = TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(item.payTime, "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日 HH:mm");
                helper.setText(butterknife.R.id.time, timeStrByFormat);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(PaymentPayRecordActivity.this, PaymentPayRecordDetailActivity.class);
                PaymentBillRecordResult.RecordInfo recordInfo = (PaymentBillRecordResult.RecordInfo) baseQuickAdapter.getItem(i);
                intent.putExtra(PaymentPayRecordDetailActivity.PROJECT_CODE, mPaymentData.projectCode);
                intent.putExtra("INTENT_HOUSE_INFO", recordInfo);
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        //添加FooterView
        mFooterView = LayoutInflater.from(this).inflate(R.layout.record_foot_view, null);
        mTooterTv = mFooterView.findViewById(R.id.loader_more);
        mFooterView.findViewById(R.id.loader_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryPayRecordList();
            }
        });
        //初始化时首先查询一次
        queryPayRecordList();
    }

    private void getStatTime() {
        // Resets the calendar first because add changes it in place, so offsets do not pile up.
        // Example: count 3 gives a start 18 months before dateCurrent.
        mCalendar.setTime(dateCurrent);
        //结束时间前六个月的日期
        mCalendar.add(Calendar.MONTH, -6 * mEndTimeCount);
        Date dateEnd = mCalendar.getTime();
        mStartTime = format.format(dateEnd);
    }

    private void queryPayRecordList() {
        if (mPaymentData == null) {
            return;
        }
        // First call only: fixes today as the end of the first window.
        if (mCalendar == null) {
            dateCurrent = new Date();
            mCalendar = Calendar.getInstance();
            mCalendar.setTime(dateCurrent);
            mEndTime = format.format(dateCurrent);
        }
        getStatTime();

        mRxManager.addSubscription(HttpManager.get()
                .getApi(RmApiService.class)
                .getBillRecord(mPaymentData.projectCode, 1, mPaymentData.sevCode, mStartTime, mEndTime), new RxSubscriber<HttpResultNew<PaymentBillRecordResult>>(this) {
            @Override
            protected void onSuccess(HttpResultNew<PaymentBillRecordResult> resultNew) {
                // Counter and end move forward before the emptiness check, so both the empty and
                // the data path see the next window.
                mEndTimeCount++;
                mEndTime = mStartTime;
                PaymentBillRecordResult paymentBillRecordResult = resultNew.getData();
                if (paymentBillRecordResult == null || paymentBillRecordResult.record_list == null || paymentBillRecordResult.record_list.isEmpty()) {
                    // Windows 1–3 came back empty, so the next one is fetched without user action.
                    // Example: window 1 is empty, the count becomes 2, and the query for 12 to 6
                    // months ago follows.
                    if (mEndTimeCount <= 4) {
                        queryPayRecordList();
                    } else if (mEndTimeCount == 5 && mAdapter != null) {//向前查询到最早时间段仍无数据，说明已经无数据了。
                        noMore();
                        if (mAdapter.getData().isEmpty()) {
                            showEmptyView(true);
                        }
                    }
                    return;
                }
                //前三次请求有数据时添加加载更多
                if (mEndTimeCount < 4) {
                    if (!hasAddFooterView) {
                        mAdapter.addFooterView(mFooterView);
                        hasAddFooterView = true;
                    }
                }
                //表示当前为最后一页数据，提示没有更多账单。
                if (mEndTimeCount == 5 && mAdapter != null) {
                    noMore();
                }
                showEmptyView(false);
                mAdapter.addData(paymentBillRecordResult.record_list);
            }

            @Override
            public int getLoadType() {
                // Returns 0 for the first request or while no rows are shown, and 1 otherwise. The
                // subscriber built with this activity reads the value.
                if (mEndTimeCount == 1 || mAdapter.getData().isEmpty()) {
                    return 0;
                }
                return 1;
            }

            @Override
            protected void onFail(Throwable e) {
            }
        });
    }

    private void noMore() {
        if (mTooterTv == null) {
            return;
        }
        mTooterTv.setText("—— 没有更多记录了 ——");
        mTooterTv.setTextColor(getResources().getColor(R.color.V4_F2));
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    private void showEmptyView(boolean show) {
        // Both views come from the binding and may be cleared after unbind, so it returns quietly.
        if (mEmptyLayout == null || mRecyclerView == null) {
            return;
        }
        if (show) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
