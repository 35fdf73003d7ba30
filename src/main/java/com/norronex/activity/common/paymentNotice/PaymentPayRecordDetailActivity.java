/*
 * Shows the details of one payment record: the amount, time and operation type passed in through
 * the intent are displayed first, then the bill lines for the record's serial number are fetched
 * and shown grouped by billing cycle, newest first. initView fills the header and builds the
 * RecyclerView adapter, then calls getDetailData. That method's success callback sorts the lines
 * and groups them into PaymentDetail rows with the help of filter. Each row's nested ListView is
 * filled through bindBillItemData and getListAdapter. The summed line amount, kept in
 * mDetailAmount, either replaces the header amount or decides whether a mismatch tip or an empty
 * tip is shown.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.result.payment.PaymentBillRecordDetail;
import com.norronex.retrofit.result.payment.PaymentBillRecordResult;
import com.norronex.retrofit.result.payment.PaymentDetail;
import com.norronex.util.TimeUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.libvanke.adapter.CommonAdapter;
import com.aldemex.libvanke.adapter.ViewHolder;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 缴费记录详情：按账期分组显示 bill_list 中的账单明细，bill_list 为空时直接提示。
 */
public class PaymentPayRecordDetailActivity extends BaseTopBarActivity {

    /**
     * Intent extra key under which callers pass the project code; it is read in initView and sent
     * with the detail request.
     */
    public static String PROJECT_CODE = "PROJECT_CODE";
    @BindView(com.aldemex.wyguide.R.id.detail_money)
    TextView mDetailMoney;
    @BindView(com.aldemex.wyguide.R.id.detail_time)
    TextView mDetailTime;
    @BindView(com.aldemex.wyguide.R.id.detail_type)
    TextView mDetailType;

    /**
     * Record passed in under the "INTENT_HOUSE_INFO" extra; its payAmount, payTime,
     * operationTypeName and paySerialNumber drive both the header and the request.
     */
    private PaymentBillRecordResult.RecordInfo mRecordInfo;
    @BindView(com.aldemex.wyguide.R.id.detail_bill_tip)
    TextView mTip;
    @BindView(com.aldemex.wyguide.R.id.detail_bill_null_tip)
    TextView mEmptyTip;

    private LayoutInflater mLayoutInflater;
    private String mProjectCode;
    /**
     * Running sum of billCharge over every line whose sourceType is not "2", in the same
     * hundredths unit as payAmount; it starts at zero and is only ever added to.
     */
    private int mDetailAmount;

    @Override
    protected int getChildContentViewLayoutID() {
        return com.aldemex.wyguide.R.layout.act_bill_record_detail_layout;
    }

    @Override
    public CharSequence getTopTitle() {
        return "缴费详情";
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }


    @Override
    protected View getLoadingTargetView() {
        return mContentLayout;
    }


