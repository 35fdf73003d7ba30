/*
 * Binds order bill rows for the multi-order selection list, showing the offer name, order creation
 * time, the amount converted to yuan with a "元" suffix, and a checkbox that mirrors the row's
 * isCheck. The checkbox only displays state; whoever registers it as a clickable child flips
 * isCheck and rebinds.
 */
package com.norronex.activity.property;

import android.widget.CheckBox;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.property.model.PropertyData;
import com.norronex.util.DigitalUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectOrderOtherAdapter extends QuickAdapter<PropertyData> {

  private String mSelectMonth;

  //缓存列表数据
  private Map<String, List<PropertyData>> mCacheMap = new LinkedHashMap<>();
  private List<PropertyData> mCacheList = new ArrayList<>();

  public SelectOrderOtherAdapter() {
    super(R.layout.select_property_order_layout);
  }

  public void setSelectMonth(String selectMonth) {
    mSelectMonth = selectMonth;
  }

  @Override
  protected void convert(BaseViewHolder helper, PropertyData item) {
    // Set on every bind because row views are reused, so a check left over from another row would
    // otherwise show.
    CheckBox checkBox = helper.getView(R.id.check_box_other);
    checkBox.setChecked(item.isCheck);
    helper.setText(R.id.name_tv, item.billData.offerName);
    helper.setText(R.id.time_tv, item.billData.orderCrtTime);
    helper.setText(R.id.amount_tv,
        DigitalUtil.convertPriceToYuan(item.billData.mayAmount) + "元");
  }
}
