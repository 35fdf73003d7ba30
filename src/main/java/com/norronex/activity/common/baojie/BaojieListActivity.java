/*
 * Shows a filterable, paged list of cleaning tasks. Four drop-down tabs (engine, status, time
 * range, rank) write the chosen filters into fields, clear the current rows and trigger a refresh.
 * The refresh and load-more callbacks both go through getHttpData, which sends every current
 * filter plus the paging cursor. Engine, status and rank option lists are fetched the first time
 * their tab is opened and then reused. A request sequence number makes sure only the newest
 * response updates the list. The toolbar menu opens a popup that leads either to a report screen
 * or to a web page.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.mainPage.moduleItem.CombineTaskFragment;
import com.norronex.adapter.BaojieAdapter;
import com.norronex.commonview.DropDownMenu;
import com.norronex.constant.BaojieTaskConstant;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.BaojieEngineResult;
import com.norronex.retrofit.result.baojie.BaojieRankResult;
import com.norronex.retrofit.result.baojie.BaojieResult;
import com.norronex.retrofit.result.baojie.BaojieStatusResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.norronex.util.StringUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Filter state lives in the checked* fields, createdStart/createdEnd and after; each filter
 * handler updates them before calling springView.callFresh().
 */
public class BaojieListActivity extends BaseActivity implements IActivityToolbar {
    private DropDownMenu mDropDownMenu;
    private BaojieAdapter baojieAdapter;
    /**
     * Backing list for baojieAdapter. It is the same list object for the whole activity, so any
     * change to it must be followed by notifyDataSetChanged.
     */
    private List<BaojieBean> baojieBeans = new ArrayList<>();
    private List<BaojieEngineResult.EnginesBean> engineList = new ArrayList<>();
    private List<BaojieStatusResult.StatusBean> statusList = new ArrayList<>();
    private List<BaojieRankResult.RanksBean> rankList = new ArrayList<>();
    /**
     * Statuses ticked in the multi-choice tab. After each successful load it is replaced by the
     * server's statusSelected codes, so it reflects what the server actually applied.
     */
    private List<BaojieStatusResult.StatusBean> checkedStatus = new ArrayList<>();
    /**
     * Starts as an empty bean rather than null, so getHttpData can call getCode() before the user
     * has picked a rank.
     */
    private BaojieRankResult.RanksBean checkedRank = new BaojieRankResult.RanksBean();
    /**
     * Starts as an empty bean like checkedRank, so the first request can be sent before any engine
     * is chosen.
     */
    private BaojieEngineResult.EnginesBean checkedEngine = new BaojieEngineResult.EnginesBean();

    private ArrayAdapter engineAdapter;
    private ArrayAdapter rankAdapter;
    private ArrayAdapter statusAdapter;
    /**
     * Display strings shown by engineAdapter. They are rebuilt from engineList, so index i here is
     * the same entry as engineList.get(i).
     */
    private List<String> engineData = new ArrayList<>();
    private List<String> rankData = new ArrayList<>();
    private List<String> statusOptionData = new ArrayList<>();
    private ListView lvStatusOption;
    private SpringView springView;
    private View mTipsView;
    private EasyPopup mPopupWindow;
    /**
     * Initial tab titles. Their order must match the order in which viewsInit adds the popup
     * views.
     */
    private String headers[] = {"全部任务", "待处理", "全部时间", "全部等级"};
    private List<View> popupViews = new ArrayList<>();
    private String after;//上拉加载的标识id
    /**
     * Incremented by each getHttpData call. Each callback compares it with the value it captured,
     * to tell whether a newer request was sent after it.
     */
    private int requestSeq;
    private Integer createdStart;//创建时间的起始精确到秒的时间戳
    private Integer createdEnd;//创建时间的结束精确到秒的时间戳


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class
        // initialises.
        setContentView(R.layout.act_baojie_tasks);
        super.onCreate(savedInstanceState);
        viewsInit();
        // The first load is triggered through the refresh listener after a short delay rather than
        // called directly, so the pull-down header animates and onRefresh resets the cursor.
        new Handler().postDelayed(() -> {
            springView.callFresh();
        }, 500);

