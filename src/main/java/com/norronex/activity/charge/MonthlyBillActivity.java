/*
 * Shows one month's billing summary for a month given as a yyyy-MM string. onCreate reads the
 * month, an optional project code and a charge type from the Intent extras, parses the month into
 * cal, and requests the bill. The asynchronous success callback fills the heading and the QR-code
 * and bank totals, then sets a BillItemAdapter on the RecyclerView. The adapter builds one section
 * per item, with one row per cost entry. Amounts are divided by 100 and shown with two decimals.
 * cal is set once in onCreate and read again in the callback for the year and month shown in the
 * heading.
 */
package com.norronex.activity.charge;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.constant.ChargeType;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.charge.MonthlyBillResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;

public class MonthlyBillActivity extends BaseActivity implements IActivityToolbar {

    /**
     * Intent extra keys. TIME is required and must parse as yyyy-MM. CHARGE_TYPE carries a
     * Serializable ChargeType. PROJECT_CODE is passed to the request as it is, null included.
     */
    public static final String TIME = "TIME";
    public static final String CHARGE_TYPE = "CHARGE_TYPE";
    public static final String PROJECT_CODE = "PROJECT_CODE";

    @BindView(R.id.totalTv)
    TextView totalTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.qrCodeMenu)
    BlockMenuItem qrCodeMenu;

    @BindView(R.id.bankMenu)
    BlockMenuItem bankMenu;

    /**
     * Holds the requested month. It is set in onCreate before the request starts and read in the
     * success callback, so the heading always names the month that was requested.
     */
    private Calendar cal = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before ButterKnife.bind, which needs the views to exist in order
        // to fill the @BindView fields.
        setContentView(R.layout.act_charge_bill);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        String time = getIntent().getStringExtra(TIME);
        String projectCode = getIntent().getStringExtra(PROJECT_CODE);
        // A missing or empty month ends the activity with an exception rather than sending a
        // request without a month.
        if (TextUtils.isEmpty(time)) {
            throw new IllegalArgumentException("time不能为null");
        }
        // The parsed date only feeds the titles; the raw string is sent to the server unchanged.
        cal.setTime(TimeUtil.get(time, "yyyy-MM"));
        ChargeType chargeType = (ChargeType) getIntent().getSerializableExtra(CHARGE_TYPE);
        getMonthlyBill(projectCode, time, chargeType);
        // Calendar.MONTH is zero-based, hence the +1: a March month reads as 2 and is shown as 3.
        getSupportActionBar().setTitle(getString(R.string.title_monthly_bill, cal.get(Calendar.MONTH) + 1));
    }

    /**
     * Runs the request on the schedulers set by applySchedulers2 and ties the subscription to the
     * activity lifecycle through bindToLifecycle.
     */
    private void getMonthlyBill(String projectCode, String time, ChargeType chargeType) {
        HttpCall.getApiService().getMonthlyBill(projectCode, time, chargeType)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<MonthlyBillResult>(this) {
                    @Override
                    public void onSuccess(MonthlyBillResult monthlyBillResult) {
                        MonthlyBillResult.TotalBean totalBean = monthlyBillResult.getTotal();
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv.setText(getString(R.string.str_bill_title, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, totalBean.getTotalNumber()));
                        // The headline total is bank plus QR-code. For example, 5000 + 1200 = 6200
                        // divides to 62, and setScale(2) pads it to 62.00. Dividing an integer by
                        // 100 never leaves more than two decimals, so HALF_UP never actually
                        // rounds here.
                        int totalMoney = totalBean.getBankPaymentMoney() + totalBean.getQrcodePaymentMoney();
                        totalTv.setText(BigDecimal.valueOf(totalMoney).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());

                        qrCodeMenu.setText(getString(R.string.menu_qrcode_charge, totalBean.getQrcodePaymentNumber()));
                        qrCodeMenu.setExtendText("￥" + BigDecimal.valueOf(totalBean.getQrcodePaymentMoney()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());

                        bankMenu.setText(getString(R.string.menu_bank_charge, totalBean.getBankPaymentNumber()));
                        bankMenu.setExtendText("￥" + BigDecimal.valueOf(totalBean.getBankPaymentMoney()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                        // The bank row is hidden when its count is zero; the QR-code row always
                        // stays visible.
                        bankMenu.setVisibility(totalBean.getBankPaymentNumber() == 0 ? View.GONE : View.VISIBLE);

                        // A new adapter is built for each response instead of updating an existing
                        // one.
                        BillItemAdapter billItemAdapter = new BillItemAdapter(monthlyBillResult.getItem());
                        recyclerView.setAdapter(billItemAdapter);
                    }
                });
    }

    /**
     * Renders each ItemBean as a section: a title with its amount, a tag view, and a detailLayout
     * filled with one BlockMenuItem per cost entry.
     */
    class BillItemAdapter extends BaseQuickAdapter<MonthlyBillResult.ItemBean, BaseViewHolder> {

        public BillItemAdapter(@Nullable List<MonthlyBillResult.ItemBean> data) {
            super(R.layout.adapter_item_charge_bill_detail_section, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MonthlyBillResult.ItemBean itemBean) {
            helper.setText(R.id.titleTotalTv, itemBean.getTitle() + "：￥" + BigDecimal.valueOf(itemBean.getTitleMoney()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
            LinearLayout detailLayout = helper.getView(R.id.detailLayout);
            TextView tag = helper.getView(R.id.component_tag);

            // The tag is hidden only when the title equals this exact string. The empty check
            // keeps a null title away from equals.
            if (!TextUtils.isEmpty(itemBean.getTitle()) && itemBean.getTitle().equals("家政保洁费用")) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
            }

            // View holders are recycled, so the previous item's rows must be cleared first;
            // otherwise a reused section would keep the old entries and add the new ones after
            // them.
            detailLayout.removeAllViews();
            //添加字段
            for (MonthlyBillResult.ItemBean.CostsItemBean costsItemBean : itemBean.getCostsItem()) {
                // Each row is inflated without a parent, so its layout params are set by hand:
                // full width, and the height from bill_menu_field_height truncated to whole
                // pixels.
                BlockMenuItem menuItem = (BlockMenuItem) MonthlyBillActivity.this.getLayoutInflater().inflate(R.layout.adapter_item_charge_bill_detail, null);
                menuItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) MonthlyBillActivity.this.getResources().getDimension(R.dimen.bill_menu_field_height)));
                menuItem.setText(costsItemBean.getCostsTitle());
                // The service_time entry holds hours, not money, so it is shown raw with an hours
                // suffix instead of being divided by 100.
                if ("service_time".equals(costsItemBean.getCostsKey())) {
                    //特殊处理一下
                    menuItem.setExtendText(costsItemBean.getCostsValue() + "小时");
                } else {
                    menuItem.setExtendText("￥" + BigDecimal.valueOf(costsItemBean.getCostsValue()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                }
                detailLayout.addView(menuItem);
            }
        }

    }
}
