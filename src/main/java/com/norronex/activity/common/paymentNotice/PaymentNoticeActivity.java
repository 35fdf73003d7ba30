/*
 * Shows houses with unpaid charges, loads them from the payment API, and narrows them by the
 * status, color-tag, amount, month-range and month-bucket choices returned from
 * FilterPaymentActivity. It also lets the user sort, search, recolor and open a house. getHttpData
 * fetches the list. disposeFilterData runs each house through the filters on a computation thread
 * and appends the survivors to dataAll and data on the main thread. The tab handlers re-sort
 * through showConditionDate and DataComparator. The list adapter holds the same data instance, so
 * every change to data is made in place and followed by a notify call. selectIndex, set by a tap
 * or long press, is the row that later detail results, color updates and tag refreshes write back
 * to.
 */
package com.norronex.activity.common.paymentNotice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.paymentNotice.FilterPaymentActivity.FilterBean;
import com.norronex.activity.common.paymentNotice.FilterPaymentActivity.MaxMin;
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
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.norronex.widget.ColorTagDialog2;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收费助手：欠费房屋列表页
 */
public class PaymentNoticeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Request code for PaymentHouseDetailsActivity, which jumpToNext opens. On RESULT_OK,
     * onActivityResult writes the returned color and reminder time into the row at selectIndex,
     * refetches that row's tag and reloads the list.
     */
    public static final int RESULT_FOR_DETAIL_DATA = 1000;
    /**
     * Request code for FilterPaymentActivity. On RESULT_OK, onActivityResult replaces the grid
     * tree, the three filter lists and both ranges with the returned extras, then reloads each
     * selected grid.
     */
    public static final int RESULT_FOR_FILTER_DATA = 1001;

    /**
     * Shared by the main RecyclerView and getHttpData, which reads its first child to save the
     * scroll spot. It is created in viewsInit before the getHttpData call at the end of that
     * method, and that call depends on this order.
     */
    private LinearLayoutManager layoutManager;

    private MaterialSearchView searchView;
    /**
     * Project and grid tree from getHouseGrid, later replaced by the copy the filter screen
     * returns. It is null until the grid request succeeds, and the three filter-opening paths
     * check it before use.
     */
    private ArrayList<PaymentGridResult> paymentGridResults;

    private TabLayout layout_tab;
    private TextView condition_select;

    /**
     * Code and name of the chosen project. They are set first from the first project in
     * getHouseGrid, then from the project marked selected after filtering. Both are passed on to
     * the detail screen; the code also goes to the house-search screen.
     */
    private String selectProjectCode;
    private String selectProjectName;

    /**
     * Amount and month-count bounds from the filter screen, held as strings. A null object or an
     * empty bound switches the matching filter in disposeFilterData off.
     */
    private MaxMin moneyMaxMin;
    private MaxMin timeMaxMin;

    private boolean isFirstGoNext;

    /**
     * Sort directions, also stored as the view tag of each sort tab's title so the tab handlers
     * can keep or flip them. DataComparator tests for ascending with endsWith(upList), which the
     * down value does not satisfy.
     */
    private final String upList = "up";
    private final String downList = "down";

    /**
     * Sort keys DataComparator understands. SORTBYCHARGE orders by getCharge; SORTBYTAGTIME orders
     * by getMonths, not by any reminder time.
     */
    private final String SORTBYCHARGE = "charge";
    private final String SORTBYTAGTIME = "last_reminded";

    private String sortType = upList;
    /**
     * The starting key matches neither DataComparator case, so compare returns 0 for every pair.
     * Collections.sort is stable, so a sort with this key keeps the server's order until a sort
     * tab is chosen.
     */
    private String sortKey = "house_name_sort";

    /**
     * 选择的筛选条件的集合
     */
    private String[] multiChoiceItemsnew = new String[]{"1-3 个月", "4-6 个月", "7个月以上"};
    /**
     * Month-age buckets for showConditionDate, index-aligned with multiChoiceItemsnew. All start
     * true, so every house with a positive day age is kept by that method.
     */
    private boolean[] conditionSelectsArray = new boolean[]{true, true, true};//保存选择了哪几项的boolean[]
    private boolean[] conditionSelectsTempArray = new boolean[]{true, true, true};//保存选择了哪几项的boolean[]
    private long time = 0;
    /**
     * Color sent by the last setTagColor call. onHttpSuc applies it to the row at selectIndex once
     * the color request succeeds.
     */
    private String myTagColor = "#00FFFFFF";


    //tab list
    private List<TabItemViewHolder> tabItemViewHolderArrayList = new ArrayList<>();

    /**
     * Adapter position of the last tapped or long-pressed row. Detail results, color updates and
     * the tag refresh all write to data at this index. getHttpData restores the scroll spot only
     * when this is above zero.
     */
    private int selectIndex;

    private RecyclerView mRecyclerView = null;

    public static final String SERV_CODE = "SERV_CODE";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String HOUSE_NAME = "HOUSE_NAME";
    private PaymentNoticeAdapter paymentNoticeAdapter;

    /**
     * Every house that passed the filters in the last load. It is the source showConditionDate
     * rebuilds data from, so a search or bucket change never loses rows for good.
     */
    private List<PaymentListResult.HousesBean> dataAll = new ArrayList<>();

    /**
     * The list the main adapter displays, handed to it by reference in viewsInit. It is only
     * cleared and refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private List<PaymentListResult.HousesBean> data = new ArrayList<>();
    /**
     * Snapshot of data taken while the MaterialSearchView is open. searchHouse filters from it,
     * and the close listener copies it back into data.
     */
    private List<PaymentListResult.HousesBean> copyData = new ArrayList<>();


    /**
     * Filter choices from the filter screen. In disposeFilterData, a list that is null, empty or
     * has nothing selected lets every house through; otherwise a house must match at least one
     * selected entry.
     */
    private ArrayList<FilterBean> paymentStatusListdata = new ArrayList<>();//催缴状态的数据
    private ArrayList<FilterBean> timeTagListdata = new ArrayList<>();//欠费时间数据源
    private ArrayList<FilterBean> colorTagListdata = new ArrayList<>();//标签的数据
    /**
     * Tip shown by disposeFilterData's completion step when data ends up empty. Tapping it reloads
     * the list.
     */
    private TextView mTipsTxt;

    /**
     * Code of the last selected grid from the filter screen, reused when a detail result triggers
     * a reload. While it is null the reload passes an empty code, like the first load.
     */
    private String gridCode = null;


    /**
     * Scroll anchor saved by getHttpData: the adapter position of the first visible row and that
     * row's top in pixels. Both are reapplied after the list is refilled.
     */
    private int lastPosition = 0;
    private int lastOffset = 0;


    /**
     * Fetches the houses for one grid code and rebuilds the list. The anchor is captured before
     * the adapter is cleared, since afterwards the first child is gone. For example, a top row at
     * position 12 sitting 30 px above the edge saves lastPosition 12 and lastOffset -30, and
     * scrollToPositionWithOffset(12, -30) puts it back. A null body or null house list shows a
     * toast and keeps the current rows.
     */
    private void getHttpData(String gridCode) {
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = layoutManager.getPosition(topView);
        }
        // Dismissed on both response paths below, and also by disposeFilterData when the house
        // list is empty.
        dialog.show();
        HttpCall.getApiService()
                .getPayments(gridCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<PaymentListResult>(mContext) {
                               @Override
                               public void onSuccess(PaymentListResult paymentListResult) {
                                   if (paymentListResult == null || paymentListResult.getHouses() == null) {
                                       ToastUtil.toast(mContext, "暂无数据 ！", Toast.LENGTH_LONG);
                                   } else {
                                       data.clear();
                                       dataAll.clear();
                                       // The adapter is told about the emptied list at once. The
                                       // refilled rows arrive later, through the stream in
                                       // disposeFilterData, whose completion step notifies again.
                                       paymentNoticeAdapter.notifyDataSetChanged();
                                       disposeFilterData(paymentListResult.getHouses());
                                       // The anchor is restored only after a row other than the
                                       // first was opened. The scroll is posted 100 ms later
                                       // rather than run at once, because at this point the list
                                       // is still empty.
                                       if(selectIndex > 0) {
                                           if(mRecyclerView != null) {
                                               mRecyclerView.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       layoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
                                                   }
                                               },100);

                                           }
                                       }
                                   }
                                   if (dialog != null) {
                                       dialog.dismiss();
                                   }
                               }

                               @Override
                               public void onFailure(int code, String content) {
                                   super.onFailure(code, content);
                                   if (dialog != null) {
                                       dialog.dismiss();
                                   }
                               }
                           }
                );

    }

    /**
     * Counters written by disposeFilterData and shown in the summary views. allSize is the number
     * of houses returned, all3Size counts those owing more than 2 months, and all6Size those owing
     * more than 5. The starting values are replaced on every run.
     */
    int index = 1;
    int allSize = 2;
    int all6Size = 3;
    int all3Size = 4;
    int count = 0;

    /**
     * 按筛选条件过滤房屋数据，并统计欠费月数
     * @param data 接口返回的房屋列表
     */
    private void disposeFilterData(List<PaymentListResult.HousesBean> data) {
        // Counters are reset before the stream starts. Here the parameter shadows the data field,
        // so allSize counts every house returned, not only those kept.
        all3Size = 0;
        all6Size = 0;
        index = 0;
        allSize = data.size();
        if(data == null || data.size() == 0) {
            dialog.dismiss();
        }
        // Five predicates run in order, and a house is kept only if all pass: collection status,
        // color tag, amount range, month range, then month bucket. Kept houses are appended to
        // both this.data and dataAll in arrival order, so the list keeps the server's order until
        // a sort tab is used.
        Observable.fromIterable(data)
                .filter(new Predicate<PaymentListResult.HousesBean>() {
                    @Override
                    public boolean test(PaymentListResult.HousesBean houses) throws Exception {
                        // This first predicate counts the house before any filter can reject it,
                        // so the summary covers the whole response. For example, months 4 adds to
                        // all3Size only, months 6 adds to both all3Size and all6Size, and months 2
                        // adds to neither.
                        index ++;
                        //统计所有的单位大于3个月的数量和大于6个月的数量
                        if(houses.getMonths() > 2) {
                            all3Size ++;
                        }
                        if(houses.getMonths() > 5) {
                            all6Size ++;
                        }
                        //催缴状态的过滤数据
                        if(paymentStatusListdata == null || paymentStatusListdata.size() == 0) {
                            return true;
                        }
                        // The first pass only checks whether any status is selected. With none
                        // selected the filter is off, rather than rejecting every house.
                        boolean tempIsSelect = false;
                        for (FilterBean bean : paymentStatusListdata) {
                            if(bean.isSelected()) {
                                tempIsSelect = true;
                            }
                        }
                        if(!tempIsSelect) {
                            return true;
                        }
                        for (FilterBean bean : paymentStatusListdata) {
                            // A house passes when its tag text exactly equals the display string
                            // of a selected status.
                            if(bean.isSelected() && bean.getShowStr().equals(houses.getTag())) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .filter(new Predicate<PaymentListResult.HousesBean>() {
                    @Override
                    public boolean test(PaymentListResult.HousesBean houses) throws Exception {
                        //标签的过滤
                        if(colorTagListdata == null || colorTagListdata.size() == 0) {
                            return true;
                        }
                        boolean tempIsSelect = false;
                        for (FilterBean bean : colorTagListdata) {
                            if(bean.isSelected()) {
                                tempIsSelect = true;
                            }
                        }
                        if(!tempIsSelect) {
                            return true;
                        }
                        for (FilterBean bean : colorTagListdata) {
                            // The color filter compares the house's color string with the selected
                            // entry's display string, so both must be written in the same textual
                            // form to match.
                            if(bean.isSelected() && bean.getShowStr().equals(houses.getColor())) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .filter(new Predicate<PaymentListResult.HousesBean>() {
                    @Override
                    public boolean test(PaymentListResult.HousesBean houses) throws Exception {

                        //金额过滤，将组件的属性回调保存在MaxMin类中
                        if(moneyMaxMin == null || TextUtils.isEmpty(moneyMaxMin.getMax()) || TextUtils.isEmpty(moneyMaxMin.getMin())) {
                            return true;
                        }
                        // Bounds are parsed from strings on each call. When max parses below min,
                        // swip() is called on the shared moneyMaxMin object, and the comparison
                        // below parses both bounds again.
                        if(Float.parseFloat(moneyMaxMin.getMax()) < Float.parseFloat(moneyMaxMin.getMin())) {
                            moneyMaxMin.swip();
                        }
                        // The charge is divided by 100 before comparing, and both bounds are
                        // exclusive. With min 10 and max 50, a charge of 3000 gives 30.0 and
                        // passes, while 1000 gives 10.0 and fails because it is not greater than
                        // 10.
                        float charge = ((float) houses.getCharge()) / 100;
                        return (charge > Float.parseFloat(moneyMaxMin.getMin())) && (charge < Float.parseFloat(moneyMaxMin.getMax()));
                    }
                })
                .filter(new Predicate<PaymentListResult.HousesBean>() {
                    @Override
                    public boolean test(PaymentListResult.HousesBean houses) throws Exception {
                        //时间的过滤，保存的是月份
                        if(timeMaxMin == null || TextUtils.isEmpty(timeMaxMin.getMax()) || TextUtils.isEmpty(timeMaxMin.getMin())) {
                            return true;
                        }
                        if(Integer.parseInt(timeMaxMin.getMax()) < Integer.parseInt(timeMaxMin.getMin())) {
                            timeMaxMin.swip();
                        }
                        int time = houses.getMonths();
                        // Month bounds are also exclusive. With min 1 and max 6, houses owing 2 to
                        // 5 months pass, while 1 or 6 do not.
                        return (time > Integer.parseInt(timeMaxMin.getMin())) && (time < Integer.parseInt(timeMaxMin.getMax()));
                    }
                })
                .filter(new Predicate<PaymentListResult.HousesBean>() {
                    @Override
                    public boolean test(PaymentListResult.HousesBean houses) throws Exception {
                        //催缴时间过滤
                        if(timeTagListdata == null || timeTagListdata.size() == 0) {
                            return true;
                        }
                        boolean tempIsSelect = false;
                        for (FilterBean bean : timeTagListdata) {
                            if(bean.isSelected()) {
                                tempIsSelect = true;
                            }
                        }
                        if(!tempIsSelect) {
                            return true;
                        }
                        // Buckets are matched by their display strings: 1-3个月 keeps months 1 to 3,
                        // 4-6个月 keeps 4 to 6, and 7个月以上 keeps 7 and over. A house passes when any
                        // selected bucket holds it; a selected string equal to none of the three
                        // labels admits nothing.
                        for (FilterBean bean : timeTagListdata) {
                            if(bean.isSelected()) {
                                String showStr = bean.getShowStr();
                                if(showStr.equals("1-3个月")) {
                                    if(houses.getMonths() > 0 && houses.getMonths() < 4) {
                                        return true;
                                    }
                                } else if(showStr.equals("4-6个月")) {
                                    if(houses.getMonths() > 3 && houses.getMonths() < 7) {
                                        return true;
                                    }
                                } else if(showStr.equals("7个月以上")) {
                                    if(houses.getMonths() > 6) {
                                        return true;
                                    }
                                }
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                // Filtering runs on the computation thread and items arrive later on the main
                // thread. The empty-tips and summary refresh runs on the main thread once the
                // whole input has been processed, even when no house passes every filter.
                .doOnComplete(() -> {
                    if(this.data.size() == 0 || this.data == null) {
                        mTipsTxt.setVisibility(View.VISIBLE);
                    } else {
                        mTipsTxt.setVisibility(View.INVISIBLE);
                    }
                    paymentNoticeAdapter.notifyDataSetChanged();
                    ((TextView)findViewById(R.id.unpayment_all)).setText(allSize + "");
                    ((TextView)findViewById(R.id.unpayment_6)).setText(all6Size + "");
                    ((TextView)findViewById(R.id.unpayment_3)).setText(all3Size + "");
                })
                .subscribe((HousesBean bean) -> {
                    // The same bean object goes into both lists. A color or tag set through data
                    // therefore survives when showConditionDate rebuilds data from dataAll.
                    this.data.add(bean);
                    this.dataAll.add(bean);
                });

    }

    /**
     * Makes sure the filter screen receives a marked project. When none is marked, the first
     * project and its first grid are marked. Every caller first checks that the first project has
     * grids, which the get(0) on its grid list depends on.
     */
    private void initPaymentGridResults() {
        if (paymentGridResults == null || paymentGridResults.size() <= 0) {
            return;
        }
        boolean isProjectSelected = false;
        for (PaymentGridResult result : paymentGridResults) {
            if (result.isProjectSelected()) {
                isProjectSelected = true;
                break;
            }
        }
        if (isProjectSelected == false) {
            paymentGridResults.get(0).setProjectSelected(true);
            paymentGridResults.get(0).getGrids().get(0).setSelected(true);
        }
    }

    /**
     * 过滤年限的点击事件
     */
    @Deprecated
    private void showConditionDate() {

        if (!conditionSelectsArray[0] || !conditionSelectsArray[1] || !conditionSelectsArray[2]) {
            String selectedLabels = "";
            if (conditionSelectsArray[0]) {
                if (TextUtils.isEmpty(selectedLabels)) {
                    selectedLabels = multiChoiceItemsnew[0];
                } else {
                    selectedLabels = selectedLabels + "," + multiChoiceItemsnew[0];
                }
            }
            if (conditionSelectsArray[1]) {
                if (TextUtils.isEmpty(selectedLabels)) {
                    selectedLabels = multiChoiceItemsnew[1];
                } else {
                    selectedLabels = selectedLabels + "," + multiChoiceItemsnew[1];
                }
            }
            if (conditionSelectsArray[2]) {
                if (TextUtils.isEmpty(selectedLabels)) {
                    selectedLabels = multiChoiceItemsnew[2];
                } else {
                    selectedLabels = selectedLabels + "," + multiChoiceItemsnew[2];
                }
            }
        }
        // data is rebuilt from dataAll by age in days. first_month is compared against the current
        // time in seconds. For example, first_month 100 days ago gives ageDays = 100, which lands in the
        // 90–180 bucket. The ranges (0,90], (90,180] and >180 do not overlap, so a house is added
        // at most once. A house with ageDays <= 0 is never added.
        data.clear();
        // Integer division truncates, so an age of 90 days and 23 hours gives 90 and stays in the
        // first bucket.
        for (int i = 0; i < dataAll.size(); i++) {
            long nowSeconds = System.currentTimeMillis() / 1000;//获取当前时间
            long ageDays = (nowSeconds - dataAll.get(i).getFirst_month()) / 60 / 60 / 24;//计算天数
            if (conditionSelectsArray[0]) {
                if (ageDays > 0 && ageDays <= 90) {
                    data.add(dataAll.get(i));
                }
            }
            if (conditionSelectsArray[1]) {
                if (ageDays > 90 && ageDays <= 180) {
                    data.add(dataAll.get(i));
                }
            }
            if (conditionSelectsArray[2]) {
                if (ageDays > 180) {
                    //180天以上
                    data.add(dataAll.get(i));
                }
            }

        }

        // Sorting runs on the freshly rebuilt list. Every sort-tab tap therefore also reapplies
        // the age buckets and replaces any earlier narrowing of data.
        disposeData(data, sortKey, sortType);

    }


    /**
     * Handles a switch from another tab. The two sort tabs read the direction stored in their
     * title's tag. A non-empty tag other than down keeps ascending; anything else, including no
     * tag yet, gives descending. So selecting a tab reuses its stored direction, and tab 1, which
     * starts without a tag, first sorts by charge from high to low. Tab 2 opens the filter screen
     * instead of sorting.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        switch (tab.getPosition()) {
            case 0:
                // The selected sort tab is drawn in the primary color. onTabUnselected turns it
                // grey and resets its icon.
                tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTextColor(this.getResources().getColor(com.valletra.R.color.colorPrimary));
                String tagTag = (String) tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().getTag();
                if (!TextUtils.isEmpty(tagTag) && !tagTag.equals(downList)) {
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
                tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTextColor(this.getResources().getColor(com.valletra.R.color.colorPrimary));
                String tag = (String) tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().getTag();
                if (!TextUtils.isEmpty(tag) && !tag.equals(downList)) {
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
                // Same guard as the other two filter entry points. Without a first project that
                // has grids, a toast is shown and the filter screen is not opened.
                if (paymentGridResults == null || paymentGridResults.size() == 0 || paymentGridResults.get(0).getGrids() == null || paymentGridResults.get(0).getGrids().size() == 0) {
                    ToastUtil.toastFail("暂无网格");
                    return;
                }
                initPaymentGridResults();
                Intent intent = new Intent(this, FilterPaymentActivity.class);
                // Extras carry the current filter state under the same keys onActivityResult reads
                // back, so the filter screen opens with the last choices.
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
     * Only the two sort tabs change look when left; the filter tab keeps its icon. Their direction
     * tag is not touched, so the next selection reuses it.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTextColor(getResources().getColor(R.color.assistGray));
                tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.unselect);
                break;
            case 1:
                tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTextColor(getResources().getColor(R.color.assistGray));
                tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.unselect);
                break;
            case 2:
                break;
        }
    }

    /**
     * A tap on the tab that is already selected flips the stored direction. For tab 0, no tag or
     * down becomes up, and anything else becomes down. Tab 1 runs the test the other way round
     * with the same result. Example: tab 1's first selection gives down, the next tap gives up,
     * the one after that down again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        String tag = (String) tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().getTag();
        switch (tab.getPosition()) {
            case 0:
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
                if (!TextUtils.isEmpty(tag) && !tag.equals(downList)) {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(downList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.downselect);

                    sortKey = SORTBYCHARGE;
                    sortType = downList;
                    showConditionDate();
                } else {
                    tabItemViewHolderArrayList.get(tab.getPosition()).getTabTitle().setTag(upList);
                    tabItemViewHolderArrayList.get(tab.getPosition()).getImageView().setImageResource(R.drawable.upselect);

                    sortKey = SORTBYCHARGE;
                    sortType = upList;
                    showConditionDate();
                }
                break;
            case 2:
                // 筛选页
                if (paymentGridResults == null || paymentGridResults.size() == 0 || paymentGridResults.get(0).getGrids() == null || paymentGridResults.get(0).getGrids().size() == 0) {
                    ToastUtil.toastFail("暂无网格");
                    return;
                }
                initPaymentGridResults();
                Intent intent = new Intent(this, FilterPaymentActivity.class);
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
     * Sorts the given list in place and redraws. Callers pass data, the adapter's own list, so no
     * new list has to be handed to the adapter.
     */
    private void disposeData(List<PaymentListResult.HousesBean> data, String keySort, String sortType) {
        Collections.sort(data, new DataComparator(keySort, sortType));
        paymentNoticeAdapter.notifyDataSetChanged();
    }

    /**
     * Compares two houses by the chosen key and direction, taking the sign from a subtraction.
     * With charges 500 and 800 ascending, 500 - 800 is negative, so the 500 house comes first;
     * descending swaps the operands. Any other key returns 0 and leaves the order as it was.
     */
    public class DataComparator implements Comparator<PaymentListResult.HousesBean> {

        private String keyWords;
        private String sortType;

        public DataComparator(String keyWords, String sortType) {
            this.keyWords = keyWords;
            this.sortType = sortType;
        }

        @Override
        public int compare(PaymentListResult.HousesBean o1, PaymentListResult.HousesBean o2) {
            switch (keyWords) {
                case SORTBYCHARGE:
                    if (sortType.endsWith(upList)) {
                        return o1.getCharge() - o2.getCharge();
                    } else {
                        return o2.getCharge() - o1.getCharge();
                    }

                case SORTBYTAGTIME:
                    if (sortType.endsWith(upList)) {
                        return o1.getMonths() - o2.getMonths();
                    } else {
                        return o2.getMonths() - o1.getMonths();
                    }
                default:
                    return 0;
            }
        }

    }

    /**
     * 搜索房号
     *
     * @param newText
     */
    private void searchHouse(String newText) {
        // Narrows data from copyData, the snapshot taken when the search view opened, so each
        // keystroke searches the full list rather than the previous result. Matching is a
        // case-insensitive substring test: a query of b2 finds a house named B201.
        data.clear();
        List<PaymentListResult.HousesBean> tempList = new ArrayList<>();
        for (int i = 0; i < copyData.size(); i++) {
            if (copyData.get(i).getHouse_name().toLowerCase().contains(newText.toLowerCase())) {
                tempList.add(copyData.get(i));
            }
        }
        data.addAll(tempList);
        paymentNoticeAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the color dialog for the long-pressed row; the long-click handler has already set
     * selectIndex to position. Picking a color sends it through setTagColor, the negative button
     * sends the fixed value #00FFFFFF, and the positive button's handler sends nothing.
     */
    public void setColorTag(int position) {
        final String id = "" + data.get(position).getId();
        String color = data.get(position).getColor();

        new ColorTagDialog2(this)
                .setId(id)
                .setTitle("   ")
                .setTempTagColor(color)
                .setNegtive("清除标签")
                .setPositive("取消")
                .setOnClickBottomListener(new ColorTagDialog2.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                    }

                    @Override
                    public void onNegtiveClick() {
                        setTagColor("#00FFFFFF", id);
                    }

                    @Override
                    public void onSetTagColor(String color, String id) {
                        setTagColor(color, id);
                    }
                })
                .show();
    }


    /**
     * Page start here and page end in onPause use the same page name, so each visit is reported as
     * one page span.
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
     * The chosen color is kept in myTagColor so onHttpSuc can apply it once the PUT succeeds.
     * Request id PAYMENT_COLOR_TAG_ID is what onHttpSuc checks for. The id replaces "<int_id>" in
     * the path.
     */
    private void setTagColor(final String color, String id) {
        // The progress dialog opened here is dismissed in onHttpSuc.
        dialog.show();
        time = System.currentTimeMillis() / 1000;
        myTagColor = color;

        PutPaymentColorParam param = new PutPaymentColorParam();
        param.setColor(color);

        param.setRequestId(HttpApiConfig.PAYMENT_COLOR_TAG_ID);

        param.addHeader("Authorization", getHeaderToken());

        ActResponseHandler responseHandler = new ActResponseHandler(this, Response.class);

        HttpExcutor.getInstance().put(this,
                PutPaymentColorParam.setPathParamValue("api/norronex/arrears/<int_id>/color", "<int_id>", id),
                param,
                responseHandler);
    }

    /**
     * Refreshes one row's color and tag from the month-list endpoint after the detail screen
     * returns. The size checks keep both indexes inside data, which a concurrent getHttpData may
     * have emptied or refilled. The color goes to selectIndex and the tag to index, and the single
     * caller passes selectIndex for both. A color equal to the literal #00000000 is not written,
     * so the row keeps its current color.
     */
    private void getTagHttpData(final int index, String id) {
        HttpCall.getApiService()
                .getPaymentMonthList(id)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<PaymentMonthListResult>(mContext) {
                               @Override
                               public void onSuccess(PaymentMonthListResult paymentMonthListResult) {
                                   if (paymentMonthListResult != null && index < data.size() && selectIndex < data.size()) {
                                       String color = paymentMonthListResult.getColor();
                                       if(!"#00000000".equals(color)) {
                                           data.get(selectIndex).setColor(color);
                                       }
                                       data.get(index).setTag(paymentMonthListResult.getTag());
                                       paymentNoticeAdapter.notifyItemChanged(selectIndex);
                                   }
                               }

                               @Override
                               public void onFailure(int code, String content) {
                                   super.onFailure(code, content);
                               }
                           }
                );

    }


    /**
     * The dialog is dismissed for every response. For the color PUT (PAYMENT_COLOR_TAG_ID), the
     * color goes to the row at selectIndex, which the long-press set.
     */
    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        dialog.dismiss();
        super.onHttpSuc(status, what, obj);
        if (what == HttpApiConfig.PAYMENT_COLOR_TAG_ID) {
            data.get(selectIndex).setColor(myTagColor);
            paymentNoticeAdapter.notifyItemChanged(selectIndex);
        }
    }

    /**
     * The back control closes an open search view first. Leaving the screen then takes a second
     * press.
     */
    @Override
    public void onBack(View v) {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
        }
    }

    /**
     * Pairs a tab's title and icon. For tabs 0 and 1, the title's view tag also stores the sort
     * direction.
     */
    private class TabItemViewHolder {
        private ImageView imageView;
        private TextView tabTitle;

        public TabItemViewHolder(TextView tabTitle, ImageView imageView) {
            this.imageView = imageView;
            this.tabTitle = tabTitle;
        }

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
    }

    /**
     * viewsInit must run before any request, because it creates the adapter, layout manager and
     * views the callbacks use. The reminder_uc event is sent once per username. The flag key is
     * the username followed by reminder_uc, so user u1 uses u1reminder_uc, and another user on the
     * same device is reported again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_notice_group);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        setTitle("收费助手");
        viewsInit();
        MobclickAgent.onEvent(this, "use_reminder");

        //功能埋点，每个用户只上报一次
        String who = SharedPreferenceDao.getInstance(this).getSafe("username");
        Boolean uc = SPDao.getInstance().getData(who + "reminder_uc", false, Boolean.class);
        if (!uc) {
            MobclickAgent.onEvent(mContext, "reminder_uc");
            SPDao.getInstance().saveData(who + "reminder_uc", true);
        }
    }

    /**
     * Wires both search paths, builds the three tabs and binds data to the adapter. It ends by
     * requesting the grids and then the unfiltered house list. condition_select gets the same
     * filter handler as tab 2 but is set INVISIBLE, so it still takes up space in the layout.
     */
    private void viewsInit() {

        //右上角筛选条件
        condition_select = (TextView) findViewById(R.id.condition_select);
        condition_select.setOnClickListener(v -> {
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
        });
        condition_select.setVisibility(View.INVISIBLE);
        // Created here, before getHttpData at the end of this method reads it.
        layoutManager = new LinearLayoutManager(this);

        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("请输入房号搜索，如2单元301");
        // onQueryTextSubmit only closes the keyboard and shows toasts for an empty query or an
        // empty list. The filtering itself runs in onQueryTextChange on each edit.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchWrd) {
                closeInputMethod();
                if (TextUtils.isEmpty(searchWrd)) {
                    Toast.makeText(PaymentNoticeActivity.this, "无效的输入", Toast.LENGTH_SHORT).show();
                }
                if (data != null && data.size() == 0) {
                    Toast.makeText(PaymentNoticeActivity.this, "无结果", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query returns without touching data. Clearing the box therefore leaves
                // the last result on screen until the view closes.
                if (TextUtils.isEmpty(newText)) {
                    return true;
                }
                searchHouse(newText);
                return false;
            }
        });

        // Opening moves the whole list into copyData and leaves data empty until the first
        // non-empty query. Closing restores data from copyData and empties the snapshot. copyData
        // is appended to rather than replaced, so it must be cleared on close for the next open to
        // start clean.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_common));
                copyData.addAll(data);
                data.clear();
            }

            @Override
            public void onSearchViewClosed() {
                data.clear();
                data.addAll(copyData);
                paymentNoticeAdapter.notifyDataSetChanged();
                copyData.clear();
                mRecyclerView.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            }
        });

        layout_tab = (TabLayout) findViewById(R.id.layout_tab);
        layout_tab.setTabMode(TabLayout.MODE_FIXED);
        layout_tab.setTabGravity(TabLayout.GRAVITY_FILL);
        // Exactly three tabs with custom views. Tab 0 sorts by months, tab 1 by charge, and tab 2
        // opens the filters and shows a filter icon instead of a direction arrow.
        for (int i = 0; i < 3; i++) {
            layout_tab.addTab(layout_tab.newTab());
            layout_tab.getTabAt(i).setCustomView(R.layout.custom_tab_layout_with_icon);
            final View customView = layout_tab.getTabAt(i).getCustomView();
            final TextView tabTitle = customView.findViewById(R.id.tab_title);
            final ImageView tabImageView = customView.findViewById(R.id.tab_image);

            if (i == 2) {
                tabImageView.setBackgroundResource(R.drawable.icon_filter);
            } else {
                tabImageView.setBackgroundResource(R.drawable.unselect);
            }

            tabItemViewHolderArrayList.add(new TabItemViewHolder(tabTitle, tabImageView));
            switch (i) {
                case 0:
                    tabTitle.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));
                    // Tab 0 starts highlighted with an up tag, so its first selection sorts by
                    // months in ascending order.
                    tabItemViewHolderArrayList.get(0).getTabTitle().setTag(upList);
                    // The TabLayout's first child is cast to LinearLayout here, and dividers are
                    // drawn between its tab views with padding from dip2px(12f).
                    LinearLayout linearLayout = (LinearLayout) layout_tab.getChildAt(0);
                    linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    linearLayout.setDividerDrawable(ContextCompat.getDrawable(PaymentNoticeActivity.this, R.drawable.line_h));
                    linearLayout.setDividerPadding(DensityUtil.dip2px(12f));
                    tabTitle.setText("账龄");
                    break;
                case 1:
                    tabTitle.setText("金额");
                    break;
                case 2:
                    tabTitle.setText("筛选");
                    break;

                default:
                    break;
            }
        }
        // The listener is attached after all tabs exist, so adding them does not fire the sort or
        // filter handlers.
        layout_tab.setOnTabSelectedListener(this);
        layout_tab.setSelectedTabIndicatorColor(Color.BLACK);//去除掉指示条
        layout_tab.setSelectedTabIndicatorHeight(0);

        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置分割线
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(R.color.payment_filter_tag_bg)
                .sizeResId(R.dimen.common_divider_heigth)
                .marginResId(com.valletra.R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin).build());

        // The adapter keeps a reference to data. From here on, every list change is an in-place
        // edit followed by a notify call.
        paymentNoticeAdapter = new PaymentNoticeAdapter(this, data);
        mRecyclerView.setAdapter(paymentNoticeAdapter);

        paymentNoticeAdapter.setOnItemClickListener(new PaymentNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on a position past the end of data is ignored, so selectIndex only takes
                // positions that exist.
                if (position > data.size() - 1) return;
                selectIndex = position;
                jumpToNext(data.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                selectIndex = position;
                setColorTag(position);
            }
        });

        mTipsTxt = findViewById(R.id.tips_txt);
        mTipsTxt.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Tapping the empty-list tip retries with an empty grid code, like the first load,
                // rather than with the stored gridCode.
                getHttpData("");
            }
        });
        initSearchView();

        // The grid request and the first house request are sent together; neither waits for the
        // other.
        getHouseGrid();

        getHttpData("");
    }

    /**
     * Copies the house into a PaymentData for the detail screen and opens it for a result handled
     * under RESULT_FOR_DETAIL_DATA. isNeedWebLook is true from 4 months owed: 3 months gives false
     * and 4 gives true. Inside this method the local named data shadows the list field.
     */
    private void jumpToNext(PaymentListResult.HousesBean housesBean) {
        PaymentData data = new PaymentData();
        data.id = "" + housesBean.getId();
        data.sevCode = housesBean.getHouse_code();
        data.houseName = housesBean.getHouse_name();
        data.projectCode = selectProjectCode;
        data.projectName = selectProjectName;
        data.isNeedWebLook = housesBean.getMonths() >= 4;
        data.toalMoney = housesBean.getCharge();
        Intent intent = new Intent(this, PaymentHouseDetailsActivity.class);
        intent.putExtra("INTENT_HOUSE_INFO", data);
        startActivityForResult(intent, RESULT_FOR_DETAIL_DATA);
    }

    /**
     * Views of the in-page search panel, looked up in initSearchView. searchHouse holds the
     * current query and must be set before searchAdapter binds rows, because convert highlights
     * it.
     */
    private ImageView mDelete;
    private View noticeContent;
    private View searchConetnt;
    private EditText mEditText;
    String searchHouse;

    /**
     * Switches to the in-page search panel, which focuses the query field and asks for the
     * keyboard.
     */
    public void onSearch(View view) {
        changeContentView(true);
    }
    private RecyclerView mSearchRecyclerView;

    private QuickAdapter<PaymentListResult.HousesBean> searchAdapter;

    /**
     * Loads the project and grid tree without a loading indicator. An empty result leaves the
     * project code and name unset, and the filter entry points then show the no-grid toast.
     */
    private void getHouseGrid() {
        HttpCall.getApiService().getGrids()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ArrayList<PaymentGridResult>>(mContext, false) {
                    @Override
                    public void onSuccess(ArrayList<PaymentGridResult> paymentGridResultsTemp) {
                        paymentGridResults = paymentGridResultsTemp;
                        if (paymentGridResults != null && !paymentGridResults.isEmpty()) {
                            //初始化项目的code和名称
                            selectProjectCode = paymentGridResults.get(0).getProject_code();
                            selectProjectName = paymentGridResults.get(0).getProject_name();
                        }


                    }

                    @Override
                    public void onFailure(int code, String content) {
                        super.onFailure(code, content);
                    }
                });

    }

    /**
     * Results are handled only when RESULT_OK. The intent parameter named data shadows the list
     * field, so the list is reached through this.data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(requestCode == RESULT_FOR_DETAIL_DATA) {
                // For a detail result, the returned color and reminder time are written into the
                // tapped row at once, before any request answers. A time of 0, the default when
                // the extra is absent, is skipped. The row's tag is then refetched, the list is
                // reloaded for the stored grid, and the row is redrawn 500 ms later.
                if(this.data != null && this.data.size() > 0) {
                    long time = data.getLongExtra("KEY_TAG_TIME", 0);
                    String colorCode = data.getStringExtra("KEY_TAG_COLOR");
                    String tagText = data.getStringExtra("KEY_TAG_TEXT");

                    if(!"#00000000".equals(colorCode)) {
                        this.data.get(selectIndex).setColor(colorCode);
                    }
                    if (time > 0) {
                        this.data.get(selectIndex).setLast_reminded(time);
                    }
                    getTagHttpData(selectIndex, "" + this.data.get(selectIndex).getId());
                    String gridCode = this.gridCode;
                    getHttpData(gridCode != null ? gridCode : "");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            paymentNoticeAdapter.notifyItemChanged(selectIndex);
                        }
                    },500);

                }
            }
            // Every filter field is replaced by the returned copies, then each selected grid of
            // each selected project starts a reload. With two selected grids, two requests run and
            // gridCode ends as the second one's code. With none selected nothing reloads, so the
            // new filters take effect at the next load.
            if(requestCode == RESULT_FOR_FILTER_DATA) {
                paymentGridResults = data.getParcelableArrayListExtra("paymentGridResults");
                paymentStatusListdata = data.getParcelableArrayListExtra("paymentStatusListdata");
                timeTagListdata = data.getParcelableArrayListExtra("timeTagListdata");
                colorTagListdata = data.getParcelableArrayListExtra("colorTagListdata");
                timeMaxMin = data.getParcelableExtra("timeMaxMin");
                moneyMaxMin = data.getParcelableExtra("moneyMaxMin");
                //判断已经选择了的网格
                for (PaymentGridResult temp :
                        paymentGridResults) {
                    if(temp.isProjectSelected()) {
                        selectProjectCode = temp.getProject_code();
                        selectProjectName = temp.getProject_name();
                        List<PaymentGridResult.GridsBean> grids = temp.getGrids();
                        for (PaymentGridResult.GridsBean curGrid :
                                grids) {
                            if(curGrid.getSelected()) {
                                getHttpData(curGrid.getGrid_code());
                                this.gridCode = curGrid.getGrid_code();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 自定义隐藏输入法 键盘
     *
     * @param context 当前活动的窗体
     * @param isShow  是否显示
     */
    private void hideKeyboard(Activity context, boolean isShow) {
        // Uses the window's decor view, so hiding dismisses the keyboard whichever field has
        // focus.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (isShow) {
            manager.showSoftInput(context.getWindow().getDecorView(), 0);
        } else {
            manager.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Builds the in-page search panel: a list of matches from data, a footer that hands the query
     * to PaymentNoticeSearchActivity, and a header shown only when there are matches. Text edits
     * and the IME search action run the same case-insensitive substring search over data, the
     * currently filtered and sorted list.
     */
    private void initSearchView() {
        mEditText = findViewById(R.id.search_edit);
        noticeContent = findViewById(R.id.notice_content);
        searchConetnt = findViewById(R.id.notice_search_content);
        mSearchRecyclerView = findViewById(R.id.local_recycler_modules);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new QuickAdapter<HousesBean>(R.layout.payment_notice_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, HousesBean item) {
                View div = helper.getView(R.id.div);
                // With more than one adapter item, positions below getItemCount() - 2 show the
                // divider and the rest hide it. With one item or none, the divider's visibility is
                // left as it was.
                if (searchAdapter != null && searchAdapter.getItemCount() > 1) {

                    if (helper.getAdapterPosition() < searchAdapter.getItemCount() - 2) {
                        div.setVisibility(View.VISIBLE);
                    } else {
                        div.setVisibility(View.GONE);
                    }
                }
                final TextView house = helper.getView(R.id.tv_house);
                house.setText(item.getHouse_name());
                SpannableString s = new SpannableString(item.getHouse_name());
                // 搜索词按原文匹配高亮
                Pattern p = Pattern.compile(Pattern.quote(searchHouse));
                Matcher mm = p.matcher(s);
                while (mm.find()) {
                    int start = mm.start();
                    int end = mm.end();
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(com.valletra.R.color.colorPrimary)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                house.setText(s);

                final TextView needMoney = helper.getView(R.id.need_payment_money);
                final TextView needMonth = helper.getView(R.id.need_payment_month);
                final TextView needPayTag = helper.getView(R.id.have_payment_tag);

                if (item.isIs_marked_with_red()) {
                    needMoney.setTextColor(Color.RED);
                    needMonth.setTextColor(Color.RED);
                    needPayTag.setTextColor(Color.RED);
                } else {
                    needMoney.setTextColor((Color.BLACK));
                    needMonth.setTextColor((Color.BLACK));
                    needPayTag.setTextColor((Color.BLACK));
                }
                if (item.isIs_bold()) {
                    needMoney.getPaint().setFakeBoldText(true);
                    needMonth.getPaint().setFakeBoldText(true);
                    needPayTag.getPaint().setFakeBoldText(true);
                } else {
                    needMoney.getPaint().setFakeBoldText(false);
                    needMonth.getPaint().setFakeBoldText(false);
                    needPayTag.getPaint().setFakeBoldText(false);
                }

                needMonth.setText(item.getMonths() + "个月");
                // Charge is stored in hundredths: 12345 shows as 123.45元.
                needMoney.setText(item.getCharge() / 100f + "元");
                if (TextUtils.isEmpty(item.getTag())) {
                    needPayTag.setVisibility(View.GONE);
                } else {
                    needPayTag.setText(item.getTag());
                    needPayTag.setVisibility(View.VISIBLE);
                }

            }
        };
        mSearchRecyclerView.setAdapter(searchAdapter);
        // The footer is inflated once and reused. It mirrors the typed text in house_number and is
        // added to the adapter at most once, tracked by isAddFooterView.
        final View view = LayoutInflater.from(this).inflate(R.layout.search_foot_view, null);

        final TextView house = view.findViewById(R.id.house_number);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the mirrored query and the chosen project code, then resets the panel 300
                // ms later.
                startActivity(new Intent(PaymentNoticeActivity.this, PaymentNoticeSearchActivity.class)
                        .putExtra(PaymentNoticeSearchActivity.SEARCH_HOUSE, house.getText().toString())
                        .putExtra(PaymentNoticeSearchActivity.PROJECT_CODE, selectProjectCode));

                if(mEditText != null) {
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSearchView();
                        }
                    },300);
                }
            }
        });

        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                HousesBean item = (HousesBean) adapter.getItem(position);
                jumpToNext(item);
                if(mEditText != null) {
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSearchView();
                        }
                    },300);
                }
            }
        });
        mDelete = findViewById(R.id.search_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearchView();
            }
        });

        // Returning false leaves the event unconsumed, so the default IME action handling still
        // runs after the list is filled.
        mEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEditText.getText() != null) {
                        searchHouse = mEditText.getText().toString();
                        if (!TextUtils.isEmpty(searchHouse)) {
                            List<HousesBean> tempList = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getHouse_name().toLowerCase().contains(searchHouse.toLowerCase())) {
                                    tempList.add(data.get(i));
                                }
                            }

                            // The header is removed before it is added, so at most one header
                            // exists; no matches leaves the list without one.
                            if (!tempList.isEmpty()) {
                                searchAdapter.removeAllHeaderView();
                                View headView = getLayoutInflater().inflate(R.layout.search_header_view, null, false);
                                searchAdapter.addHeaderView(headView);
                            } else {
                                searchAdapter.removeAllHeaderView();
                            }
                            searchAdapter.setNewData(tempList);
                            hideKeyboard(PaymentNoticeActivity.this, false);
                        }
                    }
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                house.setText(s.toString());
                if (TextUtils.isEmpty(s.toString())) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                    // The footer is added on the first non-empty text and stays until
                    // resetSearchView clears the flag.
                    if(!isAddFooterView) {
                        searchAdapter.addFooterView(view);
                        isAddFooterView = true;
                    }

                }

                searchHouse = s.toString();
                // Empty text skips the search, so deleting the query keeps the last results
                // listed.
                if (!TextUtils.isEmpty(searchHouse)) {
                    List<HousesBean> tempList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getHouse_name().toLowerCase().contains(searchHouse.toLowerCase())) {
                            tempList.add(data.get(i));
                        }
                    }

                    if (!tempList.isEmpty()) {
                        searchAdapter.removeAllHeaderView();
                        View headView = getLayoutInflater().inflate(R.layout.search_header_view, null, false);
                        searchAdapter.addHeaderView(headView);
                    } else {
                        searchAdapter.removeAllHeaderView();
                    }
                    searchAdapter.setNewData(tempList);
                }

            }
        });
    }

    private boolean isAddFooterView = false;

    /**
     * Returns the panel to its starting state. Clearing the text fires the watcher, which hides
     * the delete icon and skips the search, and resetting the flag lets the next non-empty query
     * add the footer again.
     */
    private void resetSearchView() {
        isAddFooterView = false;
        searchAdapter.removeAllFooterView();
        searchAdapter.removeAllHeaderView();
        mEditText.getText().clear();
        searchAdapter.setNewData(null);
        changeContentView(false);
        hideKeyboard(PaymentNoticeActivity.this, false);
    }


    /**
     * Showing the panel focuses the field and asks for the keyboard 100 ms later. Hiding only
     * swaps visibility and leaves clearing the query to resetSearchView.
     */
    private void changeContentView(boolean isSearch) {
        if (isSearch) {
            searchConetnt.setVisibility(View.VISIBLE);
            noticeContent.setVisibility(View.GONE);
            mEditText.requestFocus();
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager manager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(mEditText, 0);
                }
            }, 100);
        } else {
            searchConetnt.setVisibility(View.GONE);
            noticeContent.setVisibility(View.VISIBLE);
        }
    }


    //具体原理：获取当前事件触摸的View的区域，若位置没在当前区域，则进行隐藏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText, the keyboard is hidden 100 ms later. The event
        // is still dispatched normally, so the tapped view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)&&v!=null) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(PaymentNoticeActivity.this, false);
                    }
                }, 100);

            }

            return super.dispatchTouchEvent(ev);
        } else {
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }else {
                return onTouchEvent(ev);
            }

        }


    }

    /**
     * Bounds come from getLocationInWindow and are compared with the event's coordinates using
     * strict inequalities, so a touch exactly on an edge counts as outside. Example: a field at
     * left 40 with width 200 spans 40 to 240; x 100 is inside, while x 40 and x 240 are outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            //获取当前输入框（EditText）的位置坐标
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

}
