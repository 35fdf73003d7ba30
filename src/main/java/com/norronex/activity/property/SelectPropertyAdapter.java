/*
 * Shows a list of property bills, each with a check box, a due amount and an expandable list of
 * bill items. When the billing cycle is 1, bills are shown flat. When it is 3, 6 or 12, bills are
 * grouped under bold quarter, half-year or year header rows. setServBillCycle and setSelectMonth
 * must be called before setData or addMoreData, because handleData reads the cycle and
 * getHandleList reads the selected month. Grouped rows build up in mCacheMap across calls, and the
 * full header-plus-bills list is rebuilt and replaced each time.
 */
package com.norronex.activity.property;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.property.model.PropertyBillItemResponse;
import com.norronex.activity.property.model.PropertyBillResponse;
import com.norronex.activity.property.model.PropertyData;
import com.norronex.util.DigitalUtil;
import com.norronex.util.TimeUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.adapter.CommonAdapter;
import com.aldemex.libvanke.adapter.ViewHolder;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectPropertyAdapter extends QuickAdapter<PropertyData> {

    /**
     * Cycle length in months. 1 means a flat list; 3, 6 and 12 pick the grouping in getKey; any
     * other value makes getKey return null, so no bill is grouped.
     */
    private int mServBillCycle = 1;
    /**
     * Insertion-ordered, so header rows appear in the order their first bill arrived; it is filled
     * by handleData and read by getHandleList.
     */
    private Map<String, List<PropertyData>> mCacheMap = new LinkedHashMap<>();
    private List<PropertyData> mCacheList = new ArrayList<>();
    /**
     * Month compared against each group's first bill to preset the header's check state.
     */
    private String mSelectMonth;

    public SelectPropertyAdapter() {
        super(R.layout.select_property_item_layout);
    }

    public void setSelectMonth(String selectMonth) {
        mSelectMonth = selectMonth;
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyData item) {
        TextView dateTv = helper.getView(R.id.date_tv);
        // Header rows carry a label and no billData; bill rows carry billData and no label.
        if (mServBillCycle != 1) {
            dateTv.setTypeface(Typeface.defaultFromStyle(TextUtils.isEmpty(item.label) ? Typeface.NORMAL : Typeface.BOLD));
            helper
                    .setText(R.id.date_tv, TextUtils.isEmpty(item.label) ? getTime(item.billData.billingCycleId) : item.label);
            // Headers hide the check box and show the amount view, while bill rows do the reverse;
            // a header's amount is empty because getAmount gets null billData.
            helper.setGone(R.id.check_box, !TextUtils.isEmpty(item.label));
            helper.setGone(R.id.amount_tv, TextUtils.isEmpty(item.label));
            helper.setGone(R.id.list_view, TextUtils.isEmpty(item.label));
        } else {
            dateTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // In flat mode every row must have billData, since it is dereferenced here.
            helper.setText(R.id.date_tv, getTime(item.billData.billingCycleId));
            helper.setVisible(R.id.amount_tv,true);
            helper.setVisible(R.id.check_box,true);
            helper.setGone(R.id.list_view, true);
        }
        CheckBox checkBox = helper.getView(R.id.check_box);
        checkBox.setChecked(item.isCheck);
        ListView listView = helper.getView(R.id.list_view);
        // Runs after the setGone calls above and sets the list's visibility again, so the expand
        // state decides what is finally shown.
        bindBillItemData(listView, item);
        TextView tv = helper.getView(R.id.amount_tv);
        updateArrowImg(tv, item);
        helper.setText(R.id.amount_tv, getAmount(item.billData));
    }

    private void updateArrowImg(TextView tv, PropertyData item) {
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.isExpand ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down, 0);
    }

    private void bindBillItemData(ListView listView, PropertyData data) {
        List<PropertyBillItemResponse.BillItemData> billItemList = data.billItemList;
        // The item list is shown only when it has entries and the row is expanded; otherwise it is
        // hidden.
        if (billItemList != null && !billItemList.isEmpty() && data.isExpand) {
            listView.setVisibility(View.VISIBLE);
            // A new item adapter is created on every bind of an expanded row.
            listView.setAdapter(getListAdapter(listView.getContext(), billItemList));
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    private String getTime(String time) {
        // Parses the yyyyMM cycle id and formats it back as a year-and-month label.
        return TimeUtil.get(TimeUtil.get(time, "yyyyMM"), "yyyy年MM月");
    }

    private String getAmount(PropertyBillResponse.BillData item) {
        // Returns an empty string for rows without bill data, such as group headers.
        return item == null ? "" : AppInstance.getInstance().getString(R.string.yuan_of, DigitalUtil.convertPriceToYuan(item.mayAmount));
    }

    private CommonAdapter<PropertyBillItemResponse.BillItemData> getListAdapter(final Context context, List<PropertyBillItemResponse.BillItemData> itemList) {
        return new CommonAdapter<PropertyBillItemResponse.BillItemData>(context, R.layout.select_property_detail_item_layout, itemList) {
            @Override
            protected void convert(ViewHolder viewHolder, PropertyBillItemResponse.BillItemData item, int pos) {
                viewHolder.setText(R.id.name_tv, item.acctItemTypeName);
                viewHolder.setText(R.id.amount_tv, context.getString(R.string.yuan_of, DigitalUtil.convertPriceToYuan(item.unpaidCharge)));
            }
        };
    }

    void setServBillCycle(int servBillCycle) {
        mServBillCycle = servBillCycle;
    }

    // Group label (quarter, half-year or year) of a billing month for the current cycle
    private String getKey(String billCycle) {
        // For example, if 202305 parses to May 2023, Calendar.MONTH is 4 because it is zero-based.
        // Cycle 3 then gives 4/3+1 = quarter 2, and cycle 6 gives the first half of the year,
        // since 4 is not above 5.
        Calendar calendar = TimeUtil.getCalendar(billCycle, "yyyyMM");
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (mServBillCycle == 3) {
            return year + "年" + (month / 3 + 1) + "季度";
        } else if (mServBillCycle == 6) {
            return year + "年" + (month > 5 ? "下半年" : "上半年");
        } else if (mServBillCycle == 12) {
            return year + "年";
        } else {
            return null;
        }
    }

    public void setData(List<PropertyData> data) {
        handleData(data, false);
    }

    void addMoreData(List<PropertyData> data) {
        handleData(data, true);
    }

    private void handleData(List<PropertyData> data, boolean isAdd) {
        // Null or empty input returns early and leaves the current rows and caches as they are.
        if (data == null || data.isEmpty()) return;
        if (!isAdd) {
            mCacheList.clear();
        }
        mCacheList.addAll(data);
        // In grouped mode, new bills are added to their group lists and the full list is rebuilt,
        // even for addMoreData.
        if (mServBillCycle != 1) {
            for (PropertyData item : data) {
                String key = getKey(item.billData.billingCycleId);
                // Bills whose key is null, which happens for an unsupported cycle value, are left
                // out of the grouped list.
                if (!TextUtils.isEmpty(key)) {
                    List<PropertyData> list = mCacheMap.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(item);
                        if (key != null) {
                            mCacheMap.put(key, list);
                        }
                    } else {
                        list.add(item);
                    }
                }
            }
            // Replaces all rows with every cached group, so earlier pages stay in the list.
            setNewData(getHandleList());
        } else {
            if (isAdd) {
                // In flat mode a page is appended as-is; setData replaces all rows instead.
                addData(data);
            } else {
                setNewData(data);
            }
        }

    }

    private List<PropertyData> getHandleList() {
        List<PropertyData> result = new ArrayList<>();
        if (mCacheMap != null) {
            Set<String> keys = mCacheMap.keySet();
            for (String key : keys) {
                // Builds a header row from the group label; its billData stays null.
                PropertyData propertyData = new PropertyData(key);
                List<PropertyData> list = mCacheMap.get(key);
                if (list != null && !list.isEmpty()) {
                    // The header is checked when mSelectMonth is not before the group's first bill
                    // month. For example, with a first month of 202304, a selected month of 202306
                    // checks it, and 202303 does not.
                    propertyData.updateCheck(list.get(0).billData.billingCycleId, mSelectMonth);
                }
                result.add(propertyData);
                if (list != null) {
                    result.addAll(list);
                }
            }
        }
        return result;
    }


}
