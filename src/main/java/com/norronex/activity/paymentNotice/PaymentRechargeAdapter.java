/*
 * Fills one row of the recharge list per arrears record and routes taps on a row and its child
 * views to the next screen. convert runs for every bind and sets every piece of the row, both the
 * visible and the hidden states, so a recycled row keeps nothing from its last record. It shows
 * the house name with search highlighting, a months-and-amount line, a colored status button, the
 * collection-failure text, the tag group and the share status. The search text and the selected
 * project are set from outside. The project must be set before any tap, because the share, prepay
 * and detail paths all read its code and name.
 */
package com.norronex.activity.paymentNotice;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.paymentNotice.PaymentData;
import com.norronex.activity.common.paymentNotice.PaymentHouseDetailsActivity;
import com.norronex.retrofit.result.PaymentGridResult;
import com.norronex.retrofit.result.PaymentRechargeResponse;
import com.norronex.util.DigitalUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.widget.TagGroup;
import com.aldemex.libvanke.base.BaseActivity;
import com.aldemex.libvanke.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The item type is the server's recharge record; the adapter listens to its own item and child
 * clicks.
 */
public class PaymentRechargeAdapter extends QuickAdapter<PaymentRechargeResponse.PaymentRechargeData>
      implements OnItemChildClickListener, OnItemClickListener {
   private BaseActivity mContext;
   private PaymentGridResult mSelectProject;
   private String mSearchContent;

   public PaymentRechargeAdapter(BaseActivity context) {
      super(R.layout.payment_recharge_adapter_item);
      this.mContext = context;
      // Only these three child ids produce onItemChildClick callbacks; taps elsewhere on the row
      // fall through to onItemClick.
      addChildClickViewIds(R.id.reason_tv, R.id.share_prepay_tv, R.id.share_bill_btn);
      setOnItemChildClickListener(this);
      setOnItemClickListener(this);
   }


   /**
    * 设置搜索内容高亮
    */
   public void setSearchContent(String searchContent) {
      // Takes effect the next time rows are bound; nothing is redrawn here.
      this.mSearchContent = searchContent;
   }


   @Override
   protected void convert(BaseViewHolder baseViewHolder, PaymentRechargeResponse.PaymentRechargeData data) {
      TextView houseNameTv = baseViewHolder.getView(R.id.house_name_tv);
      updateHouseName(houseNameTv, data.houseName);

      TextView priceTv = baseViewHolder.getView(R.id.price_tv);
      // Example: months 3 gives "3个月·￥" followed by the converted charge. The text turns red from
      // 3 months upward and uses the normal text color below that.
      priceTv.setText(data.months + "个月·￥" + DigitalUtil.convertPriceToYuan(data.charge));
      priceTv.setTextColor(ContextCompat.getColor(priceTv.getContext(),
            data.months >= 3 ? R.color.delivery_status_red : R.color.delivery_primary_text_color));

      QMUIRoundButton qmuiRoundButton = baseViewHolder.getView(R.id.radio_btn);
      setQMUIButtonBgColor(qmuiRoundButton, data.color);

      TextView reasonTv = baseViewHolder.getView(R.id.reason_tv);
      TagGroup tagGroup = baseViewHolder.getView(R.id.tag_group);
      TextView shareStatusTv = baseViewHolder.getView(R.id.share_status_tv);
      updateReasonTv(reasonTv, data);
      updateTagGroupData(tagGroup, data);
      updateShareStatusTv(shareStatusTv, data);
   }

   /**
    * 更新房屋名称，如果有搜索内容则高亮显示
    */
   private void updateHouseName(TextView houseNameTv, String houseName) {
      // Setting plain text on the empty branch matters for recycled rows, which may still hold
      // spans from an earlier search.
      if (TextUtils.isEmpty(mSearchContent)) {
         houseNameTv.setText(houseName);
      } else {
         SpannableString spannableString = new SpannableString(houseName);
         // The search text is compiled as a regular expression, and every match is colored. For
         // example, searching "12" in "3栋1201" colors the "12".
         Pattern pattern = Pattern.compile(mSearchContent);
         Matcher matcher = pattern.matcher(spannableString);
         while (matcher.find()) {
            int startIndex = matcher.start();
            int endIndex = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(houseNameTv.getContext(), R.color.colorPrimary)),
                  startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
         houseNameTv.setText(spannableString);
      }
   }

   /**
    * 更新tag列表
    */
   private void updateTagGroupData(TagGroup tagGroup, PaymentRechargeResponse.PaymentRechargeData data) {
      Map<String, Boolean> dataMap = data.getTags();
      // Tag order follows the map's key iteration order. The clicked state at index i is taken
      // from the value stored for the i-th key.
      List<String> dataList = new ArrayList<>(dataMap.keySet());
      tagGroup.setTags(dataList);
      for (int i = 0; i < dataList.size(); i++) {
         tagGroup.setTagClicked(i, dataMap.get(dataList.get(i)));
      }
   }

   /**
    * 更新托收失败原因
    */
   private void updateReasonTv(TextView reasonTv, PaymentRechargeResponse.PaymentRechargeData data) {
      String reason = data.getCollectFailReason();
      if (TextUtils.isEmpty(reason)) {
         reasonTv.setVisibility(View.GONE);
      } else {
         reasonTv.setVisibility(View.VISIBLE);
         // The failure time and the reason are joined, and the string always ends in " 复制". The
         // span from length-2 to length therefore colors exactly those last two characters.
         String content = TimeUtil.switchClubTime(data.tagData.collect.collectDeductionTime)
               + "线上托收失败：" + reason + " 复制";
         int length = content.length();
         SpannableString spannableString = new SpannableString(content);
         spannableString.setSpan(new ForegroundColorSpan(
                     ContextCompat.getColor(reasonTv.getContext(), R.color.colorPrimary)),
               length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         reasonTv.setText(spannableString);
      }
   }

   /**
    * 更新分享状态
    */
   private void updateShareStatusTv(TextView shareStatusTv, PaymentRechargeResponse.PaymentRechargeData data) {
      String shareStatus = data.getShareStatus();
      if (TextUtils.isEmpty(shareStatus)) {
         shareStatusTv.setVisibility(View.GONE);
      } else {
         shareStatusTv.setVisibility(View.VISIBLE);
         shareStatusTv.setText(shareStatus);
      }
   }

   private void setQMUIButtonBgColor(QMUIRoundButton qmuiRoundButton, String color) {
      int colorInt = 0;
      // Maps the three color strings the server sends to display colors. Any other value leaves
      // colorInt at 0, and the button is then hidden.
      switch (color) {
         case "#FFFF8880":
            colorInt = Color.parseColor("#EF7C79");
            break;
         case "#FF79D06E":
            colorInt = Color.parseColor("#1890FF");
            break;
         case "#FFFFE269":
            colorInt = Color.parseColor("#FAAD14");
            break;
      }
      if (colorInt != 0) {
         qmuiRoundButton.setVisibility(View.VISIBLE);
         Drawable drawable = qmuiRoundButton.getBackground();
         // The color is changed only when the background is the library's round-button drawable;
         // any other background is left unchanged.
         if (drawable instanceof QMUIRoundButtonDrawable) {
            ((QMUIRoundButtonDrawable) drawable).setBgData(ColorStateList.valueOf(colorInt));
         }
      } else {
         qmuiRoundButton.setVisibility(View.GONE);
      }
   }

   @Override
   public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
      PaymentRechargeResponse.PaymentRechargeData data = getItem(position);
      // Dispatches on the child id registered in the constructor; a tap on the reason text opens
      // the collection-failure dialog for that record.
      switch (view.getId()) {
         case R.id.reason_tv:
            new PaymentCollectFailDialog(view.getContext(), data).show();
            break;
         case R.id.share_prepay_tv:
            gotoAdvancePay(data);
            break;
         case R.id.share_bill_btn:
            gotoShareBill(data);
            break;
      }
   }

   /**
    * 跳转分享账单
    */
   private void gotoShareBill(PaymentRechargeResponse.PaymentRechargeData data) {
      // The activity is passed twice, in two parameter roles of the helper. The house code is
      // passed on top of the record.
      PaymentRechargeHelper.gotoShareBill(mContext, mContext, data, mSelectProject.getProject_code(),
            mSelectProject.getProject_name(), data.houseCode);
   }

   /**
    * 跳转拉预缴
    */
   private void gotoAdvancePay(PaymentRechargeResponse.PaymentRechargeData data) {
      // Same as the share path but without the house code; both read mSelectProject, so it must
      // already be set.
      PaymentRechargeHelper.gotoAdvancePay(mContext, mContext, data, mSelectProject.getProject_code(),
            mSelectProject.getProject_name());
   }

   /**
    * 设置外部列表已选项目数据进行拉预缴或者分享账单
    */
   public void setSelectProject(PaymentGridResult selectProject) {
      this.mSelectProject = selectProject;
   }

   @Override
   public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
      PaymentRechargeResponse.PaymentRechargeData data = getItem(position);
      gotoHouseDetail(data);
   }

   /**
    * 查看详情
    */
   private void gotoHouseDetail(PaymentRechargeResponse.PaymentRechargeData bean) {
      // Copies the record plus the selected project into the object handed to the details screen;
      // the numeric id is turned into a string.
      PaymentData data = new PaymentData();
      data.id = bean.id + "";
      data.sevCode = bean.houseCode;
      data.houseName = bean.houseName;
      data.projectCode = mSelectProject.getProject_code();
      data.projectName = mSelectProject.getProject_name();
      // Example: 4 months sets isNeedWebLook to true and 3 months to false. This threshold is one
      // higher than the red-price threshold in convert.
      data.isNeedWebLook = bean.months >= 4;//是否需要跳转网页页面，这里根据欠费月数判断
      data.toalMoney = bean.charge;
      Intent intent = new Intent(mContext, PaymentHouseDetailsActivity.class);
      // The details activity reads the payload under the key "INTENT_HOUSE_INFO".
      intent.putExtra("INTENT_HOUSE_INFO", data);
      mContext.startActivity(intent);
   }

}
