/*
 * Shows an outstanding property-fee bill, collects a contact name and phone, and turns the bill
 * into a payment receipt. onCreate reads the month rows, totals and house and project details from
 * the Intent, and viewsInit lists the rows. Either payment button runs onViewClicked, which checks
 * the input and calls confirmReceipt with "wxpay" or "alipay". On confirmation,
 * verifyPropertyCorrect posts the bill for checking, and a non-empty payment text leads to
 * createPropertyReceipt, which opens ReceiptQRCodeActivity. Money is held as integer hundredths
 * and divided by 100 only for display.
 */
package com.norronex.activity.paymentNotice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 物业收银台页面
 */
public class PropertyReceiptActivity extends BaseActivity {

    /**
     * These views are assigned when ButterKnife.bind runs in onCreate, so they are null before
     * that call.
     */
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
    /**
     * Looked up by hand in onCreate, because it has no binding annotation.
     */
    Toolbar toolbar;
    private String id;
    private String houseName;
    private String houseCode;
    private String projectName;
    private String projectCode;
    private MyAdapter myAdapter;
    /**
     * Replaced in onCreate by the list from the Intent; the adapter shows this same list, and it
     * is also sent as arrear_detail in the verification body.
     */
    private List<PaymentMonthListResult.ArrearDetailBean> mDataSet = new ArrayList<>();
    /**
     * Bill total in hundredths, 0 if the extra is missing; for example 12345 is shown as 123.45
     * and sent as 12345.
     */
    private int totalMoneyValue;
    /**
     * Month count, sent only as the months field of the verification body.
     */
    private int totalMonthValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_property_receipt);
        ButterKnife.bind(this);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("欠费详情");
        // The key is "id", and this value becomes the second argument of the verification call.
        id = getIntent().getStringExtra("id");
        mDataSet = getIntent().getParcelableArrayListExtra("mDataSet");
        totalMoneyValue = getIntent().getIntExtra("totalMoneyValue", 0);
        totalMonthValue = getIntent().getIntExtra("totalMonthValue", 0);
        houseName = getIntent().getStringExtra("house_name");
        houseCode = getIntent().getStringExtra("house_code");
        projectName = getIntent().getStringExtra("project_name");
        projectCode = getIntent().getStringExtra("project_code");
        viewsInit();
    }

    private void viewsInit() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myAdapter = new MyAdapter(mDataSet);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.divider_color)
                .size(DensityUtil.dip2px(10))
                .margin(0, 0)
                .build());
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setAdapter(myAdapter);
        // Dividing by 100f gives float division, so 150 shows as "1.5" and 100000 as "1000.0";
        // integer division would drop the fraction.
        totalMoney.setText("" + totalMoneyValue / 100f);
        projectHouseTv.setText(houseName);
    }

    @OnClick({R.id.weixin_reception, R.id.zhifubao_reception})
    public void onViewClicked(View view) {
        // The checks run in order (name, phone, amount), and each failure shows a toast and
        // returns before any payment type is chosen.
        if (TextUtils.isEmpty(contactName.getText().toString())) {
            ToastUtil.toast(mContext.getApplicationContext(), "请填写联系人", Toast.LENGTH_SHORT);
            return;
        } else if (TextUtils.isEmpty(contactPhone.getText().toString()) || contactPhone.getText().length() < 11 || !VerificationUtil.isMobileNO(contactPhone.getText().toString())) {
            ToastUtil.toast(mContext.getApplicationContext(), "请填写正确的联系电话", Toast.LENGTH_SHORT);
            return;
        } else {
            // The limit is in hundredths: 999999 (9999.99) passes, while 1000000 (10000.00) is
            // rejected, which matches the toast's limit.
            if (totalMoneyValue > 999999) {
                ToastUtil.toast(mContext.getApplicationContext(), "单次缴费金额不得超过10000元", Toast.LENGTH_SHORT);
                return;
            }
        }
        // Both buttons share this handler, so the clicked view's id picks the type string passed
        // on.
        switch (view.getId()) {
            case R.id.weixin_reception:
                confirmReceipt("wxpay");
                break;
            case R.id.zhifubao_reception:
                confirmReceipt("alipay");
                break;
        }
    }

    /**
     * Builds a confirmation dialog for the chosen type; nothing is sent until its positive button
     * is pressed.
     */
    private void confirmReceipt(String type) {

        String title;
        String tips;
        String serviceType = "物业服务费用共计";

        if (type.equals("wxpay")) {
            title = "确认账单并用微信收款吗？";
            // Both branches produce the same amount text, since the float cast and 100f give the
            // same division.
            tips = houseName + "，" + serviceType + (totalMoneyValue / 100f) + "元";
        } else {
            title = "确认账单并用支付宝收款吗？";
            tips = houseName + "，" + serviceType + ((float) totalMoneyValue / 100) + "元";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(tips);
        // With cancel disabled, back presses and outside taps do not close the dialog; only its
        // two buttons do.
        builder.setCancelable(false);  //无法取消
        //取消支付
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
        });
        builder.setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
            // 检验账单是否正确
            verifyPropertyCorrect(id, type);
        });
        AlertDialog dlg = builder.create();
        dlg.show();
        // getButton is called after show(), because AlertDialog creates its buttons only when the
        // dialog is shown.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xFF0076FF);
    }

    /**
     * Sends the month count, the total in hundredths and the full row list, with the bill id as a
     * separate argument, so the server can confirm the bill is unchanged before any receipt is
     * created.
     */
    private void verifyPropertyCorrect(String id, String type) {
        VerifyPropertyCorrect verifyPropertyCorrect = new VerifyPropertyCorrect();
        verifyPropertyCorrect.setMonths(totalMonthValue);
        verifyPropertyCorrect.setTotal_charge(totalMoneyValue);
        verifyPropertyCorrect.setArrear_detail(mDataSet);
        HttpCall.getApiService().verifyPropertyCorrect(verifyPropertyCorrect, id)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<VerifyPropertyCorrectResult>(mContext) {
                    @Override
                    public void onSuccess(VerifyPropertyCorrectResult verifyPropertyCorrectResult) {
                        // A receipt is created only when the result carries a non-empty payment
                        // text, and that text goes into the receipt body along with the payment
                        // type.
                        if (verifyPropertyCorrectResult != null && !TextUtils.isEmpty(verifyPropertyCorrectResult.getPayment_text())) {
                            createPropertyReceipt(verifyPropertyCorrectResult.getPayment_text(), type);
                        } else {
                            ToastUtil.toastFail("校验账单失败，payment text null");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Code 740 shows a dialog saying the bill amount has changed, and its
                        // button finishes this screen so a new selection can be made; all other
                        // codes fall back to BaseObserver's handling.
                        if (code == 740) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(PropertyReceiptActivity.this)
                                    .setMessage("账单金额已变更，请重新选择")
                                    .setPositiveButton("确定", (dialog1, which) -> {
                                        PropertyReceiptActivity.this.finish();
                                    });

                            AlertDialog dlg1 = builder1.create();
                            dlg1.show();

                            // The red comes from a colour resource in io.rong.imkit.R, not from
                            // this app's R.
                            dlg1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                                    ContextCompat.getColor(PropertyReceiptActivity.this, io.rong.imkit.R.color.red));
                        } else {
                            super.onFailure(code, message);
                        }

                    }
                });
    }


    /**
     * 创建物业账单
     *
     * @param payment_text
     * @param type
     */
    private void createPropertyReceipt(String payment_text, String type) {
        // The contact fields are read at this moment, so edits made after confirming but before
        // this callback are included.
        PropertyReceiptBean propertyReceiptBean = new PropertyReceiptBean(totalMoneyValue, "", projectCode, projectName, houseCode, houseName, contactName.getText().toString(), contactPhone.getText().toString(), payment_text);
        // Network work runs on the io scheduler, and results come back on the main thread, where
        // startActivity is called.
        HttpCall.getApiService().createPropertyReceipt(propertyReceiptBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReceiptResult>(PropertyReceiptActivity.this, false) {
                    @Override
                    public void onSuccess(ReceiptResult receiptResult) {
                        // The QR screen receives the payment type and the server's payment id,
                        // plus a fixed title and a flag marking this screen as the source.
                        Intent intent = new Intent(PropertyReceiptActivity.this, ReceiptQRCodeActivity.class);
                        intent.putExtra("RECEIPT_TYPE", type);
                        intent.putExtra("PAYMENT_ID", receiptResult.getPayment_id());
                        intent.putExtra("RECEIPT_TYPE_TITLE", "物业服务收费");
                        intent.putExtra("ISFormPropertyReceipt", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }


    /**
     * Renders one card per month row, with a header line and one child line for each fee type in
     * that row.
     */
    public class MyAdapter extends BaseQuickAdapter<PaymentMonthListResult.ArrearDetailBean, BaseViewHolder> {

        public MyAdapter(List<PaymentMonthListResult.ArrearDetailBean> data) {
            super(R.layout.item_for_property_receipt, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentMonthListResult.ArrearDetailBean item) {
            // A billing_month of 0 marks the historical-arrears row; any other value is treated as
            // epoch seconds.
            if (item.getBilling_month() == 0) {
                helper.setText(R.id.tv_time, "历史欠款");
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                // Casting to long before multiplying avoids int overflow; 1700000000 * 1000
                // exceeds Integer.MAX_VALUE, but as a long it gives the correct milliseconds.
                String sd = sdf.format(new Date((long)item.getBilling_month() * 1000));
                helper.setText(R.id.tv_time, sd);
            }
            helper.setText(R.id.tv_content, item.getMonth_charge() / 100f + "元");
            LinearLayout itemLinearLayout = helper.getView(R.id.item_detail_layout);
            // Recycled holders still hold the child views from earlier rows, so they are cleared
            // before new ones are added.
            itemLinearLayout.removeAllViews();
            for (PaymentMonthListResult.ArrearDetailBean.TypesBean typesBean : item.getTypes()) {

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                PaymentDetailItemLayout paymentDetailItemLayout = new PaymentDetailItemLayout(mContext);
                paymentDetailItemLayout.setPaymentItemName(typesBean.getType_name());
                paymentDetailItemLayout.setPaymentItemCharge(typesBean.getCharge() / 100f + "元");
                paymentDetailItemLayout.setLayoutParams(lp);
                itemLinearLayout.addView(paymentDetailItemLayout);

            }

        }
    }
}
