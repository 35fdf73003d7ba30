/*
 * Shows a list of houses with unpaid charges, lets the user sort, filter, search and colour-tag
 * them, and keeps the on-screen list in sync with server data. Houses arrive from getHttpData,
 * pass the filter chain in disposeFilterData and land in dataAll and data, the list given to the
 * adapter. The tabs re-sort that list through showConditionDate and DataComparator, or open
 * FilterPaymentActivity, whose result replaces the filter state and triggers a new fetch. While
 * the search view is open, the visible rows are parked in copyData and searched there. Row taps
 * open a detail screen, and long-presses open a colour-tag dialog; both write their results back
 * into the row at selectIndex.
 */
package com.norronex.activity.paymentNotice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.paymentNotice.FilterPaymentActivity.FilterBean;
import com.norronex.activity.paymentNotice.FilterPaymentActivity.MaxMin;
import com.norronex.adapter.PaymentNoticeAdapter;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PutPaymentColorParam;
import com.norronex.http.response.Response;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.PaymentGridResult;
import com.norronex.retrofit.result.PaymentListResult;
import com.norronex.retrofit.result.PaymentListResult.HousesBean;
import com.norronex.retrofit.result.PaymentMonthListResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves as the tab listener. The first two tabs sort and the third opens the filter screen.
 */
