/*
 * Shows a house's unpaid months as a timeline list. The house is picked by the code in the
 * starting intent, and the selected months always run from lastIndex to the end of the list. Data
 * is fetched on each resume and on the refresh button; each fetch replaces the list and recomputes
 * the totals. Tapping a row moves lastIndex, redraws the list and recomputes the totals. Submit
 * passes the selected months, their totals and the house and project fields to
 * PropertyReceiptActivity.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.PaymentMonthListResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentDetailForReceiptActivity01 extends BaseActivity {

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycler;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.total_month)
    TextView totalMonth;
    @BindView(R.id.submit)
    TextView submit;

    private MyAdapter myAdapter;
    private ArrayList<PaymentMonthListResult.ArrearDetailBean> mDataSet = new ArrayList<>();
    private Toolbar toolbar;
    private String id;
    /**
     * Index of the first selected row; rows from here to the end are selected, and a value equal
     * to the list size means none is selected. It starts at 0, so every row is selected on first
     * load.
     */
    private int lastIndex = 0;
    PaymentMonthListResult paymentMonthList;
    /**
     * Sum of the selected monthly charges in hundredths (shown divided by 100) and the count of
     * selected months; getTotalMoney rebuilds both and submit reads both.
     */
    int totalMoneyValue = 0;
    int totalMonthValue = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail_for_receipt);
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.refresh)
    public void refresh() {
        getHttpData(id);
    }


    /**
     * Replaces the whole list with the server's arrear details and keeps lastIndex unless it no
     * longer points at a row; a null result leaves the list and totals unchanged.
     */
    private void getHttpData(String id) {
        HttpCall.getApiService().getPaymentMonthList(id).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<PaymentMonthListResult>(mContext) {
                    @Override
                    public void onSuccess(PaymentMonthListResult paymentMonthListResult) {
                        if (paymentMonthListResult != null) {
                            paymentMonthList = paymentMonthListResult;
                            mDataSet.clear();
                            mDataSet.addAll(paymentMonthList.getArrear_detail());
                            myAdapter.notifyDataSetChanged();
                            // A selection past the new list's end falls back to 0, so every month
                            // becomes selected. This includes the none-selected value equal to the
                            // size: lastIndex 3 with 3 rows becomes 0.
                            if (lastIndex > mDataSet.size() || lastIndex == mDataSet.size()) {
                                lastIndex = 0;
                            }
                            getTotalMoney();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects payments made on the receipt screen; id is
        // already set because onCreate runs initViews first.
        getHttpData(id);
    }

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("欠费详情");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myAdapter = new MyAdapter(mDataSet);

        mRecycler.setLayoutManager(manager);
        mRecycler.setAdapter(myAdapter);

        id = getIntent().getStringExtra("HOUSE_CODE");

        // Keeps the selection a tail of the list. Tapping a row at or after lastIndex deselects
        // everything up to and including that row, and tapping an earlier row selects from there
        // onward. With five rows and lastIndex 0, tapping row 2 gives 3 (rows 3 and 4 selected),
        // and tapping row 1 then gives 1. With lastIndex 4, tapping row 4 gives 5, so no row is
        // selected.
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != lastIndex) {
                if (position > lastIndex) {
                    lastIndex = position + 1;
                } else {
                    lastIndex = position;
                }
            } else {
                lastIndex = position + 1;
            }
            // Every row is redrawn because each row's marker colours depend on lastIndex.
            myAdapter.notifyDataSetChanged();
            getTotalMoney();

        });
    }

    /**
     * Counts and sums the selected tail. For example, lastIndex 1 over charges 500, 1250 and 800
     * gives 2 months and 2050, shown as ￥ 20.5.
     */
    private void getTotalMoney() {
        totalMoneyValue = 0;
        totalMonthValue = 0;
        for (int index = lastIndex; index < mDataSet.size(); index++) {
            totalMonthValue++;
            totalMoneyValue += mDataSet.get(index).getMonth_charge();
        }
        totalMoney.setText("合计：￥ " + ((float) totalMoneyValue / 100));
        totalMonth.setText("" + totalMonthValue);
    }


    public class MyAdapter extends BaseQuickAdapter<PaymentMonthListResult.ArrearDetailBean, BaseViewHolder> {


        public MyAdapter(List<PaymentMonthListResult.ArrearDetailBean> data) {
            super(R.layout.item_payment_detail_for_receipt, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentMonthListResult.ArrearDetailBean item) {
            // A billing month of 0 marks older carried-over arrears. Any other value is read as
            // seconds since the epoch, so it is multiplied by 1000 to get milliseconds.
            if (item.getBilling_month() == 0) {
                helper.setText(R.id.tv_time, "历史欠款");
            } else {
                helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy年MM月").format(new Date(item.getBilling_month() * 1000L)));
            }
            helper.setText(R.id.tv_content, (float) item.getMonth_charge() / 100 + "元");
            // Rows before lastIndex are drawn grey and unselected, the rest green and selected.
            // The first selected row gets a grey line above it, so the colour changes at the
            // boundary. The first row has no line above it and the last row none below.
            int position = helper.getLayoutPosition();
            PaymentDetailTimeLineMarker marker = helper.getView(R.id.item_time_line_mark);
            if (position < lastIndex) {
                marker.setMarkerDrawable(mContext.getResources().getDrawable(R.drawable.pic_btn_unselected2));
                marker.setBeginLine(mContext.getResources().getDrawable(R.drawable.grey_line));
                marker.setEndLine(mContext.getResources().getDrawable(R.drawable.grey_line));
            } else {
                marker.setMarkerDrawable(mContext.getResources().getDrawable(R.drawable.pic_btn_selected));
                marker.setBeginLine(mContext.getResources().getDrawable(R.drawable.green_line));
                marker.setEndLine(mContext.getResources().getDrawable(R.drawable.green_line));
            }
            if (position == lastIndex) {
                marker.setBeginLine(mContext.getResources().getDrawable(R.drawable.grey_line));
            }
            if (position == 0) {
                marker.setBeginLine(null);
            } else if (position == mDataSet.size() - 1) {
                marker.setEndLine(null);
            }
            LinearLayout linearLayout = helper.getView(R.id.item_detail_layout);
            // Views are recycled, so fee rows from an earlier bind are cleared first. Then one
            // PaymentDetailItemLayout is added per fee type, showing its charge divided by 100.
            linearLayout.removeAllViews();
            for (PaymentMonthListResult.ArrearDetailBean.TypesBean typesBean : item.getTypes()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                PaymentDetailItemLayout paymentDetailItemLayout = new PaymentDetailItemLayout(mContext);
                paymentDetailItemLayout.setPaymentItemName(typesBean.getType_name());
                paymentDetailItemLayout.setPaymentItemCharge((float) typesBean.getCharge() / 100 + "元");
                paymentDetailItemLayout.setLayoutParams(params);
                linearLayout.addView(paymentDetailItemLayout);
            }
        }


    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Stops when the selected total is zero, which includes the case where no month is
        // selected.
        if (totalMoneyValue == 0) {
            ToastUtil.toast(this, "未选择缴费月份", Toast.LENGTH_SHORT);
            return;
        }
        ArrayList<PaymentMonthListResult.ArrearDetailBean> refreshData = new ArrayList<>();
        for (int i = lastIndex; i < mDataSet.size(); i++) {
            refreshData.add(mDataSet.get(i));
        }
        Intent intent = new Intent(this, PropertyReceiptActivity.class);
        intent.putParcelableArrayListExtra("mDataSet", refreshData);
        intent.putExtra("id", id);
        intent.putExtra("totalMoneyValue", totalMoneyValue);
        intent.putExtra("totalMonthValue", totalMonthValue);
        intent.putExtra("house_name", paymentMonthList.getHouse_name());
        intent.putExtra("house_code",paymentMonthList.getHouse_code());
        intent.putExtra("project_name", paymentMonthList.getProject_name());
        intent.putExtra("project_code", paymentMonthList.getProject_code());
        // If PropertyReceiptActivity is already in the task, the activities above it are finished
        // rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
