/*
 * Shows the arrears breakdown for one house and lets the user create a property fee receipt for
 * it. Everything comes from the launching intent: the record id, the month list, the total amount
 * and month count, and the house and project names and codes. Submitting checks the contact name
 * and phone, then asks the server to verify the bill using the totals and month list. A non-empty
 * payment_text from that check goes into the receipt creation call, and the returned payment id
 * opens the QR code receipt screen. Amounts are held as integers in hundredths and divided by 100
 * only for display.
 */
package com.norronex.activity.common.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.receipt.ReceiptQRCodeActivity;
import com.norronex.activity.receipt.ReceiptResult;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.PaymentMonthListResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PropertyReceiptActivity extends BaseActivity {

    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.project_house_tv)
    TextView projectHouseTv;
    @BindView(R.id.contact_name)
    EditText contactName;
    @BindView(R.id.contact_phone)
    EditText contactPhone;
    @BindView(R.id.weixin_reception)
    LinearLayout weixinReception;
    @BindView(R.id.zhifubao_reception)
    LinearLayout zhifubaoReception;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycler;
    Toolbar toolbar;
    private MyAdapter myAdapter;
    /**
     * Overwritten in onCreate by the intent's parcelable list, which is null if that extra is
     * missing.
     */
    private List<PaymentMonthListResult.ArrearDetailBean> mDataSet = new ArrayList<>();
    private String id;
    /**
     * Total in hundredths of the currency unit; for example, 12345 shows as 123.45.
     */
    private int totalMoneyValue;
    /**
     * Month count sent to verification; it is never shown on screen.
     */
    private int totalMonthValue;
    private String houseName;
    private String houseCode;
    private String projectName;
    private String projectCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_property_receipt);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because a toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("欠费详情");
        id = getIntent().getStringExtra("id");
        mDataSet = getIntent().getParcelableArrayListExtra("mDataSet");
        totalMoneyValue = getIntent().getIntExtra("totalMoneyValue", 0);
        totalMonthValue = getIntent().getIntExtra("totalMonthValue", 0);
        houseName = getIntent().getStringExtra("house_name");
        houseCode = getIntent().getStringExtra("house_code");
        projectName = getIntent().getStringExtra("project_name");
        projectCode = getIntent().getStringExtra("project_code");
        // Runs after the extras are read, since the adapter and the total text use them.
        viewsInit();
    }

    private void viewsInit() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myAdapter = new MyAdapter(mDataSet);
        mRecycler.setLayoutManager(linearLayoutManager);
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(com.aldemex.baseui.R.color.divider_color)
                .size(DensityUtil.dip2px(10f))
                .margin(0, 0).build());
        // Keeps the list out of nested scrolling with its parent.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setAdapter(myAdapter);


        // Float division plus string concatenation: 12345 gives "123.45", while 100 gives "1.0",
        // not "1.00".
        totalMoney.setText(totalMoneyValue / 100f + "");
        projectHouseTv.setText(houseName);

    }

    /**
     * All three clicks run the same contact checks; only the submit id goes on to verification.
     */
    @OnClick({R.id.weixin_reception, R.id.zhifubao_reception, R.id.submit})
    public void onViewClicked(View view) {
        if (TextUtils.isEmpty(contactName.getText().toString())) {
            ToastUtil.toast(mContext.getApplicationContext(), "请填写联系人", 0);
            return;
        }
        // Rejects an empty number, anything under 11 characters (for example a 10-digit entry),
        // and whatever VerificationUtil.isMobileNO refuses.
        if (TextUtils.isEmpty(contactPhone.getText().toString())||contactPhone.getText().length()<11||!VerificationUtil.isMobileNO(contactPhone.getText().toString())) {
            ToastUtil.toast(mContext.getApplicationContext(), "请填写正确的联系电话", 0);
            return;
        }
        if (view.getId() == R.id.submit) {
            verifyPropertyCorrect(id);
        }
    }

    /**
     * Builds a confirm dialog whose title depends on whether type equals "wxpay"; the message text
     * is the same in both branches.
     */
    private void confirmReceipt(String type) {
        String title;
        String msg;
        if (type.equals("wxpay")) {
            msg = houseName + "，物业服务费用共计" + totalMoneyValue / 100f + "元";
            title = "确认账单并用微信收款吗？";
        } else {
            msg = houseName + "，物业服务费用共计" + totalMoneyValue / 100f + "元";
            title = "确认账单并用支付宝收款吗？";
        }
        new CommonDialog(this).setTitle(title)
                .setMessage(msg).setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }


    /**
     * Sends the month count, total and month list to the server for this record id. Only a result
     * with a non-empty payment_text leads on to creating the receipt; otherwise a failure toast is
     * shown.
     */
    private void verifyPropertyCorrect(String id) {

        VerifyPropertyCorrect verifyPropertyCorrect = new VerifyPropertyCorrect();
        verifyPropertyCorrect.setMonths(totalMonthValue);
        verifyPropertyCorrect.setTotal_charge(totalMoneyValue);
        verifyPropertyCorrect.setArrear_detail(mDataSet);
        HttpCall.getApiService().verifyPropertyCorrect(verifyPropertyCorrect, id)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<VerifyPropertyCorrectResult>(mContext) {
                    @Override
                    public void onSuccess(VerifyPropertyCorrectResult verifyPropertyCorrectResult) {

                        if (verifyPropertyCorrectResult != null&&!TextUtils.isEmpty(verifyPropertyCorrectResult.getPayment_text())) {
                            createPropertyReceipt(verifyPropertyCorrectResult.getPayment_text());
                        } else {
                            ToastUtil.toastFail("校验账单失败，payment text null");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                        // Code 740 gets a single-button dialog saying the bill amount has changed;
                        // confirming closes this screen so the user picks the bill again. Other
                        // codes fall back to BaseObserver's own handling.
                        if (code == 740) {

                            new CommonDialog(PropertyReceiptActivity.this).setMessage("账单金额已变更，请重新选择").setSingle(true).setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {

                                    PropertyReceiptActivity.this.finish();
                                }

                                @Override
                                public void onNegtiveClick() {

                                }
                            }).show();

                        } else {
                            super.onFailure(code, msg);
                        }

                    }
                });
    }


    /**
     * Builds the receipt from the total, the project and house codes and names, the typed contact
     * details and the verified payment_text; the second argument is always an empty string.
     */
    private void createPropertyReceipt(String payment_text) {

        PropertyReceiptBean bean = new PropertyReceiptBean(totalMoneyValue, "", projectCode, projectName, houseCode, houseName,
                contactName.getText().toString(), contactPhone.getText().toString(), payment_text);
        // Runs the call on the io scheduler and delivers on the main thread, so onSuccess starts
        // the next activity from the UI thread.
        HttpCall.getApiService().createPropertyReceipt(bean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ReceiptResult>(this, false) {
                    @Override
                    public void onSuccess(ReceiptResult receiptResult) {

                        // The QR screen receives the payment id, a fixed title and a flag naming
                        // this screen as the origin. This screen is not finished, so going back
                        // returns here.
                        Intent intent = new Intent(PropertyReceiptActivity.this, ReceiptQRCodeActivity.class);
                        intent.putExtra("PAYMENT_ID", receiptResult.getPayment_id());
                        intent.putExtra("RECEIPT_TYPE_TITLE", "物业服务收费");
                        intent.putExtra("ISFormPropertyReceipt", true);
                        PropertyReceiptActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });

    }

    /**
     * Binds one row per arrears month, with a nested line for each fee type in that month.
     */
    public class MyAdapter extends BaseQuickAdapter<PaymentMonthListResult.ArrearDetailBean, BaseViewHolder> {

        public MyAdapter(List<PaymentMonthListResult.ArrearDetailBean> data) {
            super(R.layout.item_for_property_receipt, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentMonthListResult.ArrearDetailBean item) {

            // A billing month of 0 gets the history label instead of a date.
            if (item.getBilling_month() == 0) {
                helper.setText(R.id.tv_time, "历史欠款");
            } else {

                // billing_month is in seconds; the L suffix makes the product a long, so large
                // second counts don't overflow int. Formatting uses the device's default time
                // zone.
                helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy年MM月").format(new Date(item.getBilling_month() * 1000L)));
            }
            helper.setText(R.id.tv_content, item.getMonth_charge() / 100f + "元");
            LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.item_detail_layout);
            // A recycled holder still carries the detail views of an earlier row, and clearing
            // them first keeps them from piling up.
            linearLayout.removeAllViews();
            for (PaymentMonthListResult.ArrearDetailBean.TypesBean detail : item.getTypes()) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                PaymentDetailItemLayout detailItemLayout = new PaymentDetailItemLayout(PropertyReceiptActivity.this.mContext);
                detailItemLayout.setPaymentItemName(detail.getType_name());
                // Each type's charge is also in hundredths: 250 shows as "2.5元".
                detailItemLayout.setPaymentItemCharge(detail.getCharge() / 100f + "元");
                detailItemLayout.setLayoutParams(layoutParams);
                linearLayout.addView(detailItemLayout);
            }
        }
    }
}