        // Marks the cleaning-task flag on the shared new-task tag and saves it with
        // insertOrReplace, so the saved record is overwritten rather than duplicated.
        if (CombineTaskFragment.newTaskTag != null) {
            CombineTaskFragment.newTaskTag.setUpdateBJTask(true);
            AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(CombineTaskFragment.newTaskTag);
        }

    }

    private void viewsInit() {
        // The popup views are added to popupViews in the order engine, status, time, rank. This
        // order is what makes onTabClicked positions 0 to 3 match those filters.
        mDropDownMenu = findViewById(R.id.dropDownMenu);
        initEnginePopupWindow();
        initStatusPopupWindow();
        initTimePopupWindow();
        initRankPopupWindow();
        initRightPopupWindow();

        View contentView = getLayoutInflater().inflate(R.layout.layout_common_recyclerview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero).build());
        baojieAdapter = new BaojieAdapter(this, baojieBeans);
        recyclerView.setAdapter(baojieAdapter);
        //rv点击事件
        baojieAdapter.setOnItemClickListener(new BaojieAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BaojieListActivity.this, BaojieDetailActivity.class);
                if (baojieBeans.get(position).getEngine() == BaojieTaskConstant.Engine.ct_sampling_check) {
                    intent.setClass(BaojieListActivity.this, RiBaoDetailActivity.class);
                }
                if (baojieBeans.get(position).getEngine() == BaojieTaskConstant.Engine.cleaning_check_task) {
                    intent.setClass(BaojieListActivity.this, CheckTaskDetailActivity.class);
                }
                intent.putExtra("bizTaskNo", baojieBeans.get(position).getBizTaskNo());
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //springview自身相关设置
        springView = (SpringView) contentView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh clears the cursor so the next request fetches the first
                // page. Load-more keeps the cursor so the request continues after the last page.
                after = null;
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                getHttpData();
            }
        });

        //添加上拉、下拉样式
        springView.setFooter(new DefaultFooter(this));
        springView.setHeader(new DefaultHeader(this));

        // Empty-state view, shown by getHttpData when no rows are loaded or when the server
        // returns error code 1. Tapping it retries with a full refresh.
        mTipsView = contentView.findViewById(R.id.tipsLayout);
        TextView tipsTv = mTipsView.findViewById(R.id.tipsTv);
        TextView contentTv = mTipsView.findViewById(R.id.contentTv);
        tipsTv.setText("您暂无可处理的任务");
        contentTv.setText("查看我发起的报事请点击右上角");
        mTipsView.setOnClickListener(v -> {
            springView.callFresh();
        });

        // Tab clicks only fetch or refresh option lists. Position 2 (time) is missing from the
        // switch because its options are a fixed local list.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView, new DropDownMenu.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                switch (position) {
                    case 1:
                        getStatus();
                        break;
                    case 0:
                        getEngine();
                        break;
                    case 3:
                        getRank();
                        break;
                }
            }
        });
    }

    private void getStatus() {
        // Uses the cached statuses when present, so the network is hit only until the first
        // successful fetch.
        if (!statusList.isEmpty()) {
            displayStatus();
        } else {
            HttpCall.getApiService().getStatus().compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaojieStatusResult>(this) {
                        @Override
                        public void onSuccess(BaojieStatusResult statusResult) {
                            statusList.clear();
                            statusList.addAll(statusResult.getStatus());
                            displayStatus();
                        }
                    });
        }
    }

    /**
     * Rebuilds the option strings, then restores the ticks from checkedStatus. Positions are found
     * with List.indexOf, so a match depends on how StatusBean defines equality; this matters
     * because beans rebuilt from statusSelected carry only a code. Statuses not found in
     * statusList are skipped.
     */
    private void displayStatus() {
        statusOptionData.clear();
        for (BaojieStatusResult.StatusBean statusBean : statusList) {
            statusOptionData.add(statusBean.getText());
        }
        statusAdapter.notifyDataSetChanged();
        // Clears all ticks first, so positions checked earlier but no longer in checkedStatus do
        // not stay ticked.
        lvStatusOption.clearChoices();
        for (BaojieStatusResult.StatusBean statusBean : checkedStatus) {
            if (statusList.indexOf(statusBean) != -1)
                lvStatusOption.setItemChecked(statusList.indexOf(statusBean), true);
        }
    }

    private void getRank() {
        if (!rankList.isEmpty()) {
            displayRank();
        } else {
            HttpCall.getApiService().getRankV2().compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaojieRankResult>(this) {
                        @Override
                        public void onSuccess(BaojieRankResult rankResult) {
                            rankList.clear();
                            // Adds a placeholder with only a name at index 0, ahead of the server
                            // ranks. This puts the "all" choice in the first row, keeps list
                            // positions equal to ListView rows, and matches the row pre-checked in
                            // initRankPopupWindow.
                            BaojieRankResult.RanksBean ranksBean = new BaojieRankResult.RanksBean();
                            ranksBean.setName("全部等级");
                            rankList.add(ranksBean);
                            rankList.addAll(rankResult.getRanks());
                            displayRank();
                        }
                    });
        }
    }

    private void displayRank() {
        rankData.clear();
        for (BaojieRankResult.RanksBean rankBean : rankList) {
            rankData.add(rankBean.getName());
        }
        rankAdapter.notifyDataSetChanged();
    }


    private void getEngine() {
        if (!engineList.isEmpty()) {
            displayEngine();
        } else {
            HttpCall.getApiService().getEngines().compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaojieEngineResult>(this) {
                        @Override
                        public void onSuccess(BaojieEngineResult baojieEngineResult) {
                            engineList.clear();
                            // Same placeholder pattern as getRank: index 0 is the unfiltered
                            // entry, and the server engines follow from index 1.
                            BaojieEngineResult.EnginesBean enginesBean = new BaojieEngineResult
                                    .EnginesBean();
                            enginesBean.setName("全部任务");
                            engineList.add(enginesBean);
                            engineList.addAll(baojieEngineResult.getEngines());
                            displayEngine();
                        }
                    });
        }
    }

    private void displayEngine() {
        engineData.clear();
        for (BaojieEngineResult.EnginesBean enginesBean : engineList) {
            engineData.add(enginesBean.getName());
        }
        engineAdapter.notifyDataSetChanged();
    }

    private void initEnginePopupWindow() {
        View engineView = getLayoutInflater().inflate(R.layout.common_dropdown_listview, null);
        popupViews.add(engineView);

        ListView lvEngineOption = (ListView) engineView.findViewById(R.id.lv_option);
        engineAdapter = new ArrayAdapter(this, R.layout.common_adapter_list_item_single_choice,
                engineData);
        lvEngineOption.setAdapter(engineAdapter);
        // Row 0 is checked before any data exists. Once getEngine fills the list, row 0 is the
        // placeholder entry.
        lvEngineOption.setItemChecked(0, true);
        //lv点击事件
        lvEngineOption.setOnItemClickListener((adapterView, view, i, l) -> {
            after = null;
            baojieBeans.clear();
            baojieAdapter.notifyDataSetChanged();
            // Position i maps straight into engineList because engineData was built from it in the
            // same order.
            checkedEngine = engineList.get(i);
            mDropDownMenu.setTabText(checkedEngine.getName());
            mDropDownMenu.closeMenu();
            springView.callFresh();
        });
    }


    private void initRankPopupWindow() {
        View rankView = getLayoutInflater().inflate(R.layout.common_dropdown_listview, null);
        popupViews.add(rankView);

        ListView lvRankOption = (ListView) rankView.findViewById(R.id.lv_option);
        rankAdapter = new ArrayAdapter(this, R.layout.common_adapter_list_item_single_choice,
                rankData);
        lvRankOption.setAdapter(rankAdapter);
        lvRankOption.setItemChecked(0, true);

        lvRankOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                after = null;
                baojieBeans.clear();
                baojieAdapter.notifyDataSetChanged();
                // Picking the placeholder row sets checkedRank to that name-only bean, and its
                // code is what the next request sends.
                checkedRank = rankList.get(i);
                mDropDownMenu.setTabText(checkedRank.getName());
                mDropDownMenu.closeMenu();
                springView.callFresh();
            }
        });
    }

    private void initRightPopupWindow() {
        // The popup is built once here; onOptionsItemSelected only shows it and attaches click
        // handlers to its items.
        mPopupWindow = new EasyPopup(this)
                .setContentView(R.layout.popupwindow_baojie, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .createPopup();
    }

    private void initTimePopupWindow() {
        View statusView = getLayoutInflater().inflate(R.layout.common_dropdown_listview, null);
        popupViews.add(statusView);

        // This local lvStatusOption hides the field of the same name; it holds the time list, not
        // the status list.
        ListView lvStatusOption = statusView.findViewById(R.id.lv_option);
        final List<String> timeData = Arrays.asList("全部时间", "今天", "最近三天", "最近七天", "最近30天");
        lvStatusOption.setAdapter(new ArrayAdapter(this, R.layout.common_adapter_list_item_single_choice, timeData));
        lvStatusOption.setItemChecked(0, true);

        lvStatusOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                after = null;
                baojieBeans.clear();
                baojieAdapter.notifyDataSetChanged();
                // Today's bounds, from 00:00:00 to 23:59:59 local time, built from the current
                // Calendar. Each option below keeps the end of today and moves only the start.
                Calendar todayStartC = TimeUtil.getCalendar(Calendar.getInstance(), 0, 0, 0);
                Calendar todayEndC = TimeUtil.getCalendar(Calendar.getInstance(), 23, 59, 59);
                long start;
                switch (i) {
                    // Case 0 sets both bounds to null, which removes the time filter from the
                    // request.
                    case 0:
                        createdStart = null;
                        createdEnd = null;
                        break;
                    case 1:
                        createdStart = (int) (todayStartC.getTimeInMillis() / 1000);
                        createdEnd = (int) (todayEndC.getTimeInMillis() / 1000);
                        break;
                    case 2:
                        // 259200000 ms is 3 × 86,400,000, so the start is midnight three days
                        // before today. For example, if today began at T seconds, createdStart = T
                        // − 259,200 and createdEnd = T + 86,399.
                        start = todayStartC.getTimeInMillis() - 259200000L;
                        createdStart = (int) (start / 1000);
                        createdEnd = (int) (todayEndC.getTimeInMillis() / 1000);
                        break;
                    case 3:
                        // 604800000 ms is seven days of 86,400,000 ms each, measured back from
                        // today's midnight.
                        start = todayStartC.getTimeInMillis() - 604800000L;
                        createdStart = (int) (start / 1000);
                        createdEnd = (int) (todayEndC.getTimeInMillis() / 1000);
                        break;
                    case 4:
                        // 2592000000 ms is thirty days; the long literal suffix keeps it from
                        // overflowing int.
                        start = todayStartC.getTimeInMillis() - 2592000000L;
                        createdStart = (int) (start / 1000);
                        createdEnd = (int) (todayEndC.getTimeInMillis() / 1000);
                        break;
                }

                // timeData is fixed, so position i gives the label directly, with no server list
                // to look up.
                mDropDownMenu.setTabText(timeData.get(i));
                mDropDownMenu.closeMenu();
                springView.callFresh();
            }
        });
    }

    private void initStatusPopupWindow() {
        View rankView = getLayoutInflater().inflate(R.layout.common_dropdown_listview, null);
        popupViews.add(rankView);

        lvStatusOption = (ListView) rankView.findViewById(R.id.lv_option);
        Button confirmBtn = (Button) rankView.findViewById(R.id.confirmBtn);
        confirmBtn.setVisibility(View.VISIBLE);
        // Multiple choice mode makes getCheckedItemPositions return a SparseBooleanArray of row
        // positions instead of a single index.
        lvStatusOption.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);//设为多选模式
        statusAdapter = new ArrayAdapter(this, R.layout
                .common_adapter_list_item_multi_choice, statusOptionData);
        lvStatusOption.setAdapter(statusAdapter);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor and checkedStatus are reset before the empty-selection check. So even
                // when the toast is shown and the menu stays open, the previous status choice has
                // already been dropped.
                after = null;
                checkedStatus.clear();
                SparseBooleanArray checkedItemPositions = lvStatusOption
                        .getCheckedItemPositions();
                StringBuilder statusSb = new StringBuilder();
                for (int i = 0; i < checkedItemPositions.size(); i++) {
                    // The array can keep entries whose value is false for rows that were unticked,
                    // so only true values count. keyAt gives the row, which is also the index into
                    // statusList.
                    if (checkedItemPositions.valueAt(i)) {
                        checkedStatus.add(statusList.get(checkedItemPositions.keyAt(i)));
                        statusSb.append(statusList.get(checkedItemPositions.keyAt(i)).getText());
                        statusSb.append(",");
                    }
                }

                if (checkedStatus.size() == 0) {
                    ToastUtil.toast(R.string.warn_pls_choose);
                } else {
                    // When every status is ticked, a single "all" label is shown instead of
                    // joining them all. Otherwise the labels are joined, for example "A,B,"
                    // becomes "A,B" once the trailing comma is removed.
                    if (checkedStatus.size() == statusList.size()) {
                        mDropDownMenu.setTabText(getString(R.string.all_status));
                    } else {
                        String statusStr = statusSb.deleteCharAt(statusSb.length() - 1).toString();
                        mDropDownMenu.setTabText(statusStr);
                    }
                    mDropDownMenu.closeMenu();
                    springView.callFresh();
                }
            }
        });
    }

    //数据请求
    private void getHttpData() {
        // The footer is turned on before each request. A response whose getNext() is null turns it
        // off again, so load-more is offered only while the server reports another page.
        springView.setEnableFooter(true);
        // seq is captured for this request; the callbacks use it to drop responses to requests
        // that a later call has superseded.
        final int seq = ++requestSeq;
        // 选中的状态编码以逗号拼接
        String status = null;
        // This local list holds status codes and hides the statusList field. For example, checked
        // codes X and Y become "X,Y"; with nothing checked, status stays null.
        List<String> statusList = new ArrayList<>();
        if (!checkedStatus.isEmpty()) {
            for (BaojieStatusResult.StatusBean bean : checkedStatus) {
                statusList.add(bean.getCode());
            }
            status = StringUtils.join(statusList.toArray(new String[statusList.size()]), ",");
        }

        // Every filter is read from fields at send time: engine code, cursor, joined statuses,
        // rank code and the created-time bounds in seconds.
        HttpCall.getApiService().getBaojies(checkedEngine.getCode(), after, status, checkedRank
                        .getCode(), createdStart, createdEnd)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaojieResult>(this, false) {
                    @Override
                    public void onSuccess(BaojieResult baojieResult) {
                        // A response to a request that a later one has superseded is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        springView.onFinishFreshAndLoad();
                        // An empty cursor means this is a first-page load, so the old rows are
                        // dropped before the new page is appended. With a cursor set, the rows are
                        // appended to the existing ones.
                        if (TextUtils.isEmpty(after)) {
                            baojieBeans.clear();
                        }
                        if (baojieResult == null || baojieResult.getData().size() == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        } else {
                            baojieBeans.addAll(baojieResult.getData());
                            // The cursor moves forward only when rows arrived. An empty page keeps
                            // the old cursor, and the toast reports that there is no more data.
                            after = baojieResult.getAfter();
                        }
                        baojieAdapter.notifyDataSetChanged();
                        if (baojieResult != null && baojieResult.getNext() == null) {
                            springView.setEnableFooter(false);
                        }
                        // The empty-state view follows the total row count, not the size of this
                        // page. An empty later page therefore leaves the loaded rows visible.
                        if (baojieBeans == null || baojieBeans.size() == 0) {
                            mTipsView.setVisibility(View.VISIBLE);
                        } else {
                            mTipsView.setVisibility(View.GONE);
                        }

                        // checkedStatus is rebuilt from the server's statusSelected codes as
                        // name-less beans. A null statusSelected leaves it empty, so the next
                        // request sends no status filter.
                        checkedStatus.clear();
                        if (baojieResult != null && baojieResult.getStatusSelected() != null) {
                            List<String> statusSelected = baojieResult.getStatusSelected();
                            for (String s : statusSelected) {
                                BaojieStatusResult.StatusBean bean = new BaojieStatusResult.StatusBean();
                                bean.setCode(s);
                                checkedStatus.add(bean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (seq != requestSeq) {
                            return;
                        }
                        springView.onFinishFreshAndLoad();
                        // Error code 1 is treated as the empty state and shows the tips view. Any
                        // other code goes to the default BaseObserver handling.
                        if (errorCode == 1) {
                            mTipsView.setVisibility(View.VISIBLE);
                        } else {
                            super.onFailure(errorCode, message);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen started for a result that returns RESULT_OK triggers a full refresh, whatever
        // the request code.
        if (resultCode == RESULT_OK) {
            springView.callFresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The popup is shown near the top-right, 66dp down, converted to pixels for the screen
        // density. Item listeners are attached again on each show, replacing the previous ones.
        if (id == R.id.action_add) {
            mPopupWindow.showAtLocation(BaojieListActivity.this.findViewById(R.id.action_add), Gravity
                    .TOP | Gravity.RIGHT, 0, DensityUtil.dip2px(BaojieListActivity.this, 66f));
            View reportItem = mPopupWindow.getView(R.id.report);
            reportItem.setOnClickListener(view1 -> {
                Intent intent = new Intent(BaojieListActivity.this, BaojieReportActivity.class);
                // The report screen is started with a fixed "firstType" extra and no result is
                // expected, so the list is not refreshed when the user comes back.
                intent.putExtra("firstType", "BUCR21");
                startActivity(intent);
                mPopupWindow.dismiss();
            });
            View mineItem = mPopupWindow.getView(R.id.mine);
            mineItem.setOnClickListener(view1 -> {
                String inituUrl;
                // The base page address depends on the configured environment. Any environment not
                // listed here leaves it null.
                switch (HttpApiConfig.getEnvType()) {
                    case ENV_PRO:
                        inituUrl = "https://cleaning.example/app#/initiate-list";
                        break;
                    case ENV_SIT:
                        inituUrl = "http://cleaning-sit.example/app#/initiate-list";
                        break;
                    case ENV_UAT:
                        inituUrl = "http://cleaning-uat.example/app#/initiate-list";
                        break;
                    default:
                        inituUrl = null;
                        break;
                }
                // The web page gets the stored token as a Bearer value in access_token, plus the
                // current staff member's mobile number and id, all as query parameters.
                String token = dao.get("token");
                String url = inituUrl + "?access_token=Bearer " + token + "&phone=" + dao
                        .getStaffMe().getMobile() + "&staffId=" + dao
                        .getStaffMe().getId();
                gotoWebWithoutBar(url);
                mPopupWindow.dismiss();
            });

        }
        return super.onOptionsItemSelected(item);
    }
}
