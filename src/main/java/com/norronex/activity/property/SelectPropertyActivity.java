/*
 * Lets the user choose which of a project's property, order or other-fee bills to include, then
 * returns the resulting amount to the caller. Launch extras set the month range and the mode, and
 * initAdapter installs one of three adapters to match. loadData pages bills backwards from the end
 * month in 12-month windows down to the start month, and updateData wraps them into PropertyData
 * rows. Checkbox clicks change each row's isCheck, and getSelectAmount subtracts the amounts of
 * unchecked rows from the incoming total to refresh the amount bar. Submitting from that bar calls
 * setResult, which returns the amount plus either the selected order ids or a billing month, and
 * finishes.
 */
package com.norronex.activity.property;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseCommonToolbarActivity;
import com.norronex.activity.common.CustomAmountLayout;
import com.norronex.activity.common.CustomHeadTv;
import com.norronex.activity.common.CustomLoadMoreView;
import com.norronex.activity.property.model.PropertyBillItemResponse;
import com.norronex.activity.property.model.PropertyBillResponse;
import com.norronex.activity.property.model.PropertyData;
import com.norronex.activity.property.model.PropertyQueryBody;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.util.DigitalUtil;
import com.norronex.util.JsonUtil;
import com.norronex.util.TimeUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the child-click listener for whichever selectable adapter initAdapter installs; the
 * read-only share-only order adapter registers none.
 */
public class SelectPropertyActivity extends BaseCommonToolbarActivity implements OnItemChildClickListener {


    @BindView(R.id.linear_layout)
    LinearLayout mLinearLayout;

    @BindView(cn.shuto.aldemex.aurora.R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.div)
    View mDiv;

    QuickAdapter<PropertyData> mAdapter;

    CustomAmountLayout mAmountLayout;

    /**
     * Total passed in as "extra"; the payable amount is this minus the amounts of unchecked rows.
     */
    int mTotalAmount;

    PropertyQueryBody mQueryBody;

    CustomLoadMoreView mLoadMoreView;

    /**
     * Lower bound of the query range as "yyyyMM"; every computed window start is clamped to it.
     */
    String mMinMonth;

    String mMaxMonth;

    /**
     * End month of the next 12-month window to fetch; starts at the maximum month and moves
     * backwards after each successful load.
     */
    String mCurrentMonth;

    String mQryChargeType;

    /**
     * True only for charge type "2", where rows are order fees; type "3" changes the title but is
     * still loaded as monthly bills.
     */
    boolean isOrderProperty;

    /**
     * Collects order-fee bills across all windows so they can be shown in one update; emptied when
     * a load fails.
     */
    PropertyBillResponse mOtherPropert = new PropertyBillResponse(new ArrayList<>());

    boolean onlySharePay = false;

    /**
     * Month handed to the monthly adapters and PropertyData rows; falls back to the maximum month
     * when "select_time" is empty.
     */
    String mSelectMaxMonth;

    /**
     * Becomes true once getSelectAmount sees any unchecked row and is not set back to false here;
     * setResult uses it to gate both the 48-order limit and sending the id list.
     */
    boolean isCheckedId = false;

    /**
     * Order ids of checked rows, rebuilt by getSelectAmount(true) just before a multi-order result
     * is built.
     */
    List<String> mCheckOtherId = new ArrayList<>();

    /**
     * Order ids chosen on an earlier visit, read from "PROPERTY_OTHER" and used to seed the
     * multi-order rows.
     */
    List<String> currentSelectOtherId;

