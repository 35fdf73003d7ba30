/*
 * Shows a paged list of charge records grouped under month headers and filtered by project, charge
 * type and month. Every filter change sets page to 1 and calls springView.callFresh, whose refresh
 * listener calls getBills; load-more calls getBills with the current page. getBills appends each
 * response to chargeRecordDatas and adds a month header only when headerSet has not seen that
 * month yet. Tapping a header opens MonthlyBillActivity for that month, and tapping a record opens
 * a reused dialog that a detail request fills.
 */
package com.norronex.activity.charge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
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

public class ChargeRecordsActivity extends BaseActivity implements IActivityToolbar{

    /**
     * Its foreground alpha is set to DIM while the type dropdown is open and back to 0 when the
     * dropdown is dismissed.
     */
    @BindView(R.id.dimLayout)
    FrameLayout dimLayout;
    @BindView(R.id.projectTv)
    TextView projectTv;
    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.tips_txt)
    TextView mTipsTxt;

    private static final int RESTORE = 0;
    /**
     * Foreground alpha applied to dimLayout while the type dropdown shows; Drawable alpha runs
     * from 0 (clear) to 255 (opaque).
     */
    private static final int DIM = 100;
    /**
     * Year-month pattern used for the month filter and for grouping keys; MySection splits such a
     * key on '-' and parses the second part as the month number.
     */
    public static final String DATE_FORMAT = "yyyy-MM";


    private Dialog detailDialog;
    private EasyPopup popupWindow;
    /**
     * Flat list of header and record rows backing the adapter; click positions from the adapter
     * index straight into this list.
     */
    private List<MySection> chargeRecordDatas = new ArrayList<>();
    /**
     * Raw records from every page loaded since the last reset to page 1.
     */
    private List<ChargeRecordResult> allOriginRecordDatas = new ArrayList<>();
    /**
     * Month keys that already have a header row, so a month that continues onto the next page gets
     * no second header.
     */
    private Set<String> headerSet = new HashSet<>();
    private ChargeRecordAdapter chargeRecordAdapter;
    /**
     * Next page to request: reset to 1 on each refresh or filter change, and incremented only
     * after a non-empty response.
     */
    private int page = 1;
    /**
     * Null until a month is picked, then a year-month string in DATE_FORMAT.
     */
    private String time;
    /**
     * Null until the project picker returns; the "所有项目" choice also yields null, and "其他项目" yields
     * "other".
     */
    private String projectCode;
    /**
     * Null means all charge types; set from the type dropdown.
     */
    private ChargeType chargeType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views bound before super.onCreate, so the bound views are already
        // in place when BaseActivity.onCreate runs.
        setContentView(R.layout.act_charge_records);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // Needs the bound dimLayout, so it has to stay after ButterKnife.bind.
        initPopupWindow();
        initDialog();

        // The adapter holds this same list instance, so getBills only mutates chargeRecordDatas
        // and calls notifyDataSetChanged.
        chargeRecordAdapter = new ChargeRecordAdapter(chargeRecordDatas);
        recyclerView.setAdapter(chargeRecordAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        chargeRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Month header rows are BlockMenuItem views; the header's year-month key goes to
                // the monthly bill screen as TIME together with the current project and type
                // filters.
                if (view instanceof BlockMenuItem){
                    startActivity(new Intent(ChargeRecordsActivity.this, MonthlyBillActivity.class)
                            .putExtra("PROJECT_CODE", projectCode)
                            .putExtra("CHARGE_TYPE", chargeType)
                            .putExtra("TIME", chargeRecordDatas.get(position).header));
                    return;
                }
                // Any other row is a record, whose detail is shown in the dialog.
                showDetailDialog(position);
            }
        });

        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, which makes onSuccess clear the old rows and
                // headers.
                page = 1;
                getBills();
            }

            @Override
            public void onLoadmore() {
                // Load-more requests the current page, which the last non-empty response has
                // already advanced.
                getBills();
            }
        });
        springView.setFooter(new DefaultFooter(this));
        springView.setHeader(new DefaultHeader(this));

        // Tapping the tips text reloads through the same refresh path.
        mTipsTxt.setOnClickListener(view -> {
            springView.callFresh();
        });

        // The first load runs through callFresh 500 ms after creation, so it takes the same
        // onRefresh path as a pull-down.
        new Handler().postDelayed(() -> {
            springView.callFresh();
        }, 500);
    }

    @OnClick({R.id.timeTv, R.id.typeTv, R.id.projectTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.projectTv:
                // Two fixed choices are passed to the project picker ahead of its own list: all
                // projects with a null code, and other projects with code "other".
                ArrayList<SectionListItem<ReceiptProjectResult.ProjectsBean>> inProjects = new ArrayList<>();
                SectionListItem<ReceiptProjectResult.ProjectsBean> itemAll = new SectionListItem<>(
                        0, "所有项目");
                itemAll.data = new ReceiptProjectResult.ProjectsBean("所有项目", null);
                SectionListItem<ReceiptProjectResult.ProjectsBean> itemOthers = new SectionListItem<>(
                        0, "其他项目");
                itemOthers.data = new ReceiptProjectResult.ProjectsBean("其他项目", "other");
                inProjects.add(itemAll);
                inProjects.add(itemOthers);

                // Request code 100; onActivityResult does not check it.
                startActivityForResult(new Intent(this, ReceiptSelectProjectActivity.class)
                                .putExtra("IN_PROJECT", inProjects),
                        100);
                break;
            case R.id.timeTv:
                showTimepicker();
                break;
            case R.id.typeTv:
                popupWindow.showAsDropDown(divider);
                // Dims the content behind the dropdown; the popup's dismiss listener sets the
                // alpha back to 0.
                dimLayout.getForeground().setAlpha(DIM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is taken as a project choice, read from the "name" and "code" extras, and
        // the list reloads from page 1.
        if (resultCode == RESULT_OK) {
            projectTv.setText(data.getStringExtra("name"));
            projectCode = data.getStringExtra("code");
            page = 1;
            springView.callFresh();
        }
    }

    /**
     * Requests the current page with the current project, month and type filters; a null filter is
     * passed through unchanged.
     */
    private void getBills() {
        HttpCall.getApiService().getChargeRecords(projectCode, time, chargeType, page)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<ChargeRecordResult>>(this, false) {
                    @Override
                    public void onSuccess(List<ChargeRecordResult> chargeRecordResults) {
                        // Stops both the header and the footer animation, whichever one started
                        // this load.
                        springView.onFinishFreshAndLoad();
                        // Page 1 means a new query, so rows, raw records and seen headers are all
                        // cleared before the new data is grouped.
                        if (page == 1) {
                            chargeRecordDatas.clear();
                            allOriginRecordDatas.clear();
                            headerSet.clear();
                        }
                        // An empty page only shows a toast and leaves page unchanged, so the next
                        // load-more asks for the same page again.
                        if (chargeRecordResults == null || chargeRecordResults.size() == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        } else {
                            allOriginRecordDatas.addAll(chargeRecordResults);
                            // Group only the newly loaded records by month; earlier pages are already listed
                            Set<String> keySet = new LinkedHashSet<>();
                            for (ChargeRecordResult record : chargeRecordResults) {
                                String key = TimeUtil.get(record.getDatetime(), DATE_FORMAT);
                                keySet.add(key);
                            }
                            // Records are regrouped by month in the order each month first
                            // appears, so a page arriving as months X, Y, X is listed as X, X, Y.
                            // If page 1 ended in month X and page 2 starts with X and then Y, page
                            // 2's X records join the existing X header and only Y gets a new
                            // header.
                            for (String key : keySet) {
                                if (!headerSet.contains(key)) {
                                    chargeRecordDatas.add(new MySection(true, key));
                                }
                                headerSet.add(key);
                                for (ChargeRecordResult record : chargeRecordResults) {
                                    if (key.equals(TimeUtil.get(record.getDatetime(), DATE_FORMAT))) {
                                        chargeRecordDatas.add(new MySection(record));
                                    }
                                }
                            }
                            // Advances only after a non-empty page.
                            page++;
                        }
                        // Called even for an empty result, so a page-1 clear still reaches the
                        // list.
                        chargeRecordAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure ends the animations and shows the same toast as an empty page;
                        // the rows and page stay unchanged.
                        springView.onFinishFreshAndLoad();
                        Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    private void initDialog() {
        // Created once and reused for every record tapped.
        detailDialog = new Dialog(this, R.style.dialog_untran);
        detailDialog.setContentView(R.layout.dialog_charge_record);
    }

    private void showDetailDialog(int position) {
        // Shown before the detail arrives, with this record's title and amount and the detail
        // rows hidden until the response fills them.
        ChargeRecordResult record = chargeRecordDatas.get(position).t;
        ((TextView) detailDialog.findViewById(R.id.titleTv)).setText(record.getTitle());
        ((TextView) detailDialog.findViewById(R.id.feeTv)).setText(BigDecimal.valueOf(record.getMoney()).divide(new BigDecimal(100))
                .setScale(2, RoundingMode.HALF_UP).toString());
        for (int id : new int[]{R.id.menuStatus, R.id.menuTime, R.id.menuTxNo, R.id.menuChargeNo,
                R.id.menuSystemNo, R.id.menuReceiptStaff, R.id.mark_layout}) {
            detailDialog.findViewById(id).setVisibility(View.GONE);
        }
        detailDialog.show();
        // The detail is fetched by the record's taskPaymentId; bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        HttpCall.getApiService().getChargeDetail(chargeRecordDatas.get(position).t.getTaskPaymentId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ChargeDetailResult>(this) {
                    @Override
                    public void onSuccess(ChargeDetailResult chargeDetailResult) {
                        TextView titleTv = detailDialog.findViewById(R.id.titleTv);
                        TextView feeTv = detailDialog.findViewById(R.id.feeTv);
                        BlockMenuItem menuStatus = detailDialog.findViewById(R.id.menuStatus);
                        BlockMenuItem menuTime = detailDialog.findViewById(R.id.menuTime);
                        BlockMenuItem menuTxNo = detailDialog.findViewById(R.id.menuTxNo);
                        BlockMenuItem menuChargeNo = detailDialog.findViewById(R.id.menuChargeNo);
                        BlockMenuItem menuSystemNo = detailDialog.findViewById(R.id.menuSystemNo);
                        BlockMenuItem receiptStaff = detailDialog.findViewById(R.id.menuReceiptStaff);
                        TextView markTv = detailDialog.findViewById(R.id.markTv2);
                        RelativeLayout markLayout = detailDialog.findViewById(R.id.mark_layout);


                        // Title and fee are set again from the detail response, replacing the
                        // values taken from the list row.
                        titleTv.setText(chargeDetailResult.getTitle());
                        feeTv.setText(BigDecimal.valueOf(chargeDetailResult.getMoney()).divide(new BigDecimal(100))
                                .setScale(2, RoundingMode.HALF_UP).toString());
                        menuStatus.setExtendText(chargeDetailResult.getStatus());
                        // Each detail row is shown only when its value is non-empty, since
                        // TextUtils.isEmpty is true for both null and ""; the same rule applies to
                        // every row below.
                        menuStatus.setVisibility(TextUtils.isEmpty(chargeDetailResult.getStatus()) ? View.GONE : View.VISIBLE);
                        menuTime.setExtendText(chargeDetailResult.getTime());
                        menuTime.setVisibility(TextUtils.isEmpty(chargeDetailResult.getTime()) ? View.GONE : View.VISIBLE);
                        menuTxNo.setExtendText(chargeDetailResult.getOrderNo());
                        menuTxNo.setVisibility(TextUtils.isEmpty(chargeDetailResult.getOrderNo()) ? View.GONE : View.VISIBLE);
                        menuChargeNo.setExtendText(chargeDetailResult.getPayOrderNo());
                        menuChargeNo.setVisibility(TextUtils.isEmpty(chargeDetailResult.getPayOrderNo()) ? View.GONE : View.VISIBLE);
                        menuSystemNo.setExtendText(chargeDetailResult.getTentNo());
                        menuSystemNo.setVisibility(TextUtils.isEmpty(chargeDetailResult.getTentNo()) ? View.GONE : View.VISIBLE);
                        receiptStaff.setExtendText(chargeDetailResult.getStaff_name());
                        receiptStaff.setVisibility(TextUtils.isEmpty(chargeDetailResult.getStaff_name()) ? View.GONE : View.VISIBLE);
                        markTv.setText(chargeDetailResult.getComment());
                        // The remark row's visibility is set on its enclosing layout, not on
                        // markTv.
                        markLayout.setVisibility(TextUtils.isEmpty(chargeDetailResult.getComment()) ? View.GONE : View.VISIBLE);
                    }
                });

    }

    private void initPopupWindow() {
        //初始化弹窗
        dimLayout.getForeground().setAlpha(0);
        popupWindow = new EasyPopup(this)
                .setContentView(R.layout.common_dropdown_listview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(() -> dimLayout.getForeground().setAlpha(0))
                .createPopup();

        //配置选择条目
        ListView lvOption = (ListView) popupWindow.getContentView().findViewById(R.id.lv_option);
        // The list order fixes the positions used in the switch below.
        List<String> optionData = Arrays.asList("所有收款", "家政维修", "家政保洁", "物业服务");
        ArrayAdapter optionAdapter = new ArrayAdapter(this, R.layout.common_adapter_list_item_single_choice, optionData);
        lvOption.setAdapter(optionAdapter);
        lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each choice restarts from page 1; position 0 clears the type filter.
                page = 1;
                switch (position) {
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
                typeTv.setText(optionData.get(position));
                popupWindow.dismiss();
                // The popup is dismissed first, then the reload runs with page already reset.
                springView.callFresh();
            }
        });

    }

    private void showTimepicker() {
        // A new picker is built each time the month filter is tapped.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                page = 1;
                // Formatted like the grouping keys, so the filter and the header keys share the
                // same year-month form.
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
        // Each time it opens, the picker starts at the current month.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


    /**
     * A header row keeps its year-month key in header, plus a label holding the month number
     * followed by "月"; a record row keeps its record in t.
     */
    class MySection extends SectionEntity<ChargeRecordResult> {

        private String headerDisplayValue;

        public MySection(boolean isHeader, String header) {
            super(isHeader, header);
            // parseInt drops any leading zero, so a key ending in "-07" shows "7月"; a key without
            // '-' or without a numeric month part throws here.
            headerDisplayValue = Integer.parseInt(header.split("-")[1]) + "月";
        }

        /**
         * Record rows leave headerDisplayValue null, since only convertHead reads it.
         */
        public MySection(ChargeRecordResult chargeRecordResult) {
            super(chargeRecordResult);
        }
    }

    class ChargeRecordAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

        public ChargeRecordAdapter(List data) {
            // The first layout is used for record rows and the second for month header rows.
            super(R.layout.adapter_item_charge_record, R.layout.adapter_item_charge_bill, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MySection item) {
            // Money is divided by 100 and rounded half-up to two decimals, so 12345 shows as
            // "123.45" and 5 as "0.05".
            helper.setText(R.id.titleTv, item.t.getTitle())
                    .setText(R.id.timeTv, TimeUtil.get(item.t.getDatetime(), "yyyy年MM月dd日 HH:mm"))
                    .setText(R.id.feeTv, BigDecimal.valueOf(item.t.getMoney()).divide(new BigDecimal(100))
                            .setScale(2, RoundingMode.HALF_UP).toString());
        }

        @Override
        protected void convertHead(BaseViewHolder helper, MySection head) {
            BlockMenuItem menuItem = helper.getView(R.id.billMenu);
            // The header shows only the month label, without the year.
            menuItem.setText(head.headerDisplayValue);
        }
    }
}
