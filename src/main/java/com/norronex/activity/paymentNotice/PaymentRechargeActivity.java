/*
 * Shows a grid's houses with their prepaid-balance and online-collection status, and lets the user
 * narrow and sort that list on the device. On start it fetches the project/grid list, loads the
 * houses of the first grid of the first project, and then fetches per-house tag data that is
 * merged into the same house objects. The complete house list is kept in mDataList, and filterData
 * rebuilds the adapter's list from it whenever a header tag, the share checkbox, a popup selection
 * or tag data changes. Switching grid, pulling to refresh, or a share event from elsewhere reloads
 * the whole list or a single house.
 */
package com.norronex.activity.paymentNotice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norronex.activity.BaseCommonTopBarActivity;
import com.norronex.activity.common.paymentNotice.PaymentData;
import com.norronex.activity.common.paymentNotice.PaymentHouseDetailsActivity;
import com.norronex.commonview.FastScrollLinearLayoutManager;
import com.norronex.http.CommonEvent;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.PaymentGridResult;
import com.norronex.retrofit.result.PaymentGridResult.GridsBean;
import com.norronex.retrofit.result.PaymentHouseBody;
import com.norronex.retrofit.result.PaymentHouseData;
import com.norronex.retrofit.result.PaymentRechargeResponse;
import com.norronex.util.ViewUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldemex.baseui.helper.VkDialogHelper;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.baseui.widget.TagGroup;
import com.aldemex.baseui.widget.dialog.CustomDialog;
import com.aldemex.baseui.widget.dialog.DialogAction;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class PaymentRechargeActivity extends BaseCommonTopBarActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBarLayout;

    @BindView(R.id.filter_sort_tv)
    TextView mFilterSortTv;

    @BindView(R.id.filter_filter_tv)
    TextView mFilterFilterTv;

    @BindView(R.id.filter_layout)
    ConstraintLayout mFilterLayout;

    @BindView(R.id.scroll_top_img)
    ImageView mScrollTopImg;

    /**
     * Receives the filtered and sorted list, never mDataList itself, so filtering never loses
     * houses.
     */
    PaymentRechargeAdapter mAdapter;

    PaymentRechargeSortPopup mSortPopup;
    PaymentRechargeFilterPopup mFilterPopup;

    TextView mHouseCountTv;
    TextView mGridNameTv;
    TextView mProjectNameTv;

    /**
     * Header tags whose child order is fixed by setTags in initRecyclerHead: index 0 is the
     * balance tag and index 1 is the collection tag.
     */
    TagGroup mFilterTagGroup;

    /**
     * Assigned inside the flatMap of loadData() as a side effect, before the house request
     * completes. onSuccess reads it afterwards.
     */
    List<PaymentGridResult> mGridList;

    /**
     * Created only after the first load returns a non-empty grid list, so it stays null until
     * then. The search, refresh and top-bar handlers all check for null first.
     */
    PaymentRechargeGridSelectDialog mSelectDialog;

    /**
     * The full, unfiltered house list of the current grid. It is the source for every filterData
     * pass and for the search screen.
     */
    List<PaymentRechargeResponse.PaymentRechargeData> mDataList;

    /**
     * Found in the recycler header, not in the activity layout, so it stays null until
     * initRecyclerHead has run.
     */
    CheckBox mShareCheckBox;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Time of the last accepted pull-to-refresh in milliseconds. It starts at 0, so the first
     * refresh is never throttled.
     */
    long mLastRefreshTime = 0;

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_payment_recharge;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Search passes the current full list through the static PaymentRechargeHelper rather than
        // the bundle, and onDestroy clears it. Nothing opens until the first house load has set
        // mDataList.
        mHelper.addRightImageButton(R.drawable.ic_icon_search, R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra", mSelectDialog == null ? null : mSelectDialog.getSelectProject());
                PaymentRechargeHelper.setDataList(mDataList);
                readyGo(PaymentRechargeSearchActivity.class, bundle);
            }
        });
        // Order matters here. initRecyclerView creates the header that assigns mShareCheckBox,
        // which initTopBarLayout then uses. The popups must exist before loadData, because
        // resetFilter and filterData read them.
        initRefresh();
        initRecyclerView();
        initTopBarLayout();
        initPopup();
        loadData();
    }

    private void initRefresh() {
        initRefresh(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Throttles refreshes to one per 10 seconds and shows a "too frequent" toast
                // otherwise. For example, with the last refresh at t=50000 ms, a pull at 58000 is
                // rejected (8000 ≤ 10000), while one at 60001 proceeds.
                if ((System.currentTimeMillis() - mLastRefreshTime) <= 10000L) {
                    showToast("刷新过于频繁，请10秒后再试");
                    refreshLayout.finishRefresh();
                    return;
                }
                GridsBean gridsBean = mSelectDialog == null ? null : mSelectDialog.getSelectGrid();
                // Without a selected grid there is nothing to reload, so the spinner is stopped
                // straight away. The timestamp is only updated when a request is actually sent.
                if (gridsBean != null) {
                    mLastRefreshTime = System.currentTimeMillis();
                    loadData(gridsBean.getGrid_code(), true);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    protected boolean containRefreshLayout() {
        return false;
    }

    private void initTopBarLayout() {
        // A custom center view with the project and grid names replaces the standard title, which
        // is why getTopTitle returns null.
        View topBarCenterView = LayoutInflater.from(this).inflate(R.layout.payment_center_top_layout, mTopBarLayout.getTopBar(), false);
        mGridNameTv = topBarCenterView.findViewById(R.id.grid_name_tv);
        mProjectNameTv = topBarCenterView.findViewById(R.id.project_name_tv);
        mTopBarLayout.setCenterView(topBarCenterView);

        topBarCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectDialog != null) {
                    mSelectDialog.show();
                }
            }
        });

        // The checkbox is unchecked before its listener is attached, so this initial state does
        // not trigger filterData.
        mShareCheckBox.setChecked(false);
        mShareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterData();
            }
        });
    }

    private void initPopup() {
        mSortPopup = new PaymentRechargeSortPopup(this);
        mFilterPopup = new PaymentRechargeFilterPopup(this);
    }

    private void initRecyclerView() {
        mAdapter = new PaymentRechargeAdapter(this);
        // The header stays visible when the list is empty, so the filter tags and house count
        // remain usable with no matching houses.
        mAdapter.setEmptyView(ViewUtil.getEmptyView(this, "暂无数据"));
        mAdapter.setHeaderWithEmptyEnable(true);

        mRecyclerView.setLayoutManager(new FastScrollLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecoration(this, R.color.transparent, 10.0f));
        mRecyclerView.setAdapter(mAdapter);

        View footerView = ViewUtil.getRecyclerFooterView(this, "到底啦( •̀ .̫ •́ )✧");
        mAdapter.addFooterView(footerView);

        initRecyclerHead();
    }

    private void initRecyclerHead() {
        View recyclerHeadView = LayoutInflater.from(this).inflate(R.layout.payment_list_head_layout, mRecyclerView, false);
        mFilterTagGroup = recyclerHeadView.findViewById(R.id.filter_tag_group);
        // Clicking a tag toggles its clicked state. filterData reads that state through
        // isTagViewClick, and the checked listener below reruns the filter on every toggle.
        mFilterTagGroup.setClickChangeable(true);
        mFilterTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, boolean isClicked, String text) {
                return false;
            }
        });
        mFilterTagGroup.setOnTagIsCheckedListener(new TagGroup.OnTagIsCheckedListener() {
            @Override
            public void onTagIsChecked(String s, boolean isChecked) {
                filterData();
            }
        });

        mHouseCountTv = recyclerHeadView.findViewById(R.id.house_count_tv);
        // Tapping the house count opens an explanation of how the balance and collection statuses
        // are computed and refreshed.
        mHouseCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VkDialogHelper.showMessageDialog(PaymentRechargeActivity.this, "数据更新说明", "预缴余额状态：客户通用账本+物业费账本的可用余额 与 当前客户所有待缴账单比较算出；\n\n线上托收状态：房屋当前线上托收办理状态；\n\n以上2个数据每日24点更新1次。", Arrays.asList(new DialogAction(PaymentRechargeActivity.this, "知道了", new DialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })));
            }
        });
        mShareCheckBox = recyclerHeadView.findViewById(R.id.share_check_box);

        // The two tags are created here with plain labels. updateStatusCount later rewrites their
        // text with counts, addressing them by this child order.
        mFilterTagGroup.setTags("预缴余额不足", "线上托收失败");
        mAdapter.addHeaderView(recyclerHeadView);
    }

    private void loadData() {
        Observable<HttpResult<PaymentRechargeResponse>> observable =
                HttpCall.getApiService().getPaymentGrids().flatMap(paymentGridResultHttpResult -> {
                    List<PaymentGridResult> data = paymentGridResultHttpResult.getData();
                    mGridList = data;
                    if (data != null && !data.isEmpty()) {
                        List<GridsBean> grids = data.get(0).getGrids();
                        if (grids != null && !grids.isEmpty()) {
                            return HttpCall.getApiService().getPaymentsRecharge(grids.get(0).getGrid_code());
                        }
                    }
                    return Observable.just(new HttpResult<>());
                });

        mRxManager.addSubscription(observable, new RxSubscriber<HttpResult<PaymentRechargeResponse>>(this) {

            @Override
            protected void onSuccess(HttpResult<PaymentRechargeResponse> cartResultHttpResult) {
                PaymentRechargeResponse data = cartResultHttpResult.getData();
                // The selected grid shown in the top bar is always the first grid of the first
                // project, matching the grid whose houses were requested above.
                if (mGridList != null && !mGridList.isEmpty()) {
                    PaymentGridResult gridResult = mGridList.get(0);
                    updateGridData(gridResult, gridResult.getGrids().get(0));
                    mSelectDialog = new PaymentRechargeGridSelectDialog(PaymentRechargeActivity.this, mGridList);
                }
                if (data != null) {
                    mDataList = data.houses;
                    // The houses are shown at once without tag data. loadHouseTagData then fills
                    // in the tags and refilters.
                    updateData(data.houses);
                    loadHouseTagData(data.houses);
                }
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    /**
     * Reloads the houses of one grid, used both for grid switching and for pull-to-refresh.
     * isRefresh selects a different load type for RxSubscriber and ensures the refresh spinner is
     * finished in onEnd.
     */
    private void loadData(String gridCode, boolean isRefresh) {
        Observable<PaymentRechargeResponse> observable =
                HttpCall.getApiService().getPaymentsRecharge(gridCode)
                        .map(new Function<HttpResult<PaymentRechargeResponse>, PaymentRechargeResponse>() {
                            @Override
                            public PaymentRechargeResponse apply(HttpResult<PaymentRechargeResponse> paymentRechargeResponseHttpResult) throws Exception {
                                return paymentRechargeResponseHttpResult.getData();
                            }
                        });

        mRxManager.addSubscription(observable, new RxSubscriber<PaymentRechargeResponse>(this) {

            @Override
            protected void onSuccess(PaymentRechargeResponse body) {
                // Filters are reset before mDataList is replaced. Unchecking the share box can run
                // filterData on the old list, but updateData then overwrites the adapter with the
                // new houses.
                resetFilter();
                mDataList = body.houses;
                updateData(body.houses);
                loadHouseTagData(body.houses);
            }

            @Override
            public int getLoadType() {
                return isRefresh ? 2 : 1;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // onEnd runs on success and on failure, so the spinner stops either way. Only
                // refresh loads started it.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            protected void onFail(Throwable e) {

            }
        });
    }

    private void loadHouseTagData(List<PaymentRechargeResponse.PaymentRechargeData> houseList) {
        // Collects house codes in list order, because the response is matched back to the houses
        // by position, not by code.
        List<String> codeList = new ArrayList<>();
        for (PaymentRechargeResponse.PaymentRechargeData paymentRechargeData : houseList) {
            codeList.add(paymentRechargeData.houseCode);
        }
        PaymentHouseBody paymentHouseBody = new PaymentHouseBody();
        paymentHouseBody.houseCodes = codeList;
        Observable<List<PaymentRechargeResponse.PaymentRechargeData>> observable = HttpManager.get()
                .getApi(GalaxyApiService.class)
                .getPaymentTag(paymentHouseBody).map(listHttpResultNew -> {
                    List<PaymentHouseData> houseDataList = listHttpResultNew.getData();
                    int size = houseDataList.size();
                    int houseSize = houseList.size();
                    // Copies tag data by index into the same house objects. With 5 houses and 3
                    // returned tags, houses 0 to 2 get tags and houses 3 and 4 keep their previous
                    // tagData. Extra entries in the response are ignored.
                    for (int i = 0; i < houseSize; i++) {
                        if (i < size) {
                            houseList.get(i).tagData = houseDataList.get(i);
                        }
                    }
                    return houseList;
                });
        mRxManager.addSubscription(observable, new RxSubscriber<List<PaymentRechargeResponse.PaymentRechargeData>>() {
            @Override
            protected void onSuccess(List<PaymentRechargeResponse.PaymentRechargeData> paymentRechargeDataList) {
                // The emitted list is the same list object passed in, now with tags attached.
                // Refiltering applies status filters that depend on tagData.
                mDataList = paymentRechargeDataList;
                filterData();
            }

            @Override
            protected void onFail(Throwable e) {
            }
        });
    }

    /**
     * 局部更新房产信息
     */
    private void updateHouseData(String houseCode) {
        PaymentHouseBody paymentHouseBody = new PaymentHouseBody();
        paymentHouseBody.houseCodes = Collections.singletonList(houseCode);
        Observable<HttpResultNew<List<PaymentHouseData>>> observable = HttpManager.get().getApi(GalaxyApiService.class)
                .getPaymentTag(paymentHouseBody);
        mRxManager.addSubscription(observable, new RxSubscriber<HttpResultNew<List<PaymentHouseData>>>() {
            @Override
            protected void onSuccess(HttpResultNew<List<PaymentHouseData>> body) {
                List<PaymentHouseData> paymentHouseDataList = body.getData();
                if (paymentHouseDataList == null || paymentHouseDataList.isEmpty()) {
                    return;
                }
                PaymentHouseData paymentHouseData = paymentHouseDataList.get(0);
                if (mDataList != null) {
                    for (PaymentRechargeResponse.PaymentRechargeData paymentRechargeData : mDataList) {
                        if (TextUtils.equals(paymentRechargeData.houseCode, paymentHouseData.houseCode)) {
                            paymentRechargeData.tagData = paymentHouseData;
                            break;
                        }
                    }
                } else {
                    return;
                }
                filterData();
            }

            @Override
            protected void onFail(Throwable e) {
            }
        });
    }

    private void updateData(List<PaymentRechargeResponse.PaymentRechargeData> houseList) {
        // A null list is ignored. The scroll-to-top button is shown for a non-empty list, but is
        // never hidden here when the list becomes empty.
        if (houseList != null) {
            mAdapter.setList(houseList);
            // The count and the tag counters reflect the list passed in. After filtering, they
            // show the filtered numbers, not the grid total.
            mHouseCountTv.setText(getString(R.string.house_count_of, houseList.size()));
            updateStatusCount(houseList);
            if (!houseList.isEmpty()) {
                mScrollTopImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts the two problem states independently, so one house can add to both counters. For
     * example, 3 low-balance houses and 2 collection failures give tag texts ending in "(3)" and
     * "(2)".
     */
    private void updateStatusCount(List<PaymentRechargeResponse.PaymentRechargeData> houseList) {
        int balanceUnAvailableCount = 0;
        int collectFailCount = 0;
        for (PaymentRechargeResponse.PaymentRechargeData data : houseList) {
            if (data.isBalanceUnAvailable()) {
                balanceUnAvailableCount++;
            }
            if (data.isCollectFail()) {
                collectFailCount++;
            }
        }
        updateTagContent(mFilterTagGroup, 0, String.format(Locale.getDefault(), "预缴余额不足(%d)", balanceUnAvailableCount));
        updateTagContent(mFilterTagGroup, 1, String.format(Locale.getDefault(), "线上托收失败(%d)", collectFailCount));
    }

    private void updateTagContent(TagGroup tagGroup, int index, String content) {
        // Depends on the TagGroup's children being TagView instances in the order given to
        // setTags.
        TagGroup.TagView tagView = (TagGroup.TagView) tagGroup.getChildAt(index);
        tagView.setText(content);
    }

    private boolean isTagViewClick(TagGroup tagGroup, int index) {
        TagGroup.TagView tagView = (TagGroup.TagView) tagGroup.getChildAt(index);
        return tagView.isClicked();
    }

    /**
     * Either argument may be null, and only the non-null one updates the view. The project is also
     * handed to the adapter.
     */
    private void updateGridData(PaymentGridResult project, GridsBean gridsBean) {
        if (project != null) {
            mProjectNameTv.setText(project.getProject_name());
            mAdapter.setSelectProject(project);
        }
        if (gridsBean != null) {
            mGridNameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            mGridNameTv.setText(gridsBean.getGrid_name());
        }
    }

    /**
     * 项目切换
     */
    public void onProjectGridChange(PaymentGridResult project, GridsBean gridsBean) {
        // Filters are cleared and the names updated before the new grid's houses are requested.
        // gridsBean must not be null, since its grid code is read directly.
        resetFilter();
        updateGridData(project, gridsBean);
        loadData(gridsBean.getGrid_code(), false);
    }

    /**
     * Restores the sort label's normal color after onClick has highlighted it, and sets it bold or
     * normal as requested.
     */
    public void resetFilterSortTv(boolean isBold) {
        mFilterSortTv.setTextColor(ContextCompat.getColor(this, R.color.delivery_secondary_text_color));
        mFilterSortTv.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void resetFilterFilterTv(int totalCount) {
        // Reflects how many filter options are active. For example, 2 gives "筛选(2)" with the
        // selected icon, primary color and bold text, while 0 gives the plain "筛选" label in the
        // secondary color.
        mFilterFilterTv.setText(totalCount > 0 ? "筛选(" + totalCount + ")" : "筛选");
        mFilterFilterTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, totalCount > 0 ? R.drawable.ic_filter_list_select : R.drawable.ic_filter_list, 0);
        mFilterFilterTv.setTextColor(ContextCompat.getColor(this, totalCount > 0 ? R.color.colorPrimary : R.color.delivery_secondary_text_color));
        mFilterFilterTv.setTypeface(Typeface.defaultFromStyle(totalCount > 0 ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Updates the sort label and reapplies filtering, which also re-sorts using the sort popup's
     * current index.
     */
    public void updateSortFilter(String sortName) {
        mFilterSortTv.setText(sortName);
        filterData();
    }

    private void gotoHouseDetail(PaymentRechargeResponse.PaymentRechargeData houseData) {
        PaymentGridResult gridResult = mSelectDialog.getSelectProject();
        PaymentData data = new PaymentData();
        data.id = houseData.id + "";
        data.sevCode = houseData.houseCode;
        data.houseName = houseData.houseName;
        data.projectCode = gridResult.getProject_code();
        data.projectName = gridResult.getProject_name();
        data.isNeedWebLook = houseData.months >= 4;
        data.toalMoney = houseData.charge;
        Intent intent = new Intent(this, PaymentHouseDetailsActivity.class);
        intent.putExtra("INTENT_HOUSE_INFO", data);
        startActivity(intent);
    }

    // 重置筛选条件
    private void resetFilter() {
        // Clears every header tag, restores the default sort label, and resets both popups.
        // Unchecking the share box also triggers filterData through its listener when the box was
        // checked.
        int childCount = mFilterTagGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mFilterTagGroup.setTagClicked(i, false);
        }
        mFilterSortTv.setText("推荐排序");
        mShareCheckBox.setChecked(false);
        mSortPopup.resetFilter();
        mFilterPopup.resetFilter();
    }

    // 排序 筛选
    public void filterData() {
        if (mDataList == null) {
            return;
        }
        // Builds a new list so that mDataList keeps every house. A house must pass every active
        // criterion, and each check runs only while result is still true.
        List<PaymentRechargeResponse.PaymentRechargeData> targetDataList = new ArrayList<>();
        boolean balanceStatus = isTagViewClick(mFilterTagGroup, 0);
        boolean collectFailStatus = isTagViewClick(mFilterTagGroup, 1);
        boolean isShare = mShareCheckBox.isChecked();
        List<Integer[]> selectMonthList = mFilterPopup.getSelectMonth();
        List<String> selectStatusList = mFilterPopup.getSelectStatus();
        List<String> selectTagList = mFilterPopup.getSelectTag();
        for (PaymentRechargeResponse.PaymentRechargeData paymentRechargeData : mDataList) {
            boolean result = true;
            if (balanceStatus) {
                result = paymentRechargeData.isBalanceUnAvailable();
            }
            if (collectFailStatus && result) {
                result = paymentRechargeData.isCollectFail();
            }
            if (isShare && result) {
                // 不展示今日已分享
                result = !paymentRechargeData.isTodayShare();
            }
            // 月份筛选
            if (selectMonthList != null && selectMonthList.size() > 0 && result) {
                result = false;
                LABEL_MONTH:
                for (Integer[] month : selectMonthList) {
                    int min = month[0];
                    int max = month[1];
                    if (paymentRechargeData.months >= min && paymentRechargeData.months <= max) {
                        result = true;
                        break LABEL_MONTH;
                    }
                }
            }
            // 状态筛选
            if (selectStatusList.size() > 0 && result) {
                // A status filter requires tag data with a non-empty call type that is in the
                // selected list. Houses whose tags have not loaded yet are excluded while a status
                // filter is active.
                if (paymentRechargeData.tagData != null && paymentRechargeData.tagData.call != null &&
                        !TextUtils.isEmpty(paymentRechargeData.tagData.call.callType) &&
                        selectStatusList.contains(paymentRechargeData.tagData.call.callType)) {
                    result = true;
                } else {
                    result = false;
                }
            }
            // 标签筛选
            if (selectTagList.size() > 0 && result) {
                result = selectTagList.contains(paymentRechargeData.color);
            }
            if (result) {
                targetDataList.add(paymentRechargeData);
            }
        }

        // Sorting uses the sort popup's selected index after filtering, so only the visible houses
        // are ordered.
        Collections.sort(targetDataList, new PaymentComparator(mSortPopup.mSelIndex));

        // Only the adapter and header counters change here. mDataList is left untouched for the
        // next pass.
        updateData(targetDataList);
    }

    @OnClick({R.id.filter_sort_tv, R.id.filter_filter_tv, R.id.scroll_top_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_sort_tv:
                mSortPopup.show(v);
                // The sort label is highlighted when its popup opens. resetFilterSortTv restores
                // its normal color later.
                mFilterSortTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.filter_filter_tv:
                mFilterPopup.show(v);
                break;
            case R.id.scroll_top_img:
                mRecyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading indicators are drawn over the base class's container layout.
        return mContainerLayout;
    }

    @Override
    public CharSequence getTopTitle() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registers this activity with EventBus so that onEvent receives share events.
        return true;
    }

    @Subscribe
    public void onEvent(CommonEvent.ShareHouseBillEvent shareHouseBillEvent) {
        // After a house bill is shared, only that house's tag data is reloaded, so its "shared
        // today" state can update without a full reload.
        String houseCode = shareHouseBillEvent.getHouseCode();
        if (houseCode != null) {
            updateHouseData(houseCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list handed to the search screen through PaymentRechargeHelper once this
        // screen is gone.
        PaymentRechargeHelper.reset();
    }
}