    /**
     * Set once a window has reached the minimum month, which ends load-more paging.
     */
    boolean isLastData = false;


    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_linear_recycler_view;
    }

    @Override
    protected void initViewsAndEvents(Bundle mSavedInstanceState) {
        initAdapter();
        loadData(0);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        mQueryBody = (PropertyQueryBody) extras.getSerializable("data");
        onlySharePay = extras.getBoolean("only_share");
        mTotalAmount = extras.getInt("extra");
        if (mQueryBody != null) {
            mMaxMonth = mQueryBody.billEndMonth;
            mMinMonth = mQueryBody.billStartMonth;
            String select_time = extras.getString("select_time");
            mSelectMaxMonth = TextUtils.isEmpty(select_time) ? mMaxMonth : select_time;
            mCurrentMonth = mMaxMonth;
            mQryChargeType = mQueryBody.qryChargeType;
            mToolbar.setTitle(getTitle(mQryChargeType));
            isOrderProperty = TextUtils.equals(mQryChargeType, "2");
            currentSelectOtherId = extras.getStringArrayList("PROPERTY_OTHER");
        }
    }


    @Override
    public CharSequence getTopTitle() {
        return "";
    }

    /**
     * Maps the charge type to the toolbar title: "2" and "3" have their own titles and any other
     * value gets the property-fee title.
     */
    String getTitle(String type) {
        switch (type) {
            case "2":
                return "订单费";
            case "3":
                return "其他费用";
            default:
                return "物业费";
        }
    }

    private void initAdapter() {
        mLoadMoreView = new CustomLoadMoreView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Share-only order mode is read-only: a plain adapter without checkboxes, plus a header
        // saying several order fees cannot yet be charged separately.
        if (isOrderProperty) {
            if (onlySharePay) {
                mAdapter = new QuickAdapter<PropertyData>(R.layout.select_property_order_old_layout) {
                    @Override
                    protected void convert(BaseViewHolder helper, PropertyData item) {
                        helper.setText(R.id.name_tv, item.billData.offerName);
                        helper.setText(R.id.time_tv, item.billData.orderCrtTime);
                        helper.setText(R.id.amount_tv, getString(R.string.yuan_of,
                                DigitalUtil.convertPriceToYuan(item.billData.mayAmount)));
                    }
                };
                CustomHeadTv customHeadTv = new CustomHeadTv(this);
                customHeadTv.setText("暂不支持多个订单费分开收费");
                mAdapter.addHeaderView(customHeadTv);
            } else {
                mDiv.setVisibility(View.VISIBLE);
                SelectOrderOtherAdapter selectOrderOtherAdapter = new SelectOrderOtherAdapter();
                selectOrderOtherAdapter.addChildClickViewIds(R.id.check_box_other);
                selectOrderOtherAdapter.setSelectMonth(mSelectMaxMonth);
                selectOrderOtherAdapter.setOnItemChildClickListener(this);
                mAdapter = selectOrderOtherAdapter;
            }
        } else {
            // Monthly mode: both the checkbox and the date text are clickable children, and
            // tapping the footer fetches the next, older window with load type 2.
            SelectPropertyAdapter selectPropertyAdapter = new SelectPropertyAdapter();
            selectPropertyAdapter.setSelectMonth(mSelectMaxMonth);
            mAdapter = selectPropertyAdapter;
            mAdapter.addChildClickViewIds(R.id.check_box, R.id.date_tv);
            mAdapter.setOnItemChildClickListener(this);
            mLoadMoreView.setOnLoadMoreClickListener((v) -> loadData(2));
        }
        mAdapter.addFooterView(mLoadMoreView);
        // Equivalent to not (charge type "2" and share-only), so only the read-only view goes
        // without the amount bar and its submit button.
        if (!mQryChargeType.equals("2") || !onlySharePay) {
            mAmountLayout = new CustomAmountLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearLayout.addView(mAmountLayout.getContentView(), layoutParams);
            mAmountLayout.setSubmitClickListener(v -> setResult());
            // Must run after mAmountLayout is assigned, since getSelectAmount calls refreshAmount
            // on it; with no rows yet it shows the full total.
            mAmountLayout.setAmount(getSelectAmount(false));
        }

        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    private void loadData(int loadType) {
        if (loadType == 2 && mLoadMoreView != null) {
            mLoadMoreView.updateStatus(1);
        }

        final PropertyQueryBody body = mQueryBody.clone();
        // The window is 12 months ending at mCurrentMonth with its start clamped to mMinMonth:
        // with min 202301 and current 202412 the first window is 202401–202412 and the second
        // 202301–202312.
        body.billStartMonth = getMonthAgoTime(mCurrentMonth, 11);
        body.billEndMonth = mCurrentMonth;
        Logger.d(JsonUtil.format(body));
        mRxManager.addSubscription(getObservable(body), new RxSubscriber<HttpResultNew<PropertyBillResponse>>(this) {

            @Override
            protected void onSuccess(HttpResultNew<PropertyBillResponse> httpResultNew) {
                // A window that starts at the minimum month is the last one.
                if (body.billStartMonth.equals(mMinMonth)) {
                    isLastData = true;
                }
                // The next window ends one month before this start; when the start was already the
                // minimum, getMonthAgoTime clamps back to it, so 202301 stays 202301.
                mCurrentMonth = getMonthAgoTime(body.billStartMonth, 1);
                PropertyBillResponse propertyResponse = httpResultNew.getData();
                if (isOrderProperty) {
                    if (propertyResponse.billList != null && !propertyResponse.billList.isEmpty()) {
                        mOtherPropert.billList.addAll(propertyResponse.billList);
                    }
                    // Order mode keeps fetching older windows itself until mCurrentMonth is no
                    // longer after the minimum, then shows everything accumulated in one update;
                    // each nested call passes load type 0, so that update replaces the list.
                    if (isAfter()) {
                        loadData(0);
                    } else {
                        updateData(mOtherPropert, loadType);
                    }
                } else {
                    updateData(propertyResponse, loadType);
                }
            }

            @Override
            public int getLoadType() {
                return loadType;
            }

            @Override
            protected void onFail(Throwable e) {
                // Drops order bills accumulated by earlier windows and puts the footer back to
                // status 0.
                if (mOtherPropert != null) {
                    mOtherPropert.billList.clear();
                }
                if (mLoadMoreView != null) {
                    mLoadMoreView.updateStatus(0);
                }
            }
        });
    }

    /**
     * Order mode calls getPeriodBill directly; monthly mode first queries service info to learn
     * the service's billing cycle and chains getPeriodBill after it.
     */
    private Observable<HttpResultNew<PropertyBillResponse>> getObservable(PropertyQueryBody body) {
        FdApiService api = HttpManager.get().getApi(FdApiService.class);

        if (isOrderProperty) {
            return api.getPeriodBill(body);
        } else {
            Map<String, Object> serveParams = new HashMap<>(4);
            serveParams.put("project_code", body.projectCode);
            serveParams.put("qry_type", body.qryType);
            serveParams.put("serv_code", body.servCode);
            return api
                    .getServInfo(serveParams)
                    .onErrorReturn(e -> new HttpResultNew<>()) //接口失败，不影响账单接口
                    .flatMap(r -> {
                        ServerInfoResponse data = r.getData();
                        int servBillCycle = 0;
                        if (data != null && data.servInfoList != null && !data.servInfoList.isEmpty()) {
                            servBillCycle = DigitalUtil.parseInteger(data.servInfoList.get(0).servBillCycle);
                        }
                        // A missing service list or a parsed 0 becomes 1 before it is handed to
                        // the monthly adapter.
                        servBillCycle = servBillCycle == 0 ? 1 : servBillCycle;
                        if (mAdapter instanceof SelectPropertyAdapter) {
                            ((SelectPropertyAdapter) mAdapter).setServBillCycle(servBillCycle);
                        }
                        return api.getPeriodBill(body);
                    });
        }
    }

    //获取x月前的年月
    private String getMonthAgoTime(String date, int m) {
        // Returns the month m months before date as "yyyyMM" only when it is strictly after
        // mMinMonth, otherwise mMinMonth itself: with min 202303, 202312 minus 11 is 202301, so
        // 202303 is returned.
        Calendar calendar = TimeUtil.getCalendar(date, "yyyyMM");
        calendar.add(Calendar.MONTH, -m);
        if (compareWithMinMonth(calendar)) {
            return TimeUtil.get(calendar.getTime(), "yyyyMM");
        } else {
            calendar = TimeUtil.getCalendar(mMinMonth, "yyyyMM");
            return TimeUtil.get(calendar.getTime(), "yyyyMM");
        }
    }

    // true  当前时间比开始时间大, false 当前时间比开始时间小
    private boolean compareWithMinMonth(Calendar minCalendar) {
        Calendar minChargeCalendar = TimeUtil.getCalendar(mMinMonth, "yyyyMM");
        // Strictly after: a month equal to mMinMonth gives false, which both clamps
        // getMonthAgoTime and stops order-mode fetching.
        boolean after = minCalendar.after(minChargeCalendar);
        Log.i("abcdef", mCurrentMonth + "  xxxx: " + mMinMonth);
        return after;
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }


    private void updateData(PropertyBillResponse propertyResponse, int loadType) {
        List<PropertyBillResponse.BillData> billDataList = propertyResponse.billList;
        // Order rows are sorted by creation time; monthly rows by billing cycle, highest first.
        Collections.sort(billDataList, new PropertyComparator(isOrderProperty));
        List<PropertyData> propertyDataList = new ArrayList<>();
        if (billDataList != null && !billDataList.isEmpty()) {
            for (PropertyBillResponse.BillData data : billDataList) {
                // Monthly and share-only rows are built from mSelectMaxMonth; multi-order rows
                // from the ids selected on an earlier visit.
                if (!isOrderProperty || onlySharePay) {
                    propertyDataList.add(new PropertyData(data, mSelectMaxMonth));
                } else {
                    propertyDataList.add(new PropertyData(data, currentSelectOtherId));
                }
            }
        }
        // Load type 0 replaces the rows and any other value appends them; the monthly adapter uses
        // its own setData and addMoreData.
        if (loadType == 0) {
            if (mAdapter instanceof SelectPropertyAdapter) {
                ((SelectPropertyAdapter) mAdapter).setData(propertyDataList);
            } else {
                mAdapter.setNewData(propertyDataList);
            }
        } else {
            if (mAdapter instanceof SelectPropertyAdapter) {
                ((SelectPropertyAdapter) mAdapter).addMoreData(propertyDataList);
            } else {
                mAdapter.addData(propertyDataList);
            }
        }

        if (isLastData || !isAfter() && !mCurrentMonth.equals(mMinMonth)) {
            mLoadMoreView.updateStatus(2);
        } else {
            // Reached when mCurrentMonth has just landed on the minimum without a window starting
            // there, e.g. a window started at 202302 with min 202301: monthly mode then allows one
            // more load for 202301 alone, and isLastData sends the footer to status 2 after it.
            if (mCurrentMonth.equals(mMinMonth)) {
                isLastData = true;
            }
            // Order mode has already fetched every window itself, so only monthly mode puts the
            // footer back to status 0 for another tap.
            if (!isOrderProperty) {
                mLoadMoreView.updateStatus(0);
            }
        }
        if (mAmountLayout != null) {
            mAmountLayout.setAmount(getSelectAmount(false));
        }
    }

    private boolean isAfter() {
        Calendar calendar = TimeUtil.getCalendar(mCurrentMonth, "yyyyMM");
        return compareWithMinMonth(calendar);
    }

    /**
     * check
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.check_box:
                onCheckBoxClick(position);
                break;
            case R.id.check_box_other:
                onOtherCheckBoxClick(position);
                break;
            case R.id.date_tv:
                onItemClick(position);
                break;
            default:
                break;
        }
    }

    /**
     * A labeled row heads a group, so its new state is copied down to the following unlabeled
     * rows, stopping at the next labeled row: for rows A(label), b, c, D(label), checking A checks
     * A, b and c but not D.
     */
    private void updateCheck(PropertyData propertyData, boolean isCheck, int position) {
        propertyData.isCheck = isCheck;
        if (!TextUtils.isEmpty(propertyData.label)) {
            List<PropertyData> data = mAdapter.getData();
            for (int i = position + 1; i < data.size(); i++) {
                propertyData = data.get(i);
                if (TextUtils.isEmpty(propertyData.label)) {
                    propertyData.isCheck = isCheck;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 显示详情
     */
    private void onItemClick(int position) {
        final PropertyData propertyData = mAdapter.getItem(position);
        if (propertyData == null) {
            return;
        }
        if (propertyData.billData == null) {
            return;
        }
        // Details are fetched only while billItemList is null; after that, a tap just flips
        // isExpand and rebinds the row.
        if (propertyData.billItemList == null) {
            loadItemDetail(position, propertyData);
        } else {
            propertyData.isExpand = !propertyData.isExpand;
            mAdapter.notifyItemChanged(position);
        }
    }

    //加载详情
    private void loadItemDetail(int position, final PropertyData propertyData) {
        PropertyBillResponse.BillData billData = propertyData.billData;
        if (billData == null) {
            return;
        }
        final PropertyQueryBody body = mQueryBody.clone();
        // Details are requested for the row's single billing month, with start and end both set to
        // its cycle id.
        body.billStartMonth = String.valueOf(billData.billingCycleId);
        body.billEndMonth = String.valueOf(billData.billingCycleId);

        Logger.d(JsonUtil.format(body));
        FdApiService api = HttpManager.get().getApi(FdApiService.class);
        mRxManager.addSubscription(api.getDetailBill(body), new RxSubscriber<HttpResultNew<PropertyBillItemResponse>>(this) {
            @Override
            protected void onSuccess(HttpResultNew<PropertyBillItemResponse> httpResultNew) {
                PropertyBillItemResponse propertyBillItemResponse = httpResultNew.getData();
                if (propertyBillItemResponse != null) {
                    // The row is filled and expanded only when the response carries data;
                    // otherwise billItemList stays null, so the next tap requests again.
                    propertyData.billItemList = propertyBillItemResponse.billItemList;
                    propertyData.isExpand = true;
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public int getLoadType() {
                return 1;
            }

            @Override
            protected void onFail(Throwable e) {

            }

            @Override
            public boolean isHandleError(Throwable e) {
                return false;
            }
        });
    }

    //切换单个订单费用的选中状态并更新金额
    private void onOtherCheckBoxClick(int position) {
        mAdapter.getItemCount();
        PropertyData propertyData = mAdapter.getItem(position);
        if (propertyData == null) {
            return;
        }
        // Order checkboxes are independent: only the tapped row flips.
        propertyData.isCheck = !propertyData.isCheck;
        mAdapter.notifyDataSetChanged();

        if (mAmountLayout != null) {
            mAmountLayout.setAmount(getSelectAmount(false));
        }
    }

    //选中月并且更新余额
    private void onCheckBoxClick(int position) {
        int itemCount = mAdapter.getData().size();
        PropertyData propertyData = mAdapter.getItem(position);
        if (propertyData == null) {
            return;
        }
        // Monthly selection is contiguous: the tapped row flips, every row before it is unchecked
        // and every row after it is checked; with four unlabeled rows and index 1 tapped while
        // unchecked, row 0 ends unchecked and rows 1 to 3 checked.
        updateCheck(propertyData, !propertyData.isCheck, position);
        // With a labeled tapped row the rule is applied group by group: labeled rows before it are
        // unchecked, those after it checked, and updateCheck carries each change into its group,
        // which is why the loop skips unlabeled rows. An unlabeled tapped row uses the plain loop
        // below, which sets every other row directly.
        if (!TextUtils.isEmpty(propertyData.label)) {
            for (int i = 0; i < itemCount; i++) {
                propertyData = mAdapter.getItem(i);
                if (propertyData == null) {
                    continue;
                }
                if (TextUtils.isEmpty(propertyData.label)) {
                    continue;
                }
                if (i < position) {
                    updateCheck(propertyData, false, i);
                } else if (i > position) {
                    updateCheck(propertyData, true, i);
                }
            }
        } else {
            for (int i = 0; i < itemCount; i++) {
                propertyData = mAdapter.getItem(i);
                if (propertyData == null) {
                    continue;
                }
                if (i < position) {
                    propertyData.isCheck = false;
                } else if (i > position) {
                    propertyData.isCheck = true;
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        if (mAmountLayout != null) {
            mAmountLayout.setAmount(getSelectAmount(false));
        }
    }

    /**
     * Sums mayAmount over rows whose isCheck is false and returns mTotalAmount minus that sum,
     * e.g. a total of 1000 with unchecked rows of 300 and 200 gives 500. With isNeedOrdeId it also
     * rebuilds mCheckOtherId from the checked rows. mAmountLayout must be non-null when this runs.
     */
    private BigDecimal getSelectAmount(boolean isNeedOrdeId) {
        List<PropertyData> propertyDataList = mAdapter.getData();
        BigDecimal bigDecimal = BigDecimal.valueOf(0);
        if (isNeedOrdeId) {
            mCheckOtherId.clear();
        }
        for (PropertyData propertyData : propertyDataList) {
            if (!propertyData.isCheck && propertyData.billData != null) {
                bigDecimal = bigDecimal.add(DigitalUtil.parsePrice(propertyData.billData.mayAmount));
            }
            if (isNeedOrdeId && propertyData.isCheck) {
                mCheckOtherId.add(propertyData.billData.orderId);
            }
            if (!propertyData.isCheck) {
                isCheckedId = true;
            }

        }
        BigDecimal decimal = BigDecimal.valueOf(mTotalAmount);
        // refreshAmount receives the sign of the result as -1, 0 or 1, e.g. 1000 minus 1200 gives
        // -1.
        int comparisonResult = decimal.subtract(bigDecimal).compareTo(new BigDecimal(0));
        mAmountLayout.refreshAmount(comparisonResult);
        return BigDecimal.valueOf(mTotalAmount).subtract(bigDecimal);
    }

    private void setResult() {
        Intent data = new Intent();
        // Called first so that, in multi-order mode, mCheckOtherId is rebuilt before the limit
        // check; the amount is cut to an int by intValue.
        data.putExtra("data", getSelectAmount(isOrderProperty && !onlySharePay).intValue());
        // The 48-order cap applies only once some row has been left unchecked.
        if (isCheckedId && mCheckOtherId.size() > 48) {
            ToastUtils.getInstance().show("不支持单次缴费的订单数超48条，请分批次提交");
            return;
        }
        if (isOrderProperty && !onlySharePay) {
            data.putExtra("type", true);
            // The id list is sent only when it is non-empty and some row was unchecked; otherwise
            // only the type and amount go back.
            if (!mCheckOtherId.isEmpty() && isCheckedId) {
                data.putStringArrayListExtra("PROPERTY_OTHER", (ArrayList<String>) mCheckOtherId);
            }
        } else {
            data.putExtra("type", false);
            // Monthly mode returns the billing month from getSelectMaxMonth, which is null when no
            // checked row yields one.
            data.putExtra("extra", getSelectMaxMonth());
        }
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Both lists are emptied on exit; currentSelectOtherId is the list taken from the launch
        // extras.
        if (mCheckOtherId != null) {
            mCheckOtherId.clear();
        }
        if (currentSelectOtherId != null) {
            currentSelectOtherId.clear();
        }
        super.onDestroy();
    }

    /**
     * Returns the billing cycle id of the first checked row in list order; a checked labeled row
     * yields the id of the row right after it, and a checked labeled last row yields nothing, so
     * the search goes on. Returns null if no checked row gives an id.
     */
    private String getSelectMaxMonth() {
        List<PropertyData> propertyDataList = mAdapter.getData();
        int size = propertyDataList.size();
        for (int i = 0; i < size; i++) {
            final PropertyData propertyData = propertyDataList.get(i);
            if (propertyData.isCheck) {
                if (TextUtils.isEmpty(propertyData.label)) {
                    if (propertyData.billData != null) {
                        return propertyData.billData.billingCycleId;
                    }
                } else if (i < size - 1) {
                    final PropertyData next = propertyDataList.get(i + 1);
                    if (next.billData != null) {
                        return next.billData.billingCycleId;
                    }
                }
            }
        }
        return null;
    }
}
