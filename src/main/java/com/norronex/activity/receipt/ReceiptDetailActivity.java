/*
 * Shows a payment summary before collection and offers three ways to proceed: a QR-code screen,
 * bank collection, or deferring payment. onCreate reads the launching Intent's extras into fields
 * and switches between the Baojie layout and the repair layout by the isBaojieReceipt flag. It
 * then calls viewsInit to format the amounts and fill in the customer details from the
 * ReceiptBean. Clicks arrive through onViewClicked. The bank option first asks the server whether
 * the house can be collected online, and both the bank and deferral options show a confirmation
 * dialog before calling the server. A successful server call opens ReceiptSuccessActivity and
 * finishes this screen.
 */
package com.norronex.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.widget.BankReceptionDialog;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交收款界面
 */
public class ReceiptDetailActivity extends BaseActivity {

    /**
     * Intent extra keys this screen reads, so callers must put their values under these names.
     * Some extras, such as "PAYMENT_ID", "isBaojieReceipt", "IS_FINISH_TASK" and "ComradeList",
     * are read by literal strings instead.
     */
    public static final String BAOJIE_TOLL_BEAN = "BAOJIE_TOLL_BEAN";
    public static final String TASK_NO = "TASK_NO";
    public static final String IS_HELP_TASK = "IS_HELP_TASK";
    public static final String BAOJIE_UNIT_PRICE = "BAOJIE_UNIT_PRICE";
    public static final String BAOJIE_OFFER_PRICE = "BAOJIE_OFFER_PRICE";
    public static final String REPAIR_MATERIAL_PRICE = "REPAIR_MATERIAL_PRICE";
    public static final String REPAIR_HUMAN_PRICE = "REPAIR_HUMAN_PRICE";
    public static final String BAOJIE_DURATION = "BAOJIE_DURATION";
    public static final String TOTAL_AMOUNT = "TOTAL_AMOUNT";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String HOUSE_CODE = "HOUSE_CODE";
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.service_duration)
    TextView serviceDuration;
    @BindView(R.id.unit_price)
    TextView unitPrice;
    @BindView(R.id.offer_price)
    TextView offerPrice;
    @BindView(R.id.projectTv)
    TextView projectTv;
    @BindView(R.id.house_name)
    TextView houseName;
    @BindView(R.id.contact_name)
    TextView contactName;
    @BindView(R.id.contact_phone)
    TextView contactPhone;
    @BindView(R.id.bank_reception_layout)
    RelativeLayout bankReception;
    @BindView(R.id.total_amount)
    LinearLayout totalAmountLayout;
    @BindView(R.id.total_amount_price)
    TextView totalAmountPrice;
    @BindView(R.id.service_resume)
    TextView serviceResume;
    @BindView(R.id.comrade_layout)
    LinearLayout comradeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.baojie_receipt_detail)
    LinearLayout baojieReceiptDetail;
    @BindView(R.id.material_price)
    TextView materialPrice;
    @BindView(R.id.human_service_price)
    TextView humanServicePrice;
    @BindView(R.id.repair_receipt_detail)
    LinearLayout repairReceiptDetail;
    @BindView(R.id.later_reception_layout)
    RelativeLayout laterReceptionLayout;
    Toolbar toolbar;
    private MyAdapter myAdapter;
    boolean isBaojieReceipt;
    String paymentId;
    ReceiptBean baojieTollBean;
    /**
     * Money values are kept as longs in hundredths and only turned into decimal text for display,
     * so 12345 is shown as 123.45. Only the pair that matches isBaojieReceipt is read from the
     * Intent; the other pair stays 0.
     */
    long unitPriceMoney = 0;
    long offerMoney = 0;
    long materialMoney = 0;
    long humanServiceMoney = 0;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Amount from the TOTAL_AMOUNT extra, shown with a leading minus sign. When it is 0 its whole
     * row is hidden.
     */
    private long totalAmount = 0;
    /**
     * Set from IS_HELP_TASK. When true, both the bank and deferral options are hidden, and the
     * flag is forwarded to the QR-code screen.
     */
    private boolean status = false;
    /**
     * Replaced in onCreate by the "ComradeList" extra. That extra is null when absent, so the list
     * is only used after a null check.
     */
    private ArrayList<ComradeBean> comradeBeanListResults = new ArrayList<>();
    private String task_no;
    private String projectCode;
    private String houseCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receipt_detail);
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // baojieTollBean must be present. viewsInit and every payment path read it without a null
        // check, so a missing extra throws NullPointerException.
        paymentId = getIntent().getStringExtra("PAYMENT_ID");
        baojieTollBean = getIntent().getParcelableExtra(BAOJIE_TOLL_BEAN);
        // Defaults to true, so a caller that omits the flag gets the Baojie layout and pricing.
        isBaojieReceipt = getIntent().getBooleanExtra("isBaojieReceipt", true);
        isFinishTask = getIntent().getBooleanExtra("IS_FINISH_TASK", false);
        task_no = getIntent().getStringExtra(TASK_NO);

        totalAmount = getIntent().getLongExtra(TOTAL_AMOUNT, 0L);
        status = getIntent().getBooleanExtra(IS_HELP_TASK, false);
        // Converts hundredths to a two-decimal string: 1500 divided by 100 is 15, which becomes
        // 15.00, giving "-￥15.00". Dividing by 100 always terminates, so divide without a
        // MathContext cannot throw here.
        String totalAmountValue = "-￥" + BigDecimal.valueOf(totalAmount).divide(new BigDecimal(100))
                .setScale(2, RoundingMode.HALF_UP).toString();
        totalAmountPrice.setText(totalAmountValue);
        if (totalAmount == 0) {
            totalAmountLayout.setVisibility(View.GONE);
        }
        if (isBaojieReceipt) {
            String durationValue = getIntent().getStringExtra(BAOJIE_DURATION);
            serviceDuration.setText(durationValue);
            unitPriceMoney = getIntent().getLongExtra(BAOJIE_UNIT_PRICE, 0L);
            offerMoney = getIntent().getLongExtra(BAOJIE_OFFER_PRICE, 0L);
            // getParcelableArrayListExtra returns null when the extra is absent. With a null or
            // empty list no adapter is set and the staff summary text is hidden.
            comradeBeanListResults = getIntent().getParcelableArrayListExtra("ComradeList");
            if (comradeBeanListResults != null && comradeBeanListResults.size() > 0) {
                myAdapter = new MyAdapter(comradeBeanListResults);
                mRecyclerView.setAdapter(myAdapter);
            } else {
                serviceResume.setVisibility(View.GONE);
            }

        } else {
            // Repair receipts have no staff list, so the whole staff section is hidden and only
            // the material and labour prices are read.
            comradeLayout.setVisibility(View.GONE);
            materialMoney = getIntent().getLongExtra(REPAIR_MATERIAL_PRICE, 0L);
            humanServiceMoney = getIntent().getLongExtra(REPAIR_HUMAN_PRICE, 0L);
        }

        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        houseCode = getIntent().getStringExtra(HOUSE_CODE);
        // viewsInit must run after every field above is filled. It formats unitPriceMoney,
        // offerMoney, materialMoney and humanServiceMoney, and it reads projectCode and houseCode.
        viewsInit();
        // Runs after viewsInit, so GONE here overrides the INVISIBLE that viewsInit may have set
        // on the bank option.
        if (status) {
            laterReceptionLayout.setVisibility(View.GONE);
            bankReception.setVisibility(View.GONE);
        }

    }

    /**
     * Read from IS_FINISH_TASK in onCreate and passed unchanged to the QR-code and success
     * screens.
     */
    private boolean isFinishTask = false;

    private void viewsInit() {
        // If either code is missing, the bank option is made INVISIBLE, which keeps its space in
        // the layout, unlike GONE.
        if (TextUtils.isEmpty(projectCode) || TextUtils.isEmpty(houseCode)) {
            bankReception.setVisibility(View.INVISIBLE);
        }

        // Only one of the two detail sections is visible. The title and prices follow the same
        // flag that chose which prices onCreate read.
        if (isBaojieReceipt) {
            baojieReceiptDetail.setVisibility(View.VISIBLE);
            repairReceiptDetail.setVisibility(View.GONE);
            getSupportActionBar().setTitle("家政保洁收费");
            String durationValue = getIntent().getStringExtra(BAOJIE_DURATION);
            serviceDuration.setText(durationValue);
            String unitprice = "¥" + BigDecimal.valueOf(unitPriceMoney).divide(new BigDecimal(100))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            unitPrice.setText(unitprice);
            unitprice = "¥" + BigDecimal.valueOf(offerMoney).divide(new BigDecimal(100))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            offerPrice.setText(unitprice);


        } else {
            baojieReceiptDetail.setVisibility(View.GONE);
            repairReceiptDetail.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("家政维修收费");
            String unitprice = "¥" + BigDecimal.valueOf(materialMoney).divide(new BigDecimal(100))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            materialPrice.setText(unitprice);
            unitprice = "¥" + BigDecimal.valueOf(humanServiceMoney).divide(new BigDecimal(100))
                    .setScale(2, RoundingMode.HALF_UP).toString();
            humanServicePrice.setText(unitprice);
        }

        // The headline total comes from the bean, not from the TOTAL_AMOUNT extra, and uses the
        // same hundredths-to-two-decimals conversion.
        String value = BigDecimal.valueOf(baojieTollBean.getTotalMoneyValue()).divide(new BigDecimal(100))
                .setScale(2, RoundingMode.HALF_UP).toString();
        totalMoney.setText(value);

        // Concatenating with "" turns a null getter result into the text "null" instead of passing
        // null to setText.
        projectTv.setText("" + baojieTollBean.getProjectName());
        houseName.setText("" + baojieTollBean.getHouseName());
        contactName.setText("" + baojieTollBean.getContactName());
        contactPhone.setText("" + baojieTollBean.getContactPhone());
    }

    /**
     * One handler serves three views. ReceiptDetailActivity_ViewBinding routes each click here
     * with the clicked view.
     */
    @OnClick({R.id.submit, R.id.bank_reception_layout, R.id.later_reception_layout})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.submit:
                // Forwards the payment to the QR-code screen without finishing this one. The
                // literal keys equal the constant values, so "TOTAL_AMOUNT" here carries the bean
                // total, not the totalAmount field.
                Intent intent = new Intent(ReceiptDetailActivity.this, ReceiptQRCodeActivity.class);
                intent.putExtra("PAYMENT_ID", paymentId);
                intent.putExtra("isBaojieReceipt", isBaojieReceipt);
                intent.putExtra("IS_HELP_TASK", status);
                intent.putExtra("TOTAL_AMOUNT", baojieTollBean.getTotalMoneyValue());
                intent.putExtra("TASK_NO", task_no);
                intent.putExtra("houseName", baojieTollBean.getHouseName());
                // Sum of the repair prices, for example 2000 + 3000 = 5000. In Baojie mode both
                // are 0, so 0 is sent.
                intent.putExtra("BMORIGALMONEY", materialMoney + humanServiceMoney);
                intent.putExtra("IS_FINISH_TASK", isFinishTask);

                if (isBaojieReceipt) {
                    intent.putExtra("RECEIPT_TYPE_TITLE", "家政保洁收费");

                } else {
                    intent.putExtra("RECEIPT_TYPE_TITLE", "家政维修收费");
                }

                startActivity(intent);
                break;
            case R.id.bank_reception_layout:
                isBankOnLineHouse();

                break;
            case R.id.later_reception_layout:
                suspendReception();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether this payment's house can be collected by bank before any
     * confirmation. The dialog only opens when request_status is true; otherwise a toast points
     * the user to QR-code collection.
     */
    private void isBankOnLineHouse() {
        HttpCall.getApiService()
                .isBankOnLineHouse(paymentId, projectCode, houseCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<BankOnLine>(mContext) {
                    @Override
                    public void onSuccess(BankOnLine bankOnLine) {
                        if (bankOnLine.isRequest_status()) {
                            bankReception();
                        } else {
                            //不能线上托收
                            ToastUtil.toast(mContext, "未签约托收，请选择二维码收款", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failure handling is left to BaseObserver, and no dialog is shown.
                        super.onFailure(code, message);

                    }
                });
    }

    /**
     * Builds the confirmation text from several parts. These are the house name, falling back to
     * the project name when empty, then a full-width comma, then the duration prefix in Baojie
     * mode, then the bean total formatted as in viewsInit. For example, a total of 8800 ends the
     * text with ¥88.00.
     */
    private void bankReception() {
        String houseName = this.baojieTollBean.getHouseName();
        if (TextUtils.isEmpty(houseName)) {
            houseName = baojieTollBean.getProjectName();

        }
        String content = houseName + "，";

        String durationHouseKeeping;
        if (isBaojieReceipt) {
            String durationValue = getIntent().getStringExtra(BAOJIE_DURATION);
            durationHouseKeeping = durationValue + "家政保洁服务费用共计¥";


        } else {
            durationHouseKeeping = "家政维修费用共计¥";
        }
        String value = BigDecimal.valueOf(baojieTollBean.getTotalMoneyValue()).divide(new BigDecimal(100))
                .setScale(2, RoundingMode.HALF_UP).toString();


        durationHouseKeeping += value;

        String title = "确认账单并用银行托收吗？";
        content = content + durationHouseKeeping;
        // Only the positive button triggers the bank collection request; the negative callback
        // does nothing here.
        BankReceptionDialog dialog = new BankReceptionDialog(this);
        BankReceptionDialog commonDialog = dialog.setTitle(title)

                .setTips(content)
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new BankReceptionDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        BankOnLineReceipt();

                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                });
        commonDialog.show();
    }

    /**
     * Builds the same text as bankReception under a different title. Confirming calls
     * suspendReceipt instead of BankOnLineReceipt.
     */
    private void suspendReception() {
        String houseName = this.baojieTollBean.getHouseName();
        if (TextUtils.isEmpty(houseName)) {
            houseName = baojieTollBean.getProjectName();

        }

        String content = houseName + "，";

        String durationHouseKeeping;
        if (isBaojieReceipt) {
            String durationValue = getIntent().getStringExtra(BAOJIE_DURATION);
            durationHouseKeeping = durationValue + "家政保洁服务费用共计¥";


        } else {
            durationHouseKeeping = "家政维修费用共计¥";
        }
        String value = BigDecimal.valueOf(baojieTollBean.getTotalMoneyValue()).divide(new BigDecimal(100))
                .setScale(2, RoundingMode.HALF_UP).toString();


        durationHouseKeeping += value;

        String title = "确认账单并生成账单 暂缓缴费吗？";
        content = content + durationHouseKeeping;
        BankReceptionDialog dialog = new BankReceptionDialog(this);
        BankReceptionDialog commonDialog = dialog.setTitle(title)

                .setTips(content)
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new BankReceptionDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        suspendReceipt();

                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                });
        commonDialog.show();
    }

    /**
     * Sends the deferral request for paymentId. On success it opens the success screen with
     * receipt type 3 and finishes this activity, so Back does not return to it.
     */
    private void suspendReceipt() {
        HttpCall.getApiService()
                .SuspendPaymentReceipt(paymentId)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(mContext) {
                    @Override
                    public void onSuccess(EasyResult bankOnLine) {

                        Intent intent = new Intent(ReceiptDetailActivity.this, ReceiptSuccessActivity.class);
                        intent.putExtra("PAYMENT_ID", paymentId);
                        intent.putExtra("IS_FINISH_TASK", isFinishTask);
                        intent.putExtra("ISFormPropertyReceipt", false);
                        intent.putExtra("SELECTED_RECEIPT_TYPE", 3);
                        startActivity(intent);
                        ReceiptDetailActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);

                    }
                });
    }

    /**
     * Same flow as suspendReceipt but for bank collection, passing receipt type 2 to the success
     * screen.
     */
    private void BankOnLineReceipt() {
        HttpCall.getApiService()
                .BankOnLineReceipt(paymentId)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(mContext) {
                    @Override
                    public void onSuccess(EasyResult bankOnLine) {

                        Intent intent = new Intent(ReceiptDetailActivity.this, ReceiptSuccessActivity.class);
                        intent.putExtra("PAYMENT_ID", paymentId);
                        intent.putExtra("IS_FINISH_TASK", isFinishTask);
                        intent.putExtra("ISFormPropertyReceipt", false);
                        intent.putExtra("SELECTED_RECEIPT_TYPE", 2);
                        startActivity(intent);
                        ReceiptDetailActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);

                    }
                });
    }

    /**
     * Response model for isBankOnLineHouse. Only request_status is read, in onSuccess.
     */
    public class BankOnLine {
        private boolean request_status;

        public boolean isRequest_status() {
            return request_status;
        }

        public void setRequest_status(boolean request_status) {
            this.request_status = request_status;
        }
    }

    /**
     * Lists the staff entries from the "ComradeList" extra, one row per ComradeBean, showing its
     * full name and service time.
     */
    public class MyAdapter extends BaseQuickAdapter<ComradeBean, BaseViewHolder> {

        public MyAdapter(List<ComradeBean> data) {
            super(R.layout.baojie_cormpare_list_item_2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComradeBean item) {

            helper.setText(R.id.name, item.getFullname());
            helper.setText(R.id.time, item.getService_time());

        }
    }


}