    private void initView() {
        // mRecordInfo must be non-null, since its fields are dereferenced right away and again in
        // getDetailData.
        mRecordInfo = (PaymentBillRecordResult.RecordInfo) getIntent().getSerializableExtra("INTENT_HOUSE_INFO");
        mProjectCode = getIntent().getStringExtra(PROJECT_CODE);

        // Amounts are integers in hundredths of the shown unit, so 12345 becomes "¥123.45".
        mDetailMoney.setText("¥" + String.format("%.2f", mRecordInfo.payAmount / 100f));
        // payTime is parsed with the pattern yyyy-MM-dd HH:mm and re-rendered with the localized
        // year, month, day and time pattern.
        String time = TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(mRecordInfo.payTime,
                "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日 HH:mm");
        mDetailTime.setText(time);
        mDetailType.setText(mRecordInfo.operationTypeName);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mLayoutInflater = LayoutInflater.from(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Each PaymentDetail row shows its billing cycle, the group total and a nested list of its
        // lines; the rows come from datas through setNewData.
        mAdapter = new QuickAdapter<PaymentDetail>(com.aldemex.wyguide.R.layout.adapter_item_payment_record_detail) {
            @Override
            protected void convert(BaseViewHolder helper, final PaymentDetail item) {

                // The cycle id is parsed as yyyyMM, so the row header shows year and month only.
                helper.setText(com.aldemex.wyguide.R.id.detail_type_name,
                        TimeUtil.getTimeStrByFormat(TimeUtil.getMillionLongTime(item.time, "yyyyMM"),
                                "yyyy年MM月"));
                helper.setText(com.aldemex.wyguide.R.id.detail_type_value, "¥" + String.format("%.2f", item.bill / 100f));
                ListView listView = helper.getView(com.aldemex.wyguide.R.id.list_view);
                // Whether the nested list appears depends on the item's isExpand flag as well as
                // its lines; see bindBillItemData.
                bindBillItemData(listView, item);

            }


        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        getDetailData();
    }

    private void bindBillItemData(ListView listView, PaymentDetail detailData) {
        List<PaymentBillRecordDetail.RecordDetailInfo> detailInfos = detailData.billList;
        // The nested list is hidden when there are no lines or the row is not expanded; otherwise
        // a new adapter is built on every bind, so a recycled row never keeps an earlier group's
        // lines.
        if (detailInfos == null || detailInfos.isEmpty() || !detailData.isExpand) {
            listView.setVisibility(View.GONE);
        }else {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(getListAdapter(listView.getContext(), detailInfos));
        }
    }

    private CommonAdapter<PaymentBillRecordDetail.RecordDetailInfo> getListAdapter(Context context,
                                                                                   List<PaymentBillRecordDetail
                                                                                           .RecordDetailInfo>
                                                                                           itemList) {

        return new CommonAdapter<PaymentBillRecordDetail.RecordDetailInfo>(context, com.aldemex.wyguide.R.layout
                .payment_record_detail_expand,
                itemList) {
            @Override
            protected void convert(ViewHolder holder, PaymentBillRecordDetail.RecordDetailInfo item, int position) {
                // A negative charge marks a reversed line: the name gets a suffix and the value
                // keeps its sign, so -500 shows as "¥-5.00".
                if (item.billCharge < 0) {
                    holder.setText(com.aldemex.wyguide.R.id.detail_content_name, item.typeName + " (营账已返销)");
                }else {
                    holder.setText(com.aldemex.wyguide.R.id.detail_content_name, item.typeName);
                }
                holder.setText(com.aldemex.wyguide.R.id.detail_content_value, "¥" + String.format("%.2f", item.billCharge / 100f));
            }
        };
    }

    private QuickAdapter<PaymentDetail> mAdapter;

    /**
     * Requests the lines for the record's paySerialNumber within mProjectCode; onFail adds no
     * handling of its own.
     */
    private void getDetailData() {
        mRxManager.addSubscription(HttpManager.get().getApi(RmApiService.class)
                .getBillRecordDetail(mProjectCode, mRecordInfo.paySerialNumber),
                new RxSubscriber<HttpResultNew<PaymentBillRecordDetail>>(this) {
                    @Override
                    protected void onFail(Throwable e) {
                    }

                    @Override
                    protected void onSuccess(HttpResultNew<PaymentBillRecordDetail> httpResultNew) {
                        List<PaymentBillRecordDetail.RecordDetailInfo> billList = httpResultNew.getData().bill_list;

                        // With no lines the page switches to the empty state, and neither datas
                        // nor mDetailAmount is changed.
                        if (billList == null || billList.isEmpty()) {
                            showEmpty("该订单已在营账返销，不支持查看明细", com.aldemex.wyguide.R.mipmap.icon_empty_contentx, null, null);
                            return;
                        }

                        restore();

                        // Lines are sorted in descending order by billingCycleId parsed as an int,
                        // so "202403" comes before "202401"; every id must be numeric or parseInt
                        // throws. Groups are created in loop order, so the rows come out newest
                        // cycle first.
                        if (billList.size() > 1) {
                            // 按账期逆序
                            Collections.sort(billList,
                                    new Comparator<PaymentBillRecordDetail.RecordDetailInfo>() {
                                        @Override
                            public int compare(PaymentBillRecordDetail.RecordDetailInfo o1,
                                               PaymentBillRecordDetail.RecordDetailInfo o2) {
                                return Integer.parseInt(o2.billingCycleId)
                                        - Integer.parseInt(o1.billingCycleId);
                            }
                        });

                        }
                        /**
                         * 跳过 sourceType 为 "2" 的账单，其余累计金额并按账期分组
                         */
                        List<String> sourcePayList = new ArrayList<>();

                        // Example: given lines (202403, type "1", 1000), (202403, type "2", 300)
                        // and (202401, type "1", 500), mDetailAmount grows by 1500 and two rows
                        // are built: 202403 with bill 1000 and one line, then 202401 with bill
                        // 500. A cycle whose lines are all type "2" gets no row.
                        for (int i = 0; i < billList.size(); i++) {
                            PaymentBillRecordDetail.RecordDetailInfo info = billList.get(i);
                            String time = info.billingCycleId;
                            // sourceType must be non-null, since equals is called on it.
                            if (info.sourceType.equals("2")) {
                                continue;
                            }else {
                                mDetailAmount = mDetailAmount + info.billCharge;
                            }
                            // sourcePayList holds each cycle seen so far, so a group is built only
                            // at the first line of a cycle; filter then collects all of that
                            // cycle's lines at once.
                            if (!sourcePayList.contains(time)) {
                                sourcePayList.add(time);
                                PaymentDetail bill = new PaymentDetail();
                                List<PaymentBillRecordDetail.RecordDetailInfo> filterList = filter(bill, billList
                                        , time);
                                bill.time = time;
                                bill.billList = filterList;
                                datas.add(bill);
                            }

                        }

                        // For records whose operation type name contains this phrase, the header
                        // amount is replaced by the summed line amount.
                        if (mRecordInfo.operationTypeName.contains("预缴余额")) {
                            if (mDetailMoney != null) {
                                mDetailMoney.setText("¥" + String.format("%.2f", mDetailAmount / 100f));
                            }
                        }else {


                            /**
                             * 缴费和账单金额有出入
                             */
                            if (mDetailAmount > 0 && mRecordInfo.payAmount > mDetailAmount) {
                                // This branch runs when the lines sum to more than zero but to
                                // less than the payment, e.g. payAmount 2000 against 1500; the tip
                                // is shown and the list visibility is left unchanged.
                                if (mTip != null) {
                                    mTip.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if (mTip != null) {
                                    mTip.setVisibility(View.GONE);
                                }
                                /**
                                 * 缴费小于实收
                                 */
                                if (mRecordInfo.payAmount < mDetailAmount) {
                                    // Lines that exceed the payment, e.g. 1500 against 1000, hide
                                    // the list and show mEmptyTip instead; equal amounts keep the
                                    // list visible.
                                    mRecyclerView.setVisibility(View.GONE);
                                    mEmptyTip.setVisibility(View.VISIBLE);
                                }else {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mEmptyTip.setVisibility(View.GONE);
                                }
                            }
                        }


                        // datas is a field that is appended to on each success, and this call
                        // hands the whole list to the adapter.
                        mAdapter.setNewData(datas);
                    }

                    @Override
                    public int getLoadType() {
                        return 0;
                    }

                });
    }

    /**
     * Rows for the outer adapter, in the order getDetailData built them.
     */
    private List<PaymentDetail> datas = new ArrayList<>();


    /**
     * Collects one cycle's lines, skipping sourceType "2", and adds their charges onto whatever
     * detail.bill already holds. For the example in getDetailData with time "202403", it returns
     * one line and raises bill by 1000.
     */
    public List<PaymentBillRecordDetail.RecordDetailInfo> filter(PaymentDetail detail,
                                                                 List<PaymentBillRecordDetail.RecordDetailInfo> list,
                                                                 String time) {
        List<PaymentBillRecordDetail.RecordDetailInfo> filterList = new ArrayList<>();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                PaymentBillRecordDetail.RecordDetailInfo info = list.get(i);
                if (info.sourceType.equals("2")) {
                    continue;
                }
                if (time.equals(info.billingCycleId)) {
                    detail.bill += info.billCharge;
                    filterList.add(info);
                }
            }
        }
        return filterList;
    }

    @BindView(com.aldemex.wyguide.R.id.detail_recycler)
    RecyclerView mRecyclerView;
    /**
     * content_layout comes from the io.rong.imkit R class, unlike the other ids, and is the view
     * getLoadingTargetView returns.
     */
    @BindView(R.id.content_layout)
    View mContentLayout;

}
