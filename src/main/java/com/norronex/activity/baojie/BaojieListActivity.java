/*
 * Shows a filterable, paged list of tasks and lets the user open a task or start a new report.
 * Four drop-down tabs (engine, status, time range, rank) each store a choice in a field. Picking a
 * choice resets the paging cursor and starts a refresh through the SpringView, whose refresh and
 * load-more callbacks both lead to getHttpData. getHttpData reads every filter field plus the
 * cursor, and its reply replaces or extends the list, advances the cursor, toggles the empty-state
 * view and rewrites the checked statuses from the server's answer. The engine, status and rank
 * option lists are fetched on the first click of their tab and then reused from cache.
 */
package com.norronex.activity.baojie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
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
import com.norronex.util.DensityUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.plugin.HybridActivity;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BaojieListActivity extends BaseActivity implements IActivityToolbar {

    /**
     * Kept as a field because both displayStatus and the confirm button read and set its checked
     * positions.
     */
    private ListView lvStatusOption;
    /**
     * Built by initRightPopupWindow and shown only from the add menu item.
     */
    private EasyPopup mPopupWindow;

    /**
     * Rows handed to baojieAdapter; the code only clears and appends to this list, each time
     * followed by notifyDataSetChanged.
     */
    private List<BaojieBean> baojieBeans = new ArrayList<>();
    private BaojieAdapter baojieAdapter;
    /**
     * Once loaded, holds a synthetic "all" entry at index 0 followed by the server's engines, in
     * the same order as the engine rows, so a row index maps straight to its bean.
     */
    private List<BaojieEngineResult.EnginesBean> engineList = new ArrayList<>();
    private List<BaojieStatusResult.StatusBean> statusList = new ArrayList<>();
    private ArrayAdapter rankAdapter;
    private List<BaojieRankResult.RanksBean> rankList = new ArrayList<>();
    private ArrayAdapter engineAdapter;
    private ArrayAdapter statusAdapter;
    /**
     * Statuses sent as the status filter; set by the confirm button, then replaced after each
     * successful load by code-only beans built from the server's selected statuses.
     */
    private List<BaojieStatusResult.StatusBean> checkedStatus = new ArrayList<>();
    /**
     * These start as blank beans, like the synthetic first entries of rankList and engineList, so
     * the first load uses whatever code an unset bean reports.
     */
    private BaojieRankResult.RanksBean checkedRank = new BaojieRankResult.RanksBean();
    private BaojieEngineResult.EnginesBean checkedEngine = new BaojieEngineResult.EnginesBean();


    private SpringView springView;
    private View mTipsView;
    /**
     * Paging cursor from the last reply; when null or empty, the next reply is treated as a first
     * page and replaces the rows.
     */
    private String after;
    /**
     * Incremented by every getHttpData call; a reply is used only if its captured number still
     * equals this value.
     */
    private int requestSeq;

    /**
     * Creation-time bounds in epoch seconds, or both null for no time filter; only the time tab
     * sets them.
     */
    private Integer createdStart;
    private Integer createdEnd;

    /**
     * Display strings behind the option adapters; an ArrayAdapter built on a List reads that list,
     * so these are refilled in place and never reassigned.
     */
    private List<String> engineData = new ArrayList<>();
    private List<String> rankData = new ArrayList<>();
    private List<String> statusOptionData = new ArrayList<>();


    /**
     * Initial tab titles, in the same order the init methods add views to popupViews and the
     * positions onTabClicked uses: 0 engine, 1 status, 2 time, 3 rank.
     */
    private String headers[] = {"全部任务", "待处理", "全部时间", "全部等级"};
    private DropDownMenu mDropDownMenu;
    private List<View> popupViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_baojie_tasks);
        super.onCreate(savedInstanceState);

        viewsInit();

        // After 500 ms this starts a pull-to-refresh, which runs onRefresh and loads the first
        // page with the default filters.
        new Handler().postDelayed(() -> springView.callFresh(), 500);

    }

    private void viewsInit() {

        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // Keep these four calls in this order, because each appends its view to popupViews and
        // that order has to line up with headers; initRightPopupWindow adds nothing there.
        initEnginePopupWindow();
        initStatusPopupWindow();
        initTimePopupWindow();
        initRankPopupWindow();
        initRightPopupWindow();

        // The list, the pull-to-refresh container and the empty-state tips all come from this one
        // layout, which becomes the drop-down menu's content view.
        View recyLayout = getLayoutInflater().inflate(R.layout.layout_common_recyclerview, null);
        RecyclerView mRecyclerView = (RecyclerView) recyLayout.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.bg_common).size(1)
                        .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                        .build()
        );
        baojieAdapter = new BaojieAdapter(this, baojieBeans);
        mRecyclerView.setAdapter(baojieAdapter);

        baojieAdapter.setOnItemClickListener(new BaojieAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BaojieListActivity.this, BaojieDetailActivity.class);
                // A task whose engine equals ct_sampling_check opens RiBaoDetailActivity instead;
                // both targets get the bizTaskNo extra.
                if (baojieBeans.get(position).getEngine() == BaojieTaskConstant.Engine.ct_sampling_check) {
                    intent.setClass(BaojieListActivity.this, RiBaoDetailActivity.class);
                }
                intent.putExtra("bizTaskNo", baojieBeans.get(position).getBizTaskNo());
                // Request code 1; onActivityResult reloads on any RESULT_OK without checking which
                // request it was.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        springView = (SpringView) recyLayout.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the cursor so the reply replaces the rows, while load-more keeps
                // it so the reply is appended.
                after = null;
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                getHttpData();
            }
        });
        springView.setFooter(new DefaultFooter(this));
        springView.setHeader(new DefaultHeader(this));

        mTipsView = recyLayout.findViewById(R.id.tipsLayout);
        TextView tipsTitleTv = (TextView) mTipsView.findViewById(R.id.titleTv);
        TextView tipsContentTv = (TextView) mTipsView.findViewById(R.id.contentTv);
        tipsTitleTv.setText("您暂无可处理的任务");
        tipsContentTv.setText("查看我发起的报事请点击右上角");
        // The empty-state view doubles as a retry button.
        mTipsView.setOnClickListener((v) -> springView.callFresh());


        // Tab clicks load option lists lazily; position 2 has no case because the time options are
        // a fixed list.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, recyLayout, new DropDownMenu.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                switch (position) {
                    case 0:
                        getEngine();
                        break;
                    case 1:
                        getStatus();
                        break;
                    case 3:
                        getRank();
                        break;
                }
            }
        });
    }

    private void getStatus() {
        // Fetched only while the cache is empty; later tab clicks just redisplay the cached
        // statuses.
        if (!statusList.isEmpty()) {
            displayStatus();
        } else {
            HttpCall.getApiService().getStatus()
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaojieStatusResult>(this) {
                        @Override
                        public void onSuccess(BaojieStatusResult baojieStatusResult) {
                            statusList.clear();
                            statusList.addAll(baojieStatusResult.getStatus());
                            displayStatus();
                        }
                    });
        }
    }

    private void displayStatus() {
        statusOptionData.clear();
        for (BaojieStatusResult.StatusBean s : statusList) {
            statusOptionData.add(s.getText());
        }
        statusAdapter.notifyDataSetChanged();

        // Checks are rebuilt by looking up each checkedStatus bean in statusList, and beans not
        // found are skipped. StatusBean.equals decides whether a code-only bean from the last
        // reply matches.
        lvStatusOption.clearChoices();
        for (BaojieStatusResult.StatusBean bean : checkedStatus) {
            if (statusList.indexOf(bean) != -1) {
                lvStatusOption.setItemChecked(statusList.indexOf(bean), true);
            }
        }
    }

    private void getRank() {
        if (!rankList.isEmpty()) {
            displayRank();
        } else {
            HttpCall.getApiService().getRankV2()
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaojieRankResult>(this) {
                        @Override
                        public void onSuccess(BaojieRankResult baojieRankResult) {
                            rankList.clear();
                            // Prepends a bean carrying only a name, so choosing row 0 sends the
                            // code of an unset bean, the same as the initial checkedRank.
                            BaojieRankResult.RanksBean item = new BaojieRankResult.RanksBean();
                            item.setName("全部等级");
                            rankList.add(item);
                            rankList.addAll(baojieRankResult.getRanks());
                            displayRank();
                        }
                    });
        }
    }

    private void displayRank() {
        rankData.clear();
        for (BaojieRankResult.RanksBean r : rankList) {
            rankData.add(r.getName());
        }
        rankAdapter.notifyDataSetChanged();
    }

    private void getEngine() {
        if (!engineList.isEmpty()) {
            displayEngine();
        } else {
            HttpCall.getApiService().getEngines()
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BaojieEngineResult>(this) {
                        @Override
                        public void onSuccess(BaojieEngineResult baojieEngineResult) {
                            engineList.clear();
                            // Same synthetic first entry as for ranks, so engine row 0 matches the
                            // blank initial checkedEngine.
                            BaojieEngineResult.EnginesBean item = new BaojieEngineResult.EnginesBean();
                            item.setName("全部任务");
                            engineList.add(item);
                            engineList.addAll(baojieEngineResult.getEngines());
                            displayEngine();
                        }
                    });

        }
    }

    private void displayEngine() {
        engineData.clear();
        for (BaojieEngineResult.EnginesBean r : engineList) {
            engineData.add(r.getName());
        }
        engineAdapter.notifyDataSetChanged();
    }


    private void initEnginePopupWindow() {
        // Each drop-down is inflated from the same layout and appended to popupViews at once; that
        // append fixes its tab position.
        View contentView = getLayoutInflater().inflate(R.layout.common_dropdown_listview, null);
        popupViews.add(contentView);
        ListView lvOption = (ListView) contentView.findViewById(R.id.lv_option);
        engineAdapter = new ArrayAdapter<>(this,
                R.layout.common_adapter_list_item_single_choice, engineData);
        lvOption.setAdapter(engineAdapter);
        lvOption.setItemChecked(0, true);
        // A new choice clears the rows and cursor, retitles the tab, closes the menu and
        // refreshes. Index i maps into engineList because engineData was built from it in the same
        // order.
        lvOption.setOnItemClickListener((adapterView, view, i, l) -> {
            after = null;
            baojieBeans.clear();
            baojieAdapter.notifyDataSetChanged();
            checkedEngine = engineList.get(i);
            mDropDownMenu.setTabText(checkedEngine.getName());
            mDropDownMenu.closeMenu();
            springView.callFresh();
        });
    }

    private void initRankPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dropdown_listview, null);
        popupViews.add(contentView);
        ListView lvOption = (ListView) contentView.findViewById(R.id.lv_option);
        rankAdapter = new ArrayAdapter<>(this,
                R.layout.common_adapter_list_item_single_choice, rankData);
        lvOption.setAdapter(rankAdapter);
        lvOption.setItemChecked(0, true);
        lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                after = null;
                baojieBeans.clear();
                baojieAdapter.notifyDataSetChanged();
                // Same reset-and-refresh sequence as the engine tab, using the rank at the clicked
                // row.
                checkedRank = rankList.get(position);
                mDropDownMenu.setTabText(checkedRank.getName());
                mDropDownMenu.closeMenu();
                springView.callFresh();
            }
        });
    }

    private void initRightPopupWindow() {
        // -2 is WRAP_CONTENT for width and height; the popup closes on an outside touch and leaves
        // the background undimmed.
        mPopupWindow =
                new EasyPopup(this)
                        .setContentView(R.layout.popupwindow_baojie, -2, -2)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(false)
                        .createPopup();
    }

    private void initTimePopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dropdown_listview, null);
        popupViews.add(contentView);
        ListView lvOption = (ListView) contentView.findViewById(R.id.lv_option);
        // The switch below relies on these positions, so reordering the list means changing the
        // cases too.
        List<String> timeData = Arrays.asList(new String[]{"全部时间", "今天", "最近三天", "最近七天", "最近30天"});
        ArrayAdapter optionAdapter = new ArrayAdapter<>(this,
                R.layout.common_adapter_list_item_single_choice, timeData);
        lvOption.setAdapter(optionAdapter);
        lvOption.setItemChecked(0, true);
        lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                after = null;
                baojieBeans.clear();
                baojieAdapter.notifyDataSetChanged();
                // Both bounds are recomputed from the current time on each click through
                // TimeUtil.getCalendar with 0:00:00 and 23:59:59.
                Calendar todayStart = TimeUtil.getCalendar(Calendar.getInstance(), 0, 0, 0);
                Calendar todayEnd = TimeUtil.getCalendar(Calendar.getInstance(), 23, 59, 59);
                switch (position) {
                    case 0:
                        createdStart = null;
                        createdEnd = null;
                        break;
                    case 1:
                        // Milliseconds are divided to seconds and cast to int, which holds values
                        // up to 2,147,483,647.
                        createdStart = (int) (todayStart.getTimeInMillis() / 1000);
                        createdEnd = (int) (todayEnd.getTimeInMillis() / 1000);
                        break;
                    case 2:
                        // Three days is 259,200,000 ms, so createdStart becomes today's start
                        // minus 259,200 s, while createdEnd stays at today 23:59:59.
                        long past3timeMillis = 1000 * 60 * 60 * 24 * 3L;//最近三天
                        long ss2 = (todayStart.getTimeInMillis() - past3timeMillis) / 1000;
                        createdStart = (int) ss2;
                        createdEnd = (int) (todayEnd.getTimeInMillis() / 1000);
                        break;
                    case 3:
                        long past7timeMillis = 1000 * 60 * 60 * 24 * 7L;//最近七天
                        long ss7 = (todayStart.getTimeInMillis() - past7timeMillis) / 1000;
                        createdStart = (int) ss7;
                        createdEnd = (int) (todayEnd.getTimeInMillis() / 1000);
                        break;
                    case 4:
                        // The trailing L makes the final product a long: 86,400,000 × 30 =
                        // 2,592,000,000 ms, which would overflow an int.
                        long past30timeMillis = 1000 * 60 * 60 * 24 * 30L;//最近30天
                        long ss30 = (todayStart.getTimeInMillis() - past30timeMillis) / 1000;
                        createdStart = (int) ss30;
                        createdEnd = (int) (todayEnd.getTimeInMillis() / 1000);
                        break;
                }
                // timeData is the same list the adapter shows, so the tab title matches the
                // clicked row.
                mDropDownMenu.setTabText(timeData.get(position));
                mDropDownMenu.closeMenu();
                springView.callFresh();
            }
        });
    }

    private void initStatusPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dropdown_listview, null);
        popupViews.add(contentView);
        lvStatusOption = (ListView) contentView.findViewById(R.id.lv_option);
        Button confirmBtn = (Button) contentView.findViewById(R.id.confirmBtn);
        confirmBtn.setVisibility(View.VISIBLE);
        // Unlike the other tabs, status allows several checks and applies nothing until the
        // confirm button is pressed.
        lvStatusOption.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        statusAdapter = new ArrayAdapter<>(
                this, R.layout.common_adapter_list_item_multi_choice, statusOptionData);
        lvStatusOption.setAdapter(statusAdapter);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                after = null;
                checkedStatus.clear();
                // Unchecked rows can stay in the array with a false value, so only true entries
                // count. Keys are positions in statusList because statusOptionData was built from
                // it in order.
                SparseBooleanArray array = lvStatusOption.getCheckedItemPositions();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < array.size(); i++) {
                    if (array.valueAt(i)) {
                        checkedStatus.add(statusList.get(array.keyAt(i)));
                        sb.append(statusList.get(array.keyAt(i)).getText());
                        sb.append(",");
                    }
                }
                // With nothing checked only a warning is shown; the menu stays open and no refresh
                // starts.
                if (checkedStatus.size() == 0) {
                    ToastUtil.toast(R.string.warn_pls_choose);
                } else {
                    // When every status is checked the tab shows the all_status string instead of
                    // a list of names.
                    if (checkedStatus.size() == statusList.size()) {
                        mDropDownMenu.setTabText(getString(R.string.all_status));
                    } else {
                        // Drops the trailing comma: checking statuses named A and B builds "A,B,",
                        // and the tab reads "A,B".
                        mDropDownMenu.setTabText(sb.deleteCharAt(sb.length() - 1).toString());
                    }
                    mDropDownMenu.closeMenu();
                    springView.callFresh();
                }
            }
        });

    }

    private void getHttpData() {
        // Turned on for every load; a reply without a next page turns it off again below.
        springView.setEnableFooter(true);
        // If a load-more with seq 5 is still pending when a filter change starts a refresh with
        // seq 6, the reply for 5 is dropped by the checks in both callbacks.
        final int seq = ++requestSeq;
        List<String> checkedStatusCodes = new ArrayList<>();
        String status_param = null;
        // Codes are joined with commas, so codes a and b give "a,b"; with no status checked the
        // parameter stays null.
        if (!checkedStatus.isEmpty()) {
            for (BaojieStatusResult.StatusBean statusBean : checkedStatus) {
                checkedStatusCodes.add(statusBean.getCode());
            }
            status_param = StringUtils.join(checkedStatusCodes.toArray(new String[checkedStatusCodes.size()]), ",");
        }
        HttpCall.getApiService().getBaojies(checkedEngine.getCode(), after, status_param,
                checkedRank.getCode(), createdStart, createdEnd)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaojieResult>(this, false) {
                    @Override
                    public void onSuccess(BaojieResult baojieResults) {
                        // A response to a request that a later one has superseded is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        springView.onFinishFreshAndLoad();
                        // An empty cursor marks this reply as a first page, so it replaces the
                        // rows instead of being appended.
                        if (TextUtils.isEmpty(after)) {
                            baojieBeans.clear();
                        }
                        // An empty page keeps the old cursor and only shows a "no more data"
                        // toast.
                        if (baojieResults != null && baojieResults.getData().size() != 0) {
                            baojieBeans.addAll(baojieResults.getData());
                            after = baojieResults.getAfter();
                        } else {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        }
                        baojieAdapter.notifyDataSetChanged();

                        // A null next page turns off load-more until the next getHttpData call
                        // turns it on again.
                        if (baojieResults != null && baojieResults.getNext() == null) {
                            springView.setEnableFooter(false);
                        }

                        if (baojieBeans == null || baojieBeans.size() == 0) {
                            mTipsView.setVisibility(View.VISIBLE);
                        } else {
                            mTipsView.setVisibility(View.GONE);
                        }

                        // Replaces the user's status choice with the server's selected codes, so
                        // the next load and the next redisplay of the status tab follow the
                        // server. A reply without selected statuses leaves checkedStatus empty, so
                        // no status filter is sent.
                        checkedStatus.clear();
                        if (baojieResults.getStatusSelected() != null) {
                            for (String checkedStatusCode : baojieResults.getStatusSelected()) {
                                BaojieStatusResult.StatusBean checkedStatusBean = new BaojieStatusResult.StatusBean();
                                checkedStatusBean.setCode(checkedStatusCode);
                                checkedStatus.add(checkedStatusBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (seq != requestSeq) {
                            return;
                        }
                        springView.onFinishFreshAndLoad();
                        // Code 1 shows the empty-state view instead of BaseObserver's default
                        // failure handling.
                        if (code == 1) {
                            mTipsView.setVisibility(View.VISIBLE);
                        } else {
                            super.onFailure(code, message);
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
        // Any RESULT_OK from a started activity reloads the list from the first page.
        if (resultCode == RESULT_OK) {
            springView.callFresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add:
                // Anchored top-right, 66 dp from the top, converted to pixels by DensityUtil.
                mPopupWindow.showAtLocation(findViewById(R.id.action_add), Gravity.TOP | Gravity.RIGHT, 0, DensityUtil.dip2px(this, 66));
                // Listeners are set again on every tap of the menu item, replacing the earlier
                // ones; each action starts its activity and then closes the popup.
                mPopupWindow.getView(R.id.report).setOnClickListener(view -> {
                    Intent intent = new Intent(BaojieListActivity.this, BaojieReportActivity.class);
                    intent.putExtra("firstType", "BUCR11");
                    startActivity(intent);
                    mPopupWindow.dismiss();
                });
                mPopupWindow.getView(R.id.mine).setOnClickListener(view -> {
                    Intent intent = new Intent(BaojieListActivity.this, HybridActivity.class)
                            .putExtra("MODULE", "/cleaning_task/mine");
                    startActivity(intent);
                    mPopupWindow.dismiss();
                });
                break;
        }
        // Every item, action_add included, still goes on to the base class handler.
        return super.onOptionsItemSelected(item);
    }

}