public class PaymentNoticeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the detail result from the
     * filter result by these values.
     */
    public static final int RESULT_FOR_DETAIL_DATA = 1000;
    public static final int RESULT_FOR_FILTER_DATA = 1001;

    /**
     * Text view that opens the filter screen. It is set invisible in viewsInit, but it keeps its
     * click handler.
     */
    private TextView condition_select;
    private TextView mTipsTxt;
    private MaterialSearchView searchView;
    private TabLayout layout_tab;

    /**
     * Sort-direction values. They are stored as tab title tags and compared with endsWith in
     * DataComparator, so they must stay distinct.
     */
    private final String upList = "up";
    private final String downList = "down";
    private final String SORTBYCHARGE = "charge";
    private final String SORTBYTAGTIME = "last_reminded";
    /**
     * Current sort direction and key. The default key matches no case in DataComparator, so
     * sorting leaves the order unchanged until a sort tab sets the key to charge or last_reminded.
     */
    private String sortType = upList;
    private String sortKey = "house_name_sort";

    //时间弹出框
    private String[] multiChoiceItemsnew = {"1-3 个月", "4-6 个月", "7个月以上"};
    /**
     * Age buckets read by showConditionDate. They start all true, so every house whose first_month
     * lies in the past is kept.
     */
    private boolean[] conditionSelectsArray = {true, true, true};
    private boolean[] conditionSelectsTempArray = {true, true, true};

    /**
     * Set to the current epoch seconds in setTagColor each time a tag colour is sent.
     */
    private long time = 0;    //记录选择后的时间
    /**
     * Colour last sent to the server. onHttpSuc copies it into the selected row once the request
     * succeeds.
     */
    private String myTagColor = "#00FFFFFF";
    /**
     * Row position of the last tap or long-press. Detail results, tag requests and colour updates
     * are all applied to this position in data.
     */
    private int selectIndex;

    //tab 属性
    private List<TabItemViewHolder> tabItemViewHolderArrayList = new ArrayList<>();
    /**
     * The adapter is built over data. The code edits that list in place and then calls
     * notifyDataSetChanged or notifyItemChanged.
     */
    private PaymentNoticeAdapter paymentNoticeAdapter;
    private RecyclerView mRecyclerView = null;

    /**
     * Every house that passed the filters in the latest load; showConditionDate rebuilds data from
     * it.
     */
    private List<HousesBean> dataAll = new ArrayList<>();
    /**
     * The rows currently shown by the adapter.
     */
    private List<HousesBean> data = new ArrayList<HousesBean>();
    /**
     * Holds the rows that were visible before the search view opened, so searchHouse can filter
     * them and onSearchViewClosed can put them back.
     */
    private List<HousesBean> copyData = new ArrayList<HousesBean>();

    /**
     * Grid tree from getHouseGrid. It stays null until that request succeeds, and the filter entry
     * points refuse to open until it holds at least one grid.
     */
    private ArrayList<PaymentGridResult> paymentGridResults;
    /**
     * Filter selections sent to and returned by FilterPaymentActivity. An empty list, or one with
     * nothing selected, lets every house through its stage of disposeFilterData.
     */
    private ArrayList<FilterBean> paymentStatusListdata = new ArrayList<FilterBean>();
    private ArrayList<FilterBean> timeTagListdata = new ArrayList<FilterBean>();
    private ArrayList<FilterBean> colorTagListdata = new ArrayList<FilterBean>();
    /**
     * Month and money ranges from the filter screen, kept as strings. A stage uses a range only
     * when both its min and max are non-empty.
     */
    private FilterPaymentActivity.MaxMin timeMaxMin;
    private MaxMin moneyMaxMin;

    /**
     * Counters filled in by disposeFilterData, which resets them to zero before each pass; the
     * starting values here are replaced before they are read.
     */
    int index = 1;
    int allSize = 2;
    int all6Size = 3;
    int all3Size = 4;

    /**
     * Sets up the views, sends a usage event on every create, and then sends a second event at
     * most once per account.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_notice);
        setTitle("收费助手");
        viewsInit();
        MobclickAgent.onEvent(PaymentNoticeActivity.this, "use_reminder");

        //每个账号只上报一次 reminder_uc
        String account = SharedPreferenceDao.getInstance(this).getSafe("username");
        // The flag key is the stored username followed by "reminder_uc", so each account on the
        // device gets its own once-only flag.
        if(!SPDao.getInstance().getData(account + "reminder_uc", false, Boolean.class)) {
            MobclickAgent.onEvent(mContext, "reminder_uc");
            SPDao.getInstance().saveData(account + "reminder_uc", true);
        }
    }

    /**
     * Wires the filter trigger, the search view, the three custom tabs and the list. It then
     * starts the house and grid requests in parallel.
     */
    private void viewsInit() {
        condition_select = (TextView) findViewById(R.id.condition_select);
        // This guard and intent duplicate the ones in tab 2's selected and reselected handlers; a
        // change to the extras must be made in all three places.
        condition_select.setOnClickListener(view -> {
            // Refuses to open the filter screen until the grid request has returned a first
            // project that has at least one grid.
            if (paymentGridResults == null || paymentGridResults.size() == 0 || paymentGridResults.get(0).getGrids() == null || paymentGridResults.get(0).getGrids().size() == 0) {
                ToastUtil.toastFail("暂无网格");
                return;
            }
            // Ensures a project and grid are marked selected before the tree is handed to the
            // filter screen.
            initPaymentGridResults();
            Intent intent = new Intent(PaymentNoticeActivity.this, FilterPaymentActivity.class);
            intent.putParcelableArrayListExtra("paymentGridResults", paymentGridResults);
            intent.putParcelableArrayListExtra("paymentStatusListdata", paymentStatusListdata);
            intent.putParcelableArrayListExtra("timeTagListdata", timeTagListdata);
            intent.putParcelableArrayListExtra("colorTagListdata", colorTagListdata);
            intent.putExtra("timeMaxMin", timeMaxMin);
            intent.putExtra("moneyMaxMin", moneyMaxMin);
            startActivityForResult(intent, RESULT_FOR_FILTER_DATA);
        });
        condition_select.setVisibility(View.INVISIBLE);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("请输入房号搜索，如2单元301");
        // Submitting only closes the keyboard and shows toasts; the actual filtering happens as
        // text changes.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                closeInputMethod();
                if (TextUtils.isEmpty(query)) {
                    Toast.makeText(PaymentNoticeActivity.this, "无效的输入", Toast.LENGTH_SHORT).show();
                }
                // data holds only search matches while searching, so an empty list here means the
                // query matched nothing.
                if (data != null && data.size() == 0) {
                    Toast.makeText(PaymentNoticeActivity.this, "无结果", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true for empty text skips searchHouse, so clearing the query leaves
                // the last results on screen rather than restoring all rows.
                if (TextUtils.isEmpty(newText)) {
                    return true;
                } else {
                    searchHouse(newText);
                    return false;
                }
            }
        });

        // Opening and closing search swap the visible rows through copyData; the order (copy, then
        // clear) keeps the rows from being lost.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_common));
                // The list is cleared without notifying the adapter, so the old rows stay drawn
                // until the first search refresh.
                copyData.addAll(data);
                data.clear();
            }

            @Override
            public void onSearchViewClosed() {
                // Restores the parked rows and empties copyData, so the next open starts from the
                // current list.
                data.clear();
                data.addAll(copyData);
                paymentNoticeAdapter.notifyDataSetChanged();
                copyData.clear();
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        layout_tab = (TabLayout) findViewById(R.id.layout_tab);
        layout_tab.setTabMode(TabLayout.MODE_FIXED);
        layout_tab.setTabGravity(TabLayout.GRAVITY_FILL);

        // Builds exactly three tabs with a shared custom layout. Index 0 sorts by age, index 1 by
        // amount, and index 2 opens the filter.
        for (int i = 0; i < 3; i++) {
            layout_tab.addTab(layout_tab.newTab());
            layout_tab.getTabAt(i).setCustomView(R.layout.custom_tab_layout_with_icon);
            View tab_view = layout_tab.getTabAt(i).getCustomView();
            TextView tab_title = (TextView) tab_view.findViewById(R.id.tab_title);
            ImageView tab_img = (ImageView) tab_view.findViewById(R.id.tab_image);
            // Only the filter tab gets the filter icon; the sort tabs start with the neutral
            // unselected icon.
            if (i == 2) {
                tab_img.setBackgroundResource(R.drawable.icon_filter);
            } else {
                tab_img.setBackgroundResource(R.drawable.unselect);
            }
            tabItemViewHolderArrayList.add(new TabItemViewHolder(tab_title, tab_img));

            switch (i) {
                case 0:
                    tab_title.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // Only tab 0 gets an initial direction tag of up, so its first selection sorts
                    // ascending, while tab 1's missing tag makes its first selection sort
                    // descending.
                    tabItemViewHolderArrayList.get(0).getTabTitle().setTag(upList);
                    // Child 0 of the TabLayout is the strip holding the tab views; dividers are
                    // drawn between the tabs there.
                    LinearLayout linearLayout = (LinearLayout) layout_tab.getChildAt(0);
                    linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.line_h));
                    linearLayout.setDividerPadding(DensityUtil.dip2px(12));
                    tab_title.setText("账龄");
                    break;
                case 1:
                    tab_title.setText("金额");
                    break;
                case 2:
                    tab_title.setText("筛选");
                    break;
            }
        }

        // The listener is attached after all tabs are added, so the automatic selection of the
        // first added tab does not trigger a sort.
        layout_tab.setOnTabSelectedListener(this);
        layout_tab.setSelectedTabIndicatorColor(Color.BLACK);
        // A zero indicator height hides the selection bar; selection is shown by text colour and
        // icon instead.
        layout_tab.setSelectedTabIndicatorHeight(0);
        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(R.color.payment_filter_tag_bg).sizeResId(R.dimen.common_divider_heigth).marginResId(R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin).build());
        // Item positions reported by the adapter index into data, which is why the handlers below
        // read data.get(position).
        paymentNoticeAdapter = new PaymentNoticeAdapter(PaymentNoticeActivity.this, data);
        mRecyclerView.setAdapter(paymentNoticeAdapter);
        paymentNoticeAdapter.setOnItemClickListener(new PaymentNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the position so onActivityResult can update this row when the detail
                // screen returns.
                selectIndex = position;
                Intent intent = new Intent(PaymentNoticeActivity.this, PaymentDetailsActivity.class);
                intent.putExtra("HOUSE_CODE", "" + data.get(position).getId());
                startActivityForResult(intent, RESULT_FOR_DETAIL_DATA);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Stores the position so onHttpSuc can write the new colour into this row.
                selectIndex = position;
                setColorTag(position);
            }
        });
        mTipsTxt = (TextView) findViewById(R.id.tips_txt);
        // Tapping the tips text reloads with an empty grid code, the same request made at
        // start-up.
        mTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHttpData("");
            }
        });
        // Both requests run concurrently; the filter tab checks that the grid result has arrived
        // before it opens the filter screen.
        getHttpData("");
        getHouseGrid();
    }

    /**
     * Loads the project and grid tree used by the filter screen. A failure leaves
     * paymentGridResults unchanged.
     */
    private void getHouseGrid() {
        HttpCall.getApiService()
                .getGrids()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ArrayList<PaymentGridResult>>(mContext) {
                    @Override
                    public void onSuccess(ArrayList<PaymentGridResult> paymentGridResultsTemp) {
                        // Replaces any tree that was edited by an earlier filter result.
                        paymentGridResults = paymentGridResultsTemp;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }


    /**
     * Fetches unpaid houses for one grid code (empty at start-up) and feeds them through
     * disposeFilterData.
     */
    private void getHttpData(String gridCode) {
        HttpCall.getApiService()
                .getPayments(gridCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<PaymentListResult>(mContext) {
                    @Override
                    public void onSuccess(PaymentListResult paymentListResult) {
                        // A missing body or house list keeps the current rows and only shows a
                        // toast.
                        if (paymentListResult == null || paymentListResult.getHouses() == null) {
                            ToastUtil.toast(PaymentNoticeActivity.this.mContext, "暂无数据 ！", Toast.LENGTH_LONG);
                            return;
                        }
                        // Both lists are cleared and the adapter told before refilling, so rows
                        // from an earlier grid do not mix with the new ones.
                        data.clear();
                        dataAll.clear();
                        paymentNoticeAdapter.notifyDataSetChanged();
                        disposeFilterData(paymentListResult.getHouses());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    //按筛选条件过滤房屋，同时统计总数及欠费超过3个月、6个月的数量
    private void disposeFilterData(List<HousesBean> dataParam) {
        // Counters are reset per call. index counts houses seen by the first filter, and all3Size
        // and all6Size count houses owing more than 2 and more than 5 months before any filter is
        // applied.
        index = 0;
        all3Size = 0;
        all6Size = 0;
        // allSize is the total to compare index against in the subscriber, so the screen refresh
        // waits until the first stage has tested every house.
        allSize = dataParam.size();
        // dialog is an inherited progress dialog; it is dismissed here when there is nothing to
        // process.
        if (dataParam == null || dataParam.size() == 0) {
            dialog.dismiss();
        }


        // Five filter stages run in order: status tag, colour tag, money range, month range, then
        // month bucket. Each stage passes a house when its criteria list is null, empty or has
        // nothing selected.
        Observable.fromIterable(dataParam).filter(new Predicate<HousesBean>() {
            @Override
            public boolean test(HousesBean housesBean) throws Exception {
                // These counters are updated on the computation thread and read by the subscriber
                // on the main thread.
                index++;

                // Example: months = 4 adds to all3Size but not to all6Size; months = 6 adds to
                // both.
                if (housesBean.getMonths() > 2) {
                    all3Size++;
                }

                if (housesBean.getMonths() > 5) {
                    all6Size++;
                }

                // The empty branch means no status filter, so the house falls through to return
                // true.
                if (paymentStatusListdata == null || paymentStatusListdata.size() == 0) {
                } else {
                    boolean isSelect = false;
                    // First pass checks whether any status option is selected. Only then does the
                    // house have to match one by showStr against its tag.
                    for (FilterBean filterBean : paymentStatusListdata) {
                        if (filterBean.isSelected()) {
                            isSelect = true;
                        }
                    }

                    if (isSelect) {
                        Iterator<FilterBean> iterator = paymentStatusListdata.iterator();
                        FilterBean filterBean;
                        while (iterator.hasNext()) {
                            filterBean = iterator.next();

                            // Passes on the first selected option whose text equals the house tag;
                            // otherwise the loop ends in false.
                            if (filterBean.isSelected() && filterBean.getShowStr().equals(housesBean.getTag())) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
                return true;
            }
        }).filter(new Predicate<HousesBean>() {
            @Override
            public boolean test(HousesBean housesBean) throws Exception {
                // Same rule as the status stage, but the house colour string is compared with the
                // selected options' showStr.
                if (colorTagListdata == null || colorTagListdata.size() == 0) {
                } else {
                    boolean isSelect = false;
                    for (FilterBean filterBean : colorTagListdata) {
                        if (filterBean.isSelected()) {
                            isSelect = true;
                        }
                    }
                    if (isSelect) {
                        Iterator<FilterBean> iterator = colorTagListdata.iterator();
                        FilterBean filterBean;
                        while (iterator.hasNext()) {
                            filterBean = iterator.next();
                            if (filterBean.isSelected() && filterBean.getShowStr().equals(housesBean.getColor())) {
                                return true;
                            }
                        }
                        return false;
                    }
                }
                return true;
            }
        }).filter(new Predicate<HousesBean>() {
            @Override
            public boolean test(HousesBean housesBean) throws Exception {
                // Both bounds must be present; either empty disables the money range.
                if (moneyMaxMin == null || TextUtils.isEmpty(moneyMaxMin.getMax()) || TextUtils.isEmpty(moneyMaxMin.getMin())) {
                } else {
                    // When max parses below min, swip() is called on the range object before the
                    // bounds are parsed again below.
                    if (Float.parseFloat(moneyMaxMin.getMax()) < Float.parseFloat(moneyMaxMin.getMin())) {
                        moneyMaxMin.swip();
                    }
                    // Charge is divided by 100, so a stored 12345 compares as 123.45.
                    float charge = housesBean.getCharge() / 100.0f;
                    // Both bounds are exclusive. With min "100" and max "200", a charge of 100.00
                    // or 200.00 is dropped and 150.00 is kept.
                    if (!((charge > Float.parseFloat(moneyMaxMin.getMin())) && (charge < Float.parseFloat(moneyMaxMin.getMax())))) {
                        return false;
                    }
                }
                return true;
            }
        }).filter(new Predicate<HousesBean>() {
            @Override
            public boolean test(HousesBean housesBean) throws Exception {
                // Month range, handled like the money range but parsed as integers.
                if (timeMaxMin == null || TextUtils.isEmpty(timeMaxMin.getMax()) || TextUtils.isEmpty(timeMaxMin.getMin())) {
                } else {
                    if (Integer.parseInt(timeMaxMin.getMax()) < Integer.parseInt(timeMaxMin.getMin())) {
                        timeMaxMin.swip();
                    }
                    int time = housesBean.getMonths();

                    // Also exclusive. With min "2" and max "6", months 3, 4 and 5 pass while 2 and
                    // 6 are dropped.
                    if ((time <= Integer.parseInt(timeMaxMin.getMin())) || (time >= Integer.parseInt(timeMaxMin.getMax()))) {
                        return false;
                    }
                }
                return true;
            }
        }).filter(new Predicate<HousesBean>() {
            @Override
            public boolean test(HousesBean housesBean) throws Exception {
                // Bucket stage: a house passes if its month count falls in any selected bucket.
                if (timeTagListdata == null || timeTagListdata.size() == 0) {
                } else {
                    boolean isSelect = false;
                    for (FilterBean filterBean : timeTagListdata) {
                        if (filterBean.isSelected()) {
                            isSelect = true;
                        }
                    }

                    if (isSelect) {

                        // Example: with "4-6个月" and "7个月以上" selected, months = 5 passes through
                        // the second branch, months = 2 matches neither and returns false.
                        for (FilterBean filterBean : timeTagListdata) {
                            if (filterBean.isSelected()) {
                                String showStr = filterBean.getShowStr();
                                // Bucket texts are matched exactly, so a label whose spacing
                                // differs falls through every branch.
                                if (showStr.equals("1-3个月")) {
                                    if ((housesBean.getMonths() > 0) && (housesBean.getMonths() < 4)) {
                                        return true;
                                    }
                                } else if (showStr.equals("4-6个月")) {
                                    if ((housesBean.getMonths() > 3) && (housesBean.getMonths() < 7)) {
                                        return true;
                                    }
                                } else if (showStr.equals("7个月以上")) {
                                    if ((housesBean.getMonths() > 6)) {
                                        return true;
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }
                return true;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(housesBean -> {
            // The filter runs on the computation scheduler and this subscriber on the main thread;
            // each passing house is added to both lists.
            data.add(housesBean);
            dataAll.add(housesBean);
            // Refreshes the list, the empty-state tip and the three counters only when index
            // equals allSize, which is after the first stage has seen all houses.
            if (index == allSize) {
                if (data.size() == 0 || data == null) {
                    mTipsTxt.setVisibility(View.VISIBLE);
                } else {
                    mTipsTxt.setVisibility(View.INVISIBLE);
                }
                // The total shown is index, which equals allSize at this point.
                paymentNoticeAdapter.notifyDataSetChanged();
                ((TextView) findViewById(R.id.unpayment_all)).setText("" + index);
                ((TextView) findViewById(R.id.unpayment_6)).setText("" + all6Size);
                ((TextView) findViewById(R.id.unpayment_3)).setText("" + all3Size);
            }
        });
    }

    /**
     * Makes sure the grid tree has a selection before it goes to the filter screen. If no project
     * is selected, the first project and its first grid are marked.
     */
    private void initPaymentGridResults() {
        if (paymentGridResults == null || paymentGridResults.size() <= 0) {
            return;
        }

        // Any project already selected, for example from an earlier filter result, keeps the
        // existing choice.
        boolean isInited = false;
        for (PaymentGridResult paymentGridResult : paymentGridResults) {
            if (paymentGridResult.isProjectSelected()) {
                isInited = true;
                break;
            }
        }

        if (!isInited) {
            // Callers have already checked that the first project has at least one grid, so get(0)
            // is in range.
            paymentGridResults.get(0).setProjectSelected(true);
            paymentGridResults.get(0).getGrids().get(0).setSelected(true);
        }

    }

    /**
     * Rebuilds data from dataAll by the age buckets in conditionSelectsArray, then sorts it by the
     * current sortKey and sortType. Every sort tab calls this.
     */
    @Deprecated
    private void showConditionDate() {
        String defultcondition = "";
        // Builds a comma-joined label from the selected buckets only when not all three are on.
        if (!conditionSelectsArray[0] || !conditionSelectsArray[1] || !conditionSelectsArray[2]) {//全选不赋值
            if (conditionSelectsArray[0]) {
                if (TextUtils.isEmpty(defultcondition)) {
                    defultcondition = multiChoiceItemsnew[0];
                } else {
                    defultcondition = defultcondition + "," + multiChoiceItemsnew[0];
                }
            }
            if (conditionSelectsArray[1]) {
                if (TextUtils.isEmpty(defultcondition)) {
                    defultcondition = multiChoiceItemsnew[1];
                } else {
                    defultcondition = defultcondition + "," + multiChoiceItemsnew[1];
                }
            }
            if (conditionSelectsArray[2]) {
                if (TextUtils.isEmpty(defultcondition)) {
                    defultcondition = multiChoiceItemsnew[2];
                } else {
                    defultcondition = defultcondition + "," + multiChoiceItemsnew[2];
                }
            }
        }
        // data is rebuilt from dataAll, so any search narrowing is lost; the tab handlers close
        // the search view before calling here.
        data.clear();
        for (int i = 0; i < dataAll.size(); i++) {
            // Age in whole days from first_month (epoch seconds) to now. Example: 8 640 000
            // seconds ago gives 100 days, which falls in the 91–180 bucket.
            long dayPeriod = (System.currentTimeMillis() / 1000 - dataAll.get(i).getFirst_month()) / 24 / 3600;
            // The buckets do not overlap and each one adds the house at most once. A house with
            // dayPeriod of 0 or less matches none.
            if (conditionSelectsArray[0]) {
                if ((dayPeriod > 0) && (dayPeriod <= 90)) {
                    data.add(dataAll.get(i));
                }
            }
            if (conditionSelectsArray[1]) {
                if ((dayPeriod > 90) && (dayPeriod <= 180)) {
                    data.add(dataAll.get(i));
                }
            }
            if (conditionSelectsArray[2]) {
                if (dayPeriod > 180) {
                    data.add(dataAll.get(i));
                }
            }
        }
        // The rebuilt list is sorted in place and the adapter is refreshed inside disposeData.
        disposeData(data, sortKey, sortType);
    }

    /**
     * Opens the search overlay; the name suggests it is bound from the layout as a click handler.
     */
    public void onSearch(View v) {
        searchView.showSearch(true);
    }

    /**
     * A newly selected sort tab reapplies the direction stored in its title tag, and the filter
     * tab opens the filter screen.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Search is closed first so its listener restores data from copyData before it is
        // re-sorted.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        switch (tab.getPosition()) {
            case 0:
                tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTextColor(getResources().getColor(R.color.colorPrimary));
                String tag = (String) tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().getTag();
                // A non-empty tag other than down gives ascending; a missing tag or down gives
                // descending. For example, tab 1's first selection has no tag and sorts by charge
                // descending.
                if (!TextUtils.isEmpty(tag) && !tag.equals(downList)) {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(upList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.upselect);
                    sortKey = SORTBYTAGTIME;
                    sortType = upList;
                    showConditionDate();
                } else {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(downList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.downselect);
                    sortKey = SORTBYTAGTIME;
                    sortType = downList;
                    showConditionDate();
                }
                break;
            case 1:
                tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTextColor(getResources().getColor(R.color.colorPrimary));
                String tag2 = (String) tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().getTag();
                if (!TextUtils.isEmpty(tag2) && !tag2.equals(downList)) {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(upList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.upselect);
                    sortKey = SORTBYCHARGE;
                    sortType = upList;
                    showConditionDate();

                } else {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(downList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.downselect);
                    sortKey = SORTBYCHARGE;
                    sortType = downList;
                    showConditionDate();
                }
                break;
            // Same guard and extras as the filter button in viewsInit.
            case 2:
                if (paymentGridResults == null || paymentGridResults.size() == 0 || paymentGridResults.get(0).getGrids() == null || paymentGridResults.get(0).getGrids().size() == 0) {
                    ToastUtil.toastFail("暂无网格");
                    return;
                }

                initPaymentGridResults();
                Intent intent = new Intent(PaymentNoticeActivity.this, FilterPaymentActivity.class);
                intent.putParcelableArrayListExtra("paymentGridResults", paymentGridResults);
                intent.putParcelableArrayListExtra("paymentStatusListdata", paymentStatusListdata);
                intent.putParcelableArrayListExtra("timeTagListdata", timeTagListdata);
                intent.putParcelableArrayListExtra("colorTagListdata", colorTagListdata);
                intent.putExtra("timeMaxMin", timeMaxMin);
                intent.putExtra("moneyMaxMin", moneyMaxMin);
                startActivityForResult(intent, RESULT_FOR_FILTER_DATA);
                break;
        }
    }

    /**
     * Only the sort tabs reset to grey text and the neutral icon; their direction tags are kept
     * for the next selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
            case 1:
                tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTextColor(getResources().getColor(R.color.assistGray));
                tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.unselect);
                break;
            case 2:
                break;
        }
    }

    /**
     * Tapping the active sort tab flips its direction, so an up tag becomes down and a down or
     * missing tag becomes up.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        // Read before the switch; for the filter tab the tag is unused.
        String tag = (String) tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().getTag();
        switch (tab.getPosition()) {
            case 0:
                // This test is the reverse of onTabSelected's, so reselecting flips the direction
                // instead of reapplying it.
                if (TextUtils.isEmpty(tag) || tag.equals(downList)) {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(upList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.upselect);
                    sortKey = SORTBYTAGTIME;
                    sortType = upList;
                    showConditionDate();
                } else {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(downList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.downselect);
                    sortKey = SORTBYTAGTIME;
                    sortType = downList;
                    showConditionDate();
                }
                break;
            case 1:
                if (TextUtils.isEmpty(tag) || tag.equals(downList)) {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(upList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.upselect);
                    sortKey = SORTBYCHARGE;
                    sortType = upList;
                    showConditionDate();
                } else {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(downList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.downselect);
                    sortKey = SORTBYCHARGE;
                    sortType = downList;
                    showConditionDate();
                }
                break;
            case 2:
                if (paymentGridResults == null || paymentGridResults.size() == 0 || paymentGridResults.get(0).getGrids() == null || paymentGridResults.get(0).getGrids().size() == 0) {
                    ToastUtil.toastFail("暂无网格");
                    return;
                }
                initPaymentGridResults();
                Intent intent = new Intent(PaymentNoticeActivity.this, FilterPaymentActivity.class);
                intent.putParcelableArrayListExtra("paymentGridResults", paymentGridResults);
                intent.putParcelableArrayListExtra("paymentStatusListdata", paymentStatusListdata);
                intent.putParcelableArrayListExtra("timeTagListdata", timeTagListdata);
                intent.putParcelableArrayListExtra("colorTagListdata", colorTagListdata);
                intent.putExtra("timeMaxMin", timeMaxMin);
                intent.putExtra("moneyMaxMin", moneyMaxMin);
                startActivityForResult(intent, RESULT_FOR_FILTER_DATA);
                break;
        }
    }

    /**
     * Holds one tab's title and icon. The title view's tag stores that tab's sort direction.
     */
    private class TabItemViewHolder {
        private ImageView imageView;
        private TextView tabTitle;

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public TextView getTabTitle() {
            return tabTitle;
        }

        public void setTabTitle(TextView tabTitle) {
            this.tabTitle = tabTitle;
        }

        public TabItemViewHolder(TextView tabTitle, ImageView imageView) {
            this.imageView = imageView;
            this.tabTitle = tabTitle;

        }
    }

    /**
     * Sorts the given list in place and refreshes the whole adapter; callers pass data.
     */
    private void disposeData(List<HousesBean> data, String keyWords, String sortType) {
        DataComparator cpUpComparator = new DataComparator(keyWords, sortType);
        // Collections.sort is stable, so houses that compare equal keep their order, including
        // every house when the key matches no case.
        Collections.sort(data, cpUpComparator);
        paymentNoticeAdapter.notifyDataSetChanged();
    }

    /**
     * Orders houses by month count for last_reminded, or by raw charge for charge. The order is
     * ascending when sortType ends with "up" and reversed otherwise.
     */
    public class DataComparator implements Comparator<HousesBean> {
        private String keyWords;
        private String sortType;

        public DataComparator(String keyWords, String sortType) {
            this.keyWords = keyWords;
            this.sortType = sortType;
        }

        @Override
        public int compare(HousesBean o1, HousesBean o2) {
            // An unknown key leaves ret at 0, treating all houses as equal.
            int ret = 0;
            switch (keyWords) {
                case SORTBYTAGTIME:
                    // Example: months 3 and 7 with "up" gives -4, so the 3-month house comes
                    // first; with "down" it gives 4.
                    if (sortType.endsWith(upList)) {
                        ret = o1.getMonths() - o2.getMonths();
                    } else {
                        ret = o2.getMonths() - o1.getMonths();
                    }
                    break;
                case SORTBYCHARGE:
                    if (sortType.endsWith(upList)) {
                        ret = o1.getCharge() - o2.getCharge();
                    } else {
                        ret = o2.getCharge() - o1.getCharge();
                    }
                    break;
            }
            return ret;
        }
    }

    /**
     * Rebuilds data from copyData on every change of the query text, so narrowing and widening the
     * query both work from the parked rows.
     */
    private void searchHouse(String searchKey) {
        data.clear();
        List<HousesBean> dataTemp = new ArrayList<HousesBean>();
        for (int i = 0; i < copyData.size(); i++) {
            // The match is a case-insensitive substring, so "2单元" matches every house whose name
            // contains it.
            if (copyData.get(i).getHouse_name().toLowerCase().contains(searchKey.toLowerCase())) {
                dataTemp.add(copyData.get(i));
            }
        }
        data.addAll(dataTemp);
        paymentNoticeAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a three-swatch dialog for the row at position. A swatch or the clear button sends the
     * chosen colour string with the house id through setTagColor.
     */
    public void setColorTag(int position) {
        // Id and current colour are captured now, so the dialog acts on this house even if data
        // changes while it is open.
        final String id = "" + data.get(position).getId();
        final String tempTagColor = data.get(position).getColor();
        int select = -1;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentNoticeActivity.this);
        View alertDialogView = View.inflate(this, R.layout.color_tag_layout, null);
        ImageView pink = (ImageView) alertDialogView.findViewById(R.id.pink);
        ImageView yellow = (ImageView) alertDialogView.findViewById(R.id.yellow);
        ImageView green = (ImageView) alertDialogView.findViewById(R.id.green);

        alertDialog.setTitle("  ");
        // The negative button sends a fixed colour string instead of a swatch tag.
        alertDialog.setNegativeButton("清除标签", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                setTagColor("#00FFFFFF", id);

            }
        });

        // The positive button only dismisses the dialog.
        alertDialog.setPositiveButton("取消", null);
        final AlertDialog tempDialog = alertDialog.create();
        // The custom view is set with zero padding after create and before show.
        tempDialog.setView(alertDialogView, 0, 0, 0, 0);
        tempDialog.show();
        // Each swatch sends its view tag as the colour string, so the tags in the layout define
        // the colours sent.
        pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTagColor(pink.getTag().toString(), id);
                tempDialog.dismiss();
            }
        });
        yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTagColor(yellow.getTag().toString(), id);
                tempDialog.dismiss();
            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTagColor(green.getTag().toString(), id);
                tempDialog.dismiss();
            }
        });
        // Maps the row's current colour string to swatch index 0, 1 or 2; any other value leaves
        // select at -1 and no swatch is highlighted.
        switch (tempTagColor) {
            case "#FFFF8880":
                select = 0;
                break;
            case "#FFFFE269":
                select = 1;
                break;
            case "#FF79D06E":
                select = 2;
                break;
        }
        // Only indices 1 and 2 change a swatch background.
        switch (select) {
            case 0:
                break;
            case 1:
                yellow.setBackgroundResource(R.drawable.yellow_selected);
                break;
            case 2:
                green.setBackgroundResource(R.drawable.blue_selected);
                break;
        }

    }

    /**
     * Pairs page-start and resume analytics calls with the page-end and pause calls in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("reminder_page");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("reminder_page");
        MobclickAgent.onPause(this);
    }

    /**
     * Sends the colour for one house as a PUT request. The row is updated in onHttpSuc after
     * success, not here.
     */
    private void setTagColor(String tagColor, String id) {
        // dialog is an inherited progress dialog; onHttpSuc dismisses it.
        dialog.show();
        // Epoch seconds at the time the request was sent.
        time = System.currentTimeMillis() / 1000;
        myTagColor = tagColor;
        final PutPaymentColorParam param = new PutPaymentColorParam();
        param.setColor(tagColor);
        // 1024 is also the case value onHttpSuc switches on to apply myTagColor to the row at
        // selectIndex.
        param.setRequestId(1024);
        param.addHeader("Authorization", getHeaderToken());
        final ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // The house id replaces the <int_id> placeholder in the path.
        HttpExcutor.getInstance().put(this, PutPaymentColorParam.setPathParamValue("api/norronex/arrears/<int_id>/color", "<int_id>", id), param, handler);
    }

    /**
     * Refreshes one house's colour and tag from the server after the detail screen returns.
     */
    private void getTagHttpData(int index, String houseId) {
        HttpCall.getApiService()
                .getPaymentMonthList(houseId)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<PaymentMonthListResult>(mContext) {
                    @Override
                    public void onSuccess(PaymentMonthListResult paymentMonthListResult) {
                        if (paymentMonthListResult == null) {
                            return;
                        }
                        String tempTagColor = paymentMonthListResult.getColor();
                        // A reply colour equal to "#00000000" is ignored, and the row keeps its
                        // current colour.
                        if (!"#00000000".equals(tempTagColor)) {
                            data.get(selectIndex).setColor(tempTagColor);
                        }
                        // The colour goes to selectIndex and the tag to index; the one caller
                        // passes selectIndex for both.
                        data.get(index).setTag(paymentMonthListResult.getTag());
                        paymentNoticeAdapter.notifyItemChanged(selectIndex);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Applies results from the detail screen to one row, or replaces the filter state and reloads
     * from the filter screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed result changes nothing.
        if (RESULT_OK == resultCode) {
            // The guard on data size keeps get(selectIndex) from running on an empty list.
            if (requestCode == RESULT_FOR_DETAIL_DATA && data != null && data.size() > 0) {
                long lastEditTime = intent.getLongExtra("KEY_TAG_TIME", 0);
                String tempTagColor = intent.getStringExtra("KEY_TAG_COLOR");
                intent.getStringExtra("KEY_TAG_TEXT");

                // Same rule as getTagHttpData: "#00000000" leaves the row's colour unchanged.
                if (!"#00000000".equals(tempTagColor)) {
                    data.get(selectIndex).setColor(tempTagColor);

                }
                // A missing extra defaults to 0, so last_reminded only changes when a positive
                // time comes back.
                if (lastEditTime > 0) {
                    data.get(selectIndex).setLast_reminded(lastEditTime);

                }

                // Asks the server for the latest tag and colour of this house.
                getTagHttpData(selectIndex, "" + data.get(selectIndex).getId());

                // A second refresh of the row is posted 500 ms later on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paymentNoticeAdapter.notifyItemChanged(selectIndex);
                    }
                }, 500);
            }

            // Every filter list and range is replaced by the returned copies, which
            // disposeFilterData reads on the next load.
            if (requestCode == RESULT_FOR_FILTER_DATA) {
                paymentGridResults = intent.getParcelableArrayListExtra("paymentGridResults");
                paymentStatusListdata = intent.getParcelableArrayListExtra("paymentStatusListdata");
                timeTagListdata = intent.getParcelableArrayListExtra("timeTagListdata");
                colorTagListdata = intent.getParcelableArrayListExtra("colorTagListdata");
                timeMaxMin = intent.getParcelableExtra("timeMaxMin");
                moneyMaxMin = intent.getParcelableExtra("moneyMaxMin");

                // One request is issued for each selected grid in each selected project. Each
                // successful response clears data and dataAll before it refills them.
                for (PaymentGridResult paymentGridResult : paymentGridResults) {
                    if (paymentGridResult.isProjectSelected()) {
                        for (PaymentGridResult.GridsBean gridsBean : paymentGridResult.getGrids()) {
                            if (gridsBean.getSelected()) {
                                getHttpData(gridsBean.getGrid_code());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The progress dialog is dismissed before the inherited handling. Only status 1024, the colour
     * update, changes a row.
     */
    @Override
    public void onHttpSuc(int action, int statu, Object obj) {
        dialog.dismiss();
        super.onHttpSuc(action, statu, obj);
        // Writes the colour sent by setTagColor into the long-pressed row and redraws only that
        // item.
        switch (statu) {
            case 1024:
                data.get(selectIndex).setColor(myTagColor);
                paymentNoticeAdapter.notifyItemChanged(selectIndex);
                break;
        }
    }

    /**
     * Back first closes an open search, which restores the full list, and only a second back
     * closes the screen.
     */
    @Override
    public void onBack(View v) {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
        }
    }
}
