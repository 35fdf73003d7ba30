/*
 * Lets the user choose which unpaid months of a house to pay, totals them, and opens
 * PropertyReceiptActivity with the chosen months. The month list comes from getPaymentMonthList on
 * every resume and on refresh and is held in mDataSet, which MyAdapter displays. The selection is
 * always a suffix of the list. lastIndex is the first selected row and every row from it to the
 * end is selected, so row clicks, the totals, the timeline drawing and submit all work from that
 * one index.
 */
package com.norronex.activity.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class PaymentDetailForReceiptActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecycler;

    private Toolbar toolbar;

    private String id;

    @BindView(R.id.total_money)
    TextView totalMoney;

    @BindView(R.id.total_month)
    TextView totalMonth;

    @BindView(R.id.submit)
    TextView submit;

    private MyAdapter myAdapter;

    private ArrayList<PaymentMonthListResult.ArrearDetailBean> mDataSet = new ArrayList<>();

    /**
     * Range 0 to mDataSet.size(), where equal to the size means nothing is selected. Starting at 0
     * selects every month on the first load.
     */
    private int lastIndex = 0;

    /**
     * Sum of month_charge over the selected rows in raw units, which the display divides by 100;
     * recomputed by getTotalMoney.
     */
    int totalMoneyValue = 0;

    int totalMonthValue = 0;

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail_for_receipt);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Submit reads house and project fields from this reply. A nonzero total can only come from a
     * loaded list, so the field is set whenever submit gets past its zero check.
     */
    PaymentMonthListResult paymentMonthList;

    @OnClick(R.id.refresh)
    public void refresh(){
        getHttpData(id);
    }

    private void getHttpData(String id) {
        HttpCall.getApiService().getPaymentMonthList(id)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<PaymentMonthListResult>(mContext) {
                    @Override
                    public void onSuccess(PaymentMonthListResult paymentMonthListResult) {
                        if(paymentMonthListResult!=null){
                            paymentMonthList = paymentMonthListResult;
                            mDataSet.clear();
                            mDataSet.addAll(paymentMonthListResult.getArrear_detail());
                            myAdapter.notifyDataSetChanged();
                            // An index at or past the new size would count nothing, so it is reset
                            // to 0 and every month is selected again, including after an empty
                            // selection; a smaller index is kept.
                            if(lastIndex>mDataSet.size()){
                                lastIndex = 0;
                            }else if(lastIndex==mDataSet.size()){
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
        getHttpData(id);
    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("欠费详情");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myAdapter = new MyAdapter(mDataSet);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(myAdapter);
        id = getIntent().getStringExtra("HOUSE_CODE");

        // Clicking an unselected row (above lastIndex) selects it and everything below it;
        // clicking a selected row deselects it and everything above. With 5 rows and lastIndex 0,
        // clicking 2 gives 3 (rows 3–4); clicking 1 then gives 1 (rows 1–4); clicking 1 again
        // gives 2.
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(position!=lastIndex){
                lastIndex = position>lastIndex?position+1:position;
            }else{
                lastIndex = position+1;
            }
            // All rows are redrawn because each row's marker depends on lastIndex.
            myAdapter.notifyDataSetChanged();
            getTotalMoney();
        });
    }

    private void getTotalMoney() {
        totalMoneyValue = 0;
        totalMonthValue = 0;
        // Charges 12050 and 8000 from lastIndex onward give 2 months and 20050, shown as 合计：￥
        // 200.5.
        for (int i = lastIndex; i < mDataSet.size(); i++) {
            totalMonthValue++;
            totalMoneyValue += mDataSet.get(i).getMonth_charge();
        }
        totalMoney.setText("合计：￥ " + (Float) (totalMoneyValue / 100f));
        totalMonth.setText("" + totalMonthValue);
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // The check is on the amount, not the count, so selected months whose charges sum to 0 are
        // refused as well.
        if(totalMoneyValue == 0){
            ToastUtil.toast(this,"未选择缴费月份",0);
        }else if(totalMoneyValue > 999999){
            ToastUtil.toast(mContext.getApplicationContext(),"单次缴费金额不得超过10000元",0);
        }else{
            // Copies the selected suffix; ArrearDetailBean must be Parcelable for
            // putParcelableArrayListExtra.
            ArrayList<PaymentMonthListResult.ArrearDetailBean> mDataSetTemp = new ArrayList<>();
            for (int i = lastIndex; i < mDataSet.size(); i++) {
                mDataSetTemp.add(mDataSet.get(i));
            }
            Intent intent = new Intent(this, PropertyReceiptActivity.class);
            intent.putParcelableArrayListExtra("mDataSet", mDataSetTemp);
            intent.putExtra("id", id);
            intent.putExtra("totalMoneyValue", totalMoneyValue);
            intent.putExtra("totalMonthValue", totalMonthValue);
            intent.putExtra("house_name", paymentMonthList.getHouse_name());
            intent.putExtra("house_code", paymentMonthList.getHouse_code());
            intent.putExtra("project_name", paymentMonthList.getProject_name());
            intent.putExtra("project_code", paymentMonthList.getProject_code());
            // If PropertyReceiptActivity is already in the task, the activities above it are
            // cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    public class MyAdapter extends BaseQuickAdapter<PaymentMonthListResult.ArrearDetailBean, BaseViewHolder> {

        public MyAdapter(List<PaymentMonthListResult.ArrearDetailBean> data) {
            super(R.layout.item_payment_detail_for_receipt, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentMonthListResult.ArrearDetailBean item) {
            // A billing_month of 0 gets the fixed 历史欠款 label. Other values are seconds, multiplied
            // by 1000L in long arithmetic so a value like 1700000000 does not overflow int.
            if (item.getBilling_month() == 0) {
                helper.setText(R.id.tv_time, "历史欠款");
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");

                String sd = sdf.format(new Date(item.getBilling_month() * 1000L));
                helper.setText(R.id.tv_time, sd);
            }
            helper.setText(R.id.tv_content, item.getMonth_charge() / 100f + "元");

            int position = helper.getLayoutPosition();

            PaymentDetailTimeLineMarker mMarker = (PaymentDetailTimeLineMarker) helper.getView(R.id.item_time_line_mark);

            // Rows above lastIndex draw the unselected marker with grey lines, and selected rows
            // draw green.
            if (position < lastIndex) {
                mMarker.setMarkerDrawable(mContext.getResources().getDrawable(R.drawable.pic_btn_unselected2));
                mMarker.setBeginLine(mContext.getResources().getDrawable(R.drawable.grey_line));
                mMarker.setEndLine(mContext.getResources().getDrawable(R.drawable.grey_line));
            } else {
                mMarker.setMarkerDrawable(mContext.getResources().getDrawable(R.drawable.pic_btn_selected));
                mMarker.setBeginLine(mContext.getResources().getDrawable(R.drawable.green_line));
                mMarker.setEndLine(mContext.getResources().getDrawable(R.drawable.green_line));
            }

            // The first selected row's upper line turns grey because it joins an unselected row
            // above it.
            if (position == lastIndex) {
                mMarker.setBeginLine(mContext.getResources().getDrawable(R.drawable.grey_line));
            }

            // The first row has no line above it and the last row has no line below it.
            if (position == 0) {
                mMarker.setBeginLine(null);
            } else if (position == mDataSet.size() - 1) {
                mMarker.setEndLine(null);
            }

            LinearLayout itemLinearLayout = (LinearLayout) helper.getView(R.id.item_detail_layout);
            // Recycled item views still hold the previous item's children, so they are cleared
            // before one row is added per fee type.
            itemLinearLayout.removeAllViews();
            for (PaymentMonthListResult.ArrearDetailBean.TypesBean typesBean : item.getTypes()) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                PaymentDetailItemLayout paymentDetailItemLayout = new PaymentDetailItemLayout(mContext);
                paymentDetailItemLayout.setPaymentItemName(typesBean.getType_name());
                paymentDetailItemLayout.setPaymentItemCharge(typesBean.getCharge() / 100f + "元");
                paymentDetailItemLayout.setLayoutParams(lp);
                itemLinearLayout.addView(paymentDetailItemLayout);
            }
        }
    }
}
