/*
 * Shows a paged list of charge records grouped under month headers, filtered by project, month and
 * charge type. Each filter change sets page to 1 and calls springView.callFresh(), whose refresh
 * listener calls getBills(); load-more calls getBills() with the current page. getBills() keeps
 * every record received since the last page-1 load in allOriginRecordDatas and rebuilds
 * chargeRecordDatas, the list ChargeRecordAdapter renders, from all of them after every non-empty
 * page. Tapping a month header opens that month's bill screen, and tapping a record opens its
 * payment refund screen.
 */
package com.norronex.activity.common.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.JSectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.common.paymentNotice.PaymentRefundActivity;
import com.norronex.activity.receipt.ReceiptProjectResult;
import com.norronex.activity.receipt.ReceiptSelectProjectActivity;
import com.norronex.adapter.SectionListItem;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.constant.ChargeType;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.charge.ChargeDetailResult;
import com.norronex.retrofit.result.charge.ChargeRecordResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.TimeUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zyyoona7.lib.EasyPopup;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChargeRecordsActivity extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.projectTv)
    TextView projectTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.dimLayout)
    FrameLayout dimLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.tips_txt)
    TextView mTipsTxt;

    private Dialog detailDialog;
    private EasyPopup popupWindow;
    /**
     * Alpha applied to dimLayout's foreground while the type dropdown is open, on the 0–255
     * drawable alpha scale; 0 hides the dim.
     */
    private static final int DIM = 100;
    /**
     * Next page to request; reset to 1 on refresh or on any filter change, and advanced only after
     * a non-empty page.
     */
    private int page = 1;
    private ChargeRecordAdapter chargeRecordAdapter;
    private static final int RESTORE = 0;
    /**
     * Flattened header-and-record rows; the same list instance is handed to the adapter, so it is
     * changed in place and followed by notifyDataSetChanged().
     */
    private List<MySection> chargeRecordDatas = new ArrayList<>();
    /**
     * Raw records from every page loaded since the last page-1 load, in arrival order; the
     * grouping is rebuilt from this list.
     */
    private List<ChargeRecordResult> allOriginRecordDatas = new ArrayList<>();
    private Set<String> headerSet = new HashSet<>();
    /**
     * Filter values sent with each request; projectCode is null after "所有项目" is picked, and
     * chargeType is null for "所有收款".
     */
    private String projectCode;
    private String time;
    private ChargeType chargeType;
    /**
     * Used both for the month filter sent to the server and for the grouping keys, so a header
     * string and the time filter share one shape.
     */
    public static final String DATE_FORMAT = "yyyy-MM";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_charge_records);
        // Views must be bound before initPopupWindow(), which reads dimLayout's foreground.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initPopupWindow();
        initDialog();
        chargeRecordAdapter = new ChargeRecordAdapter(chargeRecordDatas);
        recyclerView.setAdapter(chargeRecordAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common).size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        // Positions index chargeRecordDatas directly, since that list backs the adapter.
        chargeRecordAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Header rows are rendered with a BlockMenuItem, so such a view is taken as a month
            // header and its header string (DATE_FORMAT) becomes the TIME extra together with the
            // current project and type filters.
            if (view instanceof BlockMenuItem) {
                startActivity(new Intent(this, MonthlyBillNewActivity.class)
                        .putExtra("PROJECT_CODE", projectCode)
                        .putExtra("CHARGE_TYPE", chargeType)
                        .putExtra("TIME", chargeRecordDatas.get(i).header));
            } else {
                // Record rows pass the payment id, source and order_no of the record at that
                // position.
                startActivity(new Intent(this, PaymentRefundActivity.class)
                        .putExtra("task_order_id",
                                chargeRecordDatas.get(i).chargeRecordResult.getTaskPaymentId())
                        .putExtra("source",
                                chargeRecordDatas.get(i).chargeRecordResult.source)
                        .putExtra("main_order_id",
                                chargeRecordDatas.get(i).chargeRecordResult.order_no)
                );
            }
        });
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1, so onSuccess clears all earlier rows
                // before regrouping.
                page = 1;
                getBills();
            }

            @Override
            public void onLoadmore() {
                // Load-more reuses page, which onSuccess advanced after the last non-empty
                // response; after an empty response the same page is requested again.
                getBills();
            }
        });
        springView.setFooter(new DefaultFooter(this));
        springView.setHeader(new DefaultHeader(this));
        mTipsTxt.setOnClickListener(view -> springView.callFresh());

        // The first load goes through callFresh() so it follows the same onRefresh path as a
        // manual refresh.
        new Handler().postDelayed(() -> springView.callFresh(), 500);
    }

    @OnClick({R.id.projectTv, R.id.timeTv, R.id.typeTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.projectTv:
                // The picker gets two extra choices: "所有项目" with a null code, which clears the
                // project filter, and "其他项目" with the code "other".
                ArrayList<SectionListItem<ReceiptProjectResult.ProjectsBean>> inProject = new ArrayList<>();
                SectionListItem<ReceiptProjectResult.ProjectsBean> all = new SectionListItem<>(0, "所有项目");
                all.data = new ReceiptProjectResult.ProjectsBean("所有项目", null);
                SectionListItem<ReceiptProjectResult.ProjectsBean> other = new SectionListItem<>(0, "其他项目");
                other.data = new ReceiptProjectResult.ProjectsBean("其他项目", "other");
                inProject.add(all);
                inProject.add(other);
                startActivityForResult(
                        new Intent(ChargeRecordsActivity.this, ReceiptSelectProjectActivity.class)
                                .putExtra("IN_PROJECT", inProject),
                        100);
                break;
            case R.id.timeTv:
                showTimepicker();
                break;
            case R.id.typeTv:
                popupWindow.showAsDropDown(divider);
                // The popup's dismiss listener sets the alpha back to 0, so the dim lasts only
                // while the dropdown is shown.
                dimLayout.getForeground().setAlpha(DIM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result is read as a project choice carrying
        // "name" and "code".
        if (resultCode != Activity.RESULT_OK) return;
        projectTv.setText(data.getStringExtra("name"));
        projectCode = data.getStringExtra("code");
        page = 1;
        springView.callFresh();
    }

    private void getBills() {
        HttpCall.getApiService()
                .getChargeRecords(projectCode, time, chargeType, page)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<ChargeRecordResult>>(this, false) {
                    @Override
                    public void onSuccess(List<ChargeRecordResult> chargeRecordResults) {
                        springView.onFinishFreshAndLoad();
                        // A page-1 response replaces everything from the previous query or
                        // filters.
                        if (page == 1) {
                            chargeRecordDatas.clear();
                            allOriginRecordDatas.clear();
                            headerSet.clear();
                        }
                        if (chargeRecordResults == null || chargeRecordResults.size() == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        } else {
                            // 按已加载的全部数据重新分组
                            chargeRecordDatas.clear();
                            headerSet.clear();

                            // Regrouping covers all loaded pages, so records of one month that
                            // arrive on different pages end up under a single header.
                            allOriginRecordDatas.addAll(chargeRecordResults);
                            // LinkedHashSet keeps months in the order they are first seen in the
                            // loaded data; for records in months A, B, A the rows become header A,
                            // first record, third record, header B, second record.
                            Set<String> timeSet = new LinkedHashSet<>();
                            for (ChargeRecordResult r : allOriginRecordDatas) {
                                String time = TimeUtil.get(r.getDatetime(), DATE_FORMAT);
                                timeSet.add(time);
                            }
                            for (String t : timeSet) {
                                // headerSet was just cleared and timeSet holds each month once, so
                                // every month in the data gets exactly one header.
                                if(!headerSet.contains(t)) {
                                    // 如果没有出现过该月份，则添加一个月份标题
                                    chargeRecordDatas.add(new MySection(true, t));
                                }
                                headerSet.add(t);
                                // Each month scans the whole record list, so the rebuild costs
                                // months times records per page.
                                for (ChargeRecordResult cr : allOriginRecordDatas) {
                                    if (t.equals(TimeUtil.get(cr.getDatetime(), DATE_FORMAT))) {
                                        chargeRecordDatas.add(new MySection(cr));
                                    }
                                }
                            }
                            // Only a non-empty page moves to the next page number.
                            page++;
                        }
                        chargeRecordAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        springView.onFinishFreshAndLoad();
                        // A failed first page leaves no rows from the previous query under the new
                        // filter.
                        if (page == 1) {
                            chargeRecordDatas.clear();
                            allOriginRecordDatas.clear();
                            headerSet.clear();
                            chargeRecordAdapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A failed later page keeps the rows already shown and leaves page
                        // unchanged.
                        Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initDialog() {
        // The dialog is built once and reused; showDetailDialog() fills its views again on each
        // successful detail load.
        detailDialog = new Dialog(this, R.style.dialog_untran);
        detailDialog.setContentView(R.layout.dialog_charge_record);
    }

    private void showDetailDialog(int position) {
        // The dialog opens before the request, so it shows its previous or empty contents until
        // onSuccess fills it.
        detailDialog.show();
        HttpCall.getApiService()
                .getChargeDetail(chargeRecordDatas.get(position).chargeRecordResult.getTaskPaymentId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ChargeDetailResult>(this) {
                    @Override
                    public void onSuccess(ChargeDetailResult chargeDetailResult) {
                        TextView billTitle1Txt = detailDialog.findViewById(R.id.billTitle1Txt);
                        TextView feeTv = detailDialog.findViewById(R.id.feeTv);
                        TextView refundTv = detailDialog.findViewById(R.id.refund_tv);
                        BlockMenuItem menuStatus = detailDialog.findViewById(R.id.menuStatus);
                        BlockMenuItem menuTime = detailDialog.findViewById(R.id.menuTime);
                        BlockMenuItem menuTxNo = detailDialog.findViewById(R.id.menuTxNo);
                        BlockMenuItem menuChargeNo = detailDialog.findViewById(R.id.menuChargeNo);
                        BlockMenuItem menuSystemNo = detailDialog.findViewById(R.id.menuSystemNo);
                        BlockMenuItem menuReceiptStaff = detailDialog.findViewById(R.id.menuReceiptStaff);
                        TextView markTv = detailDialog.findViewById(R.id.markTv2);
                        RelativeLayout markLayout = detailDialog.findViewById(R.id.mark_layout);

                        billTitle1Txt.setText(chargeDetailResult.getTitle());
                        // Money is divided by 100 and rounded half-up to two places, e.g. 12345
                        // gives "123.45"; dividing by 100 always yields a terminating decimal, so
                        // the exact divide() cannot throw.
                        feeTv.setText(BigDecimal.valueOf(chargeDetailResult.getMoney()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                        menuStatus.setExtendText(chargeDetailResult.getStatus());
                        // Each optional row is hidden when its text is null or empty.
                        menuStatus.setVisibility(TextUtils.isEmpty(chargeDetailResult.getStatus()) ? View.GONE : View.VISIBLE);
                        menuTime.setExtendText(chargeDetailResult.getTime());
                        menuTime.setVisibility(TextUtils.isEmpty(chargeDetailResult.getTime()) ? View.GONE : View.VISIBLE);
                        menuTxNo.setExtendText(chargeDetailResult.getOrderNo());
                        menuTxNo.setVisibility(TextUtils.isEmpty(chargeDetailResult.getOrderNo()) ? View.GONE : View.VISIBLE);
                        menuChargeNo.setExtendText(chargeDetailResult.getPayOrderNo());
                        menuChargeNo.setVisibility(TextUtils.isEmpty(chargeDetailResult.getPayOrderNo()) ? View.GONE : View.VISIBLE);
                        menuSystemNo.setExtendText(chargeDetailResult.getTentNo());
                        menuSystemNo.setVisibility(TextUtils.isEmpty(chargeDetailResult.getTentNo()) ? View.GONE : View.VISIBLE);
                        // Only the pay type "bank_pay" labels the time row "托收时间"; any other
                        // value, null included, uses "收款时间".
                        if("bank_pay".equals(chargeDetailResult.getPay_type())) {
                            menuTime.setText("托收时间");
                        }else {
                            menuTime.setText("收款时间");
                        }
                        menuReceiptStaff.setExtendText(chargeDetailResult.getStaff_name());
                        menuReceiptStaff.setVisibility(TextUtils.isEmpty(chargeDetailResult.getStaff_name()) ? View.GONE : View.VISIBLE);
                        markTv.setText(chargeDetailResult.getComment());
                        markLayout.setVisibility(TextUtils.isEmpty(chargeDetailResult.getComment()) ? View.GONE : View.VISIBLE);
                        // A refund shows the status in red and labels the amount "退款金额"; otherwise
                        // black and "收款金额".
                        if (chargeDetailResult.isIs_refund()) {
                            menuStatus.setExtendTextColor(ContextCompat.getColor(mContext, R.color.red));
                            refundTv.setText("退款金额");
                        } else {
                            menuStatus.setExtendTextColor(ContextCompat.getColor(mContext, R.color.black));
                            refundTv.setText("收款金额");
                        }
                    }
                });
    }

    private void initPopupWindow() {
        // The dim starts cleared; this needs dimLayout to have a foreground drawable.
        dimLayout.getForeground().setAlpha(0);
        popupWindow = new EasyPopup(this)
                .setContentView(R.layout.common_dropdown_listview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(() -> dimLayout.getForeground().setAlpha(0))
                .createPopup();
        ListView listView = popupWindow.getContentView().findViewById(R.id.lv_option);
        // Positions in this list map to chargeType in onItemClick, so the order here must match
        // that switch.
        List<String> optionData = Arrays.asList("所有收款", "家政维修", "家政保洁", "物业服务");
        listView.setAdapter(new ArrayAdapter(
                this,
                R.layout.common_adapter_list_item_single_choice,
                optionData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                page = 1;
                // Position 0 clears the type filter; positions 1 to 3 pick a single ChargeType.
                switch (i) {
                    case 0:
                        chargeType = null;
                        break;
                    case 1:
                        chargeType = ChargeType.WEIXIU;
                        break;
                    case 2:
                        chargeType = ChargeType.BAOJIE;
                        break;
                    case 3:
                        chargeType = ChargeType.PROPERTY;
                        break;
                }
                typeTv.setText(optionData.get(i));
                // Dismissing also runs the popup's dismiss listener, which clears the dim.
                popupWindow.dismiss();
                // callFresh() goes through onRefresh, which sets page to 1 again before loading.
                springView.callFresh();
            }
        });
    }

    private void showTimepicker() {
        // A new picker is built on every tap, starting at the current month rather than at the
        // last chosen one.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                page = 1;
                // The chosen date is reduced to its year and month in DATE_FORMAT, matching the
                // grouping keys.
                time = TimeUtil.get(date, DATE_FORMAT);
                timeTv.setText(time);
                springView.callFresh();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setContentTextSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.GRAY)
                .setTitleBgColor(Color.WHITE)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .isDialog(false)
                .build();
        pvTime.setDate(Calendar.getInstance());// 弹出时选中当前时间
        pvTime.show();
    }

    class ChargeRecordAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {


        /**
         * The first layout is the section header's layout and setNormalLayout() gives the one for
         * record rows.
         */
        public ChargeRecordAdapter(List data) {
            super(R.layout.adapter_item_charge_bill, data);
            setNormalLayout(R.layout.adapter_item_charge_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, MySection item) {
            helper.setText(R.id.billTitle1Txt, item.chargeRecordResult.getTitle())
                    .setText(R.id.timeTv, TimeUtil.get(item.chargeRecordResult.getDatetime(), "yyyy年MM月dd日 HH:mm"));
            // Same cents-to-yuan conversion as the detail dialog, with a "￥" prefix.
            helper.setText(R.id.feeTv, "￥" + BigDecimal.valueOf(item.chargeRecordResult.getMoney())
                    .divide(new BigDecimal(100))
                    .setScale(2, RoundingMode.HALF_UP).toString());
            // Green marks a normal charge and red a refund.
            if (!item.chargeRecordResult.isIs_refund()) {
                helper.setTextColor(R.id.feeTv, getResources().getColor(R.color.common_green));
            } else {
                helper.setTextColor(R.id.feeTv, getResources().getColor(R.color.red));
            }
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, MySection item) {
            ((BlockMenuItem) helper.getView(R.id.billMenu)).setText(item.headerDisplayValue);
        }
    }


    /**
     * Represents one row: a month header built from a DATE_FORMAT string, or a record row wrapping
     * one ChargeRecordResult.
     */
    class MySection extends JSectionEntity {
        private boolean isHeader;
        private String header;
        /**
         * Label shown on the header row, derived from the month part of header.
         */
        private String headerDisplayValue;
        private ChargeRecordResult chargeRecordResult;

        public MySection(boolean isHeader, String header) {
            this.isHeader = isHeader;
            this.header = header;

            // header must contain "-" with a numeric month after it; parseInt drops the leading
            // zero, so a month part of "05" displays as "5月".
            int month = Integer.parseInt(header.split("-")[1]);
            headerDisplayValue = month + "月";
        }

        /**
         * Record rows leave isHeader false and header null.
         */
        public MySection(ChargeRecordResult t) {
            this.chargeRecordResult = t;
        }

        @Override
        public boolean isHeader() {
            return isHeader;
        }
    }

}
