/*
 * Shows one month's charge summary, either as a refund bill or as a normal bill. The mode is fixed
 * by the argument set in newInstance and read in onCreate. ButterKnife binds the views in
 * onCreateView, so the host must call setData only after that and before onDestroyView unbinds
 * them. setData fills the title, total and menu rows, then attaches one of two inner adapters,
 * which draw each bill section with its nested cost rows. Money values arrive as integers and are
 * shown divided by 100 with two decimals, rounded half up: 12345 shows as "123.45", 5 as "0.05".
 */
package com.norronex.activity.common.charge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.result.charge.MonthlyBillResult;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;

public class MonthlyBillFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Reused on each setData call to split the parsed month into year and month fields.
     */
    private Calendar cal = Calendar.getInstance();
    private Unbinder unbinder;

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.totalTv)
    TextView totalTv;
    @BindView(R.id.qrCodeMenu)
    BlockMenuItem qrCodeMenu;
    @BindView(R.id.bankMenu)
    BlockMenuItem bankMenu;
    @BindView(R.id.suspendMenu)
    BlockMenuItem suspendMenu;
    @BindView(R.id.refundMenu)
    BlockMenuItem refundMenu;
    /**
     * Set only from the fragment arguments in onCreate; false when there are none.
     */
    private boolean isRefund = false;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public MonthlyBillFragment() {
    }
    public void setData(MonthlyBillResult result, String dateTimeStr) {
        MonthlyBillResult.TotalBean total = result.getTotal();
        // The string is parsed with the "yyyy-MM" pattern. Calendar months count from 0, which is
        // why 1 is added below.
        cal.setTime(TimeUtil.get(dateTimeStr, "yyyy-MM"));
        if (isRefund) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(getString(R.string.str_refund_bill_title, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, total.getRefund_payment_number()));
            int refund_payment_money = total.getRefund_payment_money();
            // Refund mode shows only the refund total; all four menu rows are hidden below.
            totalTv.setText(BigDecimal.valueOf(refund_payment_money).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());

            qrCodeMenu.setVisibility(View.GONE);
            bankMenu.setVisibility(View.GONE);
            suspendMenu.setVisibility(View.GONE);
            refundMenu.setVisibility(View.GONE);

            recyclerView.setAdapter(new RefundBillItemAdapter(result.getRefund_item()));
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(getString(R.string.str_bill_title, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, total.getTotal_number()));
            // The headline total adds only bank and QR-code money; the suspended amount appears in
            // its own row but is not part of this sum.
            int totalMoney = total.getBank_payment_money() + total.getQrcode_payment_money();
            totalTv.setText(BigDecimal.valueOf(totalMoney).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());

            qrCodeMenu.setText(getString(R.string.menu_qrcode_charge, total.getQrcode_payment_number()));
            qrCodeMenu.setExtendText("￥" + BigDecimal.valueOf(total.getQrcode_payment_money()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());
            bankMenu.setText(getString(R.string.menu_bank_charge, total.getBank_payment_number()));
            bankMenu.setExtendText("￥" + BigDecimal.valueOf(total.getBank_payment_money()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());
            suspendMenu.setText(getString(R.string.menu_suspend_charge, total.getSuspend_payment_number()));
            suspendMenu.setExtendText("￥" + BigDecimal.valueOf(total.getSuspend_payment_money()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());
            // The refund row is hidden in both modes.
            refundMenu.setVisibility(View.GONE);


            recyclerView.setAdapter(new BillItemAdapter(result.getItem()));
        }
    }

    /**
     * Each section row shows its title with its amount, then a nested list of cost rows built
     * inside detailLayout.
     */
    class RefundBillItemAdapter extends BaseQuickAdapter<MonthlyBillResult.RefundItemBean, BaseViewHolder> {

        public RefundBillItemAdapter(List<MonthlyBillResult.RefundItemBean> data) {
            super(R.layout.adapter_item_charge_bill_detail_section, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, MonthlyBillResult.RefundItemBean item) {

            helper.setText(R.id.titleTotalTv, item.getTitle() + "：￥" + BigDecimal.valueOf(item.getTitle_money()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());
            LinearLayout detailLayout = (LinearLayout) helper.getView(R.id.detailLayout);
            TextView componentTag = (TextView) helper.getView(R.id.component_tag);

            // Only the exact title "家政保洁费用" hides the component tag; an empty or null title leaves
            // it visible.
            if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals("家政保洁费用")) {
                componentTag.setVisibility(View.GONE);
            } else {
                componentTag.setVisibility(View.VISIBLE);
            }

            // Row views are recycled, so old cost rows are removed first; without this they would
            // pile up on every bind.
            detailLayout.removeAllViews();

            for (MonthlyBillResult.RefundItemBean.CostsItemBean costsItemBean : item.getCosts_item()) {
                // Inflated without a parent, so the layout parameters are set by hand: full width
                // and a fixed height from bill_menu_field_height.
                BlockMenuItem view = (BlockMenuItem) getLayoutInflater().inflate(R.layout.adapter_item_charge_bill_detail, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.bill_menu_field_height)));
                view.setText(costsItemBean.getCosts_title());
                // The "service_time" value is hours and is shown raw with "小时"; any other key is
                // money and goes through the divide-by-100 formatting.
                if ("service_time".equals(costsItemBean.getCosts_key())) {
                    view.setExtendText(costsItemBean.getCosts_value() + "小时");
                } else {
                    view.setExtendText("￥" + BigDecimal.valueOf(costsItemBean.getCosts_value()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());
                }
                detailLayout.addView(view);
            }
        }
    }

    /**
     * Same rendering as RefundBillItemAdapter, but for the normal bill's ItemBean sections and
     * their CostsItemBeanX rows.
     */
    class BillItemAdapter extends BaseQuickAdapter<MonthlyBillResult.ItemBean, BaseViewHolder> {

        public BillItemAdapter(List<MonthlyBillResult.ItemBean> data) {
            super(R.layout.adapter_item_charge_bill_detail_section, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, MonthlyBillResult.ItemBean item) {
            helper.setText(R.id.titleTotalTv, item.getTitle() + "：￥" + BigDecimal.valueOf(item.getTitle_money()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());
            LinearLayout detailLayout = (LinearLayout) helper.getView(R.id.detailLayout);
            TextView componentTag = (TextView) helper.getView(R.id.component_tag);

            if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals("家政保洁费用")) {
                componentTag.setVisibility(View.GONE);
            } else {
                componentTag.setVisibility(View.VISIBLE);
            }

            // As in the refund adapter, this clears rows left from the recycled view's previous
            // item.
            detailLayout.removeAllViews();

            for (MonthlyBillResult.ItemBean.CostsItemBeanX costsItemBean : item.getCosts_item()) {
                BlockMenuItem view = (BlockMenuItem) getLayoutInflater().inflate(R.layout.adapter_item_charge_bill_detail, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.bill_menu_field_height)));
                view.setText(costsItemBean.getCosts_title());
                if ("service_time".equals(costsItemBean.getCosts_key())) {
                    view.setExtendText(costsItemBean.getCosts_value() + "小时");
                } else {
                    view.setExtendText("￥" + BigDecimal.valueOf(costsItemBean.getCosts_value()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString());
                }
                detailLayout.addView(view);
            }
        }
    }

    /**
     * The flag goes in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static MonthlyBillFragment newInstance(boolean isRefund) {
        MonthlyBillFragment fragment = new MonthlyBillFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isRefund);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isRefund = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_monthly_bill, container, false);

        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
    @Override
    public void onDestroyView() {
        // After unbinding, the bound fields are no longer usable, so setData must not be called
        // once the view is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }
}
