/*
 * Builds a dropdown filter panel for the recharge list and reports the chosen filters back to the
 * activity. The panel holds four tag groups (month ranges, buildings, statuses, color tags) and a
 * pair of min/max month inputs. The month tags and the typed range exclude each other: clicking a
 * month tag clears both inputs, and typing into either input clears the month tags. show restores
 * the saved state from mData. On submit, checkInput must pass; then the popup closes, the activity
 * gets the filter count, mData is saved and the activity is told to filter. The getSelect methods
 * read the live views, not mData, and turn the selections into month ranges, status texts and
 * color strings.
 */
package com.norronex.activity.paymentNotice;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.norronex.util.DigitalUtil;
import com.norronex.util.DisplayUtil;
import com.norronex.util.ToastUtil;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.aldemex.baseui.widget.TagGroup;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentRechargeFilterPopup implements View.OnClickListener, TextWatcher {
   /**
    * Snapshot of the last submitted selection, reapplied each time the popup is shown.
    */
   PaymentRechargeFilterData mData;
   private PaymentRechargeActivity mContext;

   TagGroup mTimeTagGroup;
   TagGroup mDoorGroup;
   TagGroup mStatusTagGroup;
   TagGroup mTagTagGroup;
   EditText mMinMonthEdit;
   EditText mMaxMonthEdit;

   QMUIPopup mPopup;

   public PaymentRechargeFilterPopup(PaymentRechargeActivity context) {
      this.mContext = context;
      mData = new PaymentRechargeFilterData();
      // Inflated with no parent, so the popup, not a container, owns the view.
      View view = LayoutInflater.from(context).inflate(R.layout.payment_filter_popup_layout, null);
      initView(view);
      // The popup spans the full screen width and has no arrow, shadow, corner radius or
      // animation. It dims the background by half, and its dismiss callback does nothing.
      mPopup = QMUIPopups.popup(context, DisplayUtil.getScreenWidth())
            .view(view)
            .animStyle(0)
            .preferredDirection(0)
            .shadow(false)
            .arrow(false)
            .dimAmount(0.5f)
            .radius(0)
            .onDismiss(() -> {
            });
   }

   private void initView(View view) {
      mTimeTagGroup = view.findViewById(R.id.time_tag_group);
      mTimeTagGroup.setClickChangeable(true);
      mTimeTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
         @Override
         public boolean onTagClick(View tagView, boolean isClick, String text) {
            // Clicking a month tag empties both inputs. The watcher skips empty text, so this
            // clearing does not reset the month tags in turn.
            if (isClick) {
               mMinMonthEdit.getEditableText().clear();
               mMaxMonthEdit.getEditableText().clear();
            }
            return false;
         }
      });
      // The index order here (0 to 3) is what getSelectMonth relies on to map each tag to a month
      // range.
      mTimeTagGroup.setTags("1-3个月", "4-6个月", "7-9个月", "9个月以上");

      mDoorGroup = view.findViewById(R.id.door_tag_group);
      mDoorGroup.setClickChangeable(true);
      mDoorGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
         @Override
         public boolean onTagClick(View tagView, boolean isClick, String text) {
            return false;
         }
      });
      mDoorGroup.setTags("1栋", "2栋", "3栋", "4栋", "5栋");

      mStatusTagGroup = view.findViewById(R.id.status_tag_group);
      mStatusTagGroup.setClickChangeable(true);
      mStatusTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
         @Override
         public boolean onTagClick(View tagView, boolean isClick, String text) {
            return false;
         }
      });
      mStatusTagGroup.setTags("应发催缴通知书", "可发律师函", "应发律师函", "应起诉");

      mTagTagGroup = view.findViewById(R.id.tag_tag_group);
      mTagTagGroup.setClickChangeable(true);
      mTagTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
         @Override
         public boolean onTagClick(View tagView, boolean isClick, String text) {
            return false;
         }
      });
      // Index order must match the color array in getSelectTag: index 0, 1 and 2 map to its first,
      // second and third string.
      mTagTagGroup.setTags("蓝色", "红色", "橙色");

      mMinMonthEdit = view.findViewById(R.id.min_month_tv);
      mMaxMonthEdit = view.findViewById(R.id.max_month_tv);
      mMinMonthEdit.addTextChangedListener(this);
      mMaxMonthEdit.addTextChangedListener(this);

      view.findViewById(R.id.submit_btn).setOnClickListener(this);
      view.findViewById(R.id.cancel_btn).setOnClickListener(this);
   }

   public void show(View view) {
      // Restores the saved state before showing, so changes left unsubmitted since the last submit
      // are overwritten.
      updateData();
      mPopup.show(view);
   }

   /**
    * 根据已保存的筛选数据更新界面
    */
   private void updateData() {
      // The month tags are applied before the inputs. Appending a saved bound then fires
      // afterTextChanged, which clears those tags again, so a typed range wins.
      setTagGroupClick(mTimeTagGroup, mData.selectMonthList);
      // Only positive bounds are written back; a zero bound leaves the input's current text as it
      // is.
      if (mData.maxMonth > 0) {
         mMaxMonthEdit.getEditableText().clear();
         mMaxMonthEdit.getEditableText().append(String.valueOf(mData.maxMonth));
      }
      if (mData.minMonth > 0) {
         mMinMonthEdit.getEditableText().clear();
         mMinMonthEdit.getEditableText().append(String.valueOf(mData.minMonth));
      }
      setTagGroupClick(mStatusTagGroup, mData.selectStatusList);
      setTagGroupClick(mTagTagGroup, mData.selectTagList);
   }

   /**
    * 保存筛选数据
    */
   private void saveData() {
      // An empty input leaves the earlier saved bound unchanged rather than resetting it to 0.
      if (!TextUtils.isEmpty(mMinMonthEdit.getText())) {
         mData.minMonth = DigitalUtil.parseInteger(mMinMonthEdit.getText().toString());
      }
      if (!TextUtils.isEmpty(mMaxMonthEdit.getText())) {
         mData.maxMonth = DigitalUtil.parseInteger(mMaxMonthEdit.getText().toString());
      }
      // Stores indexes rather than texts; setTagGroupClick reapplies them by position.
      mData.selectMonthList = getTagGroupSelectIndex(mTimeTagGroup);
      mData.selectStatusList = getTagGroupSelectIndex(mStatusTagGroup);
      mData.selectTagList = getTagGroupSelectIndex(mTagTagGroup);
   }

   /**
    * 筛选条件数量
    */
   private int getSelectCount() {
      // Starts at 1 to count a typed month range. If both inputs are empty, the month slot is
      // instead 1 when any month tag is selected and 0 when none is. Example: inputs empty, two
      // month tags and one status tag selected gives 1 + 1 = 2.
      int count = 1;
      if (TextUtils.isEmpty(mMaxMonthEdit.getText()) && TextUtils.isEmpty(mMinMonthEdit.getText())) {
         //输入框筛选和时间筛选互斥
         count = getTagGroupSelectIndex(mTimeTagGroup).isEmpty() ? 0 : 1;
      }

      // Each remaining group adds at most 1, however many of its tags are selected.
      count = getTagGroupSelectIndex(mDoorGroup).isEmpty() ? count : count + 1;
      count = getTagGroupSelectIndex(mStatusTagGroup).isEmpty() ? count : count + 1;
      count = getTagGroupSelectIndex(mTagTagGroup).isEmpty() ? count : count + 1;
      return count;
   }

   public void resetFilter() {
      resetTagGroup(mTimeTagGroup);
      resetTagGroup(mDoorGroup);
      resetTagGroup(mStatusTagGroup);
      resetTagGroup(mTagTagGroup);
      mMinMonthEdit.getEditableText().clear();
      mMaxMonthEdit.getEditableText().clear();
   }

   /**
    * Null or empty clears the whole group. Otherwise only the listed indexes are set to clicked;
    * the other tags keep their current state.
    */
   private void setTagGroupClick(TagGroup tagGroup, List<Integer> selectIndexes) {
      if (selectIndexes == null || selectIndexes.isEmpty()) {
         resetTagGroup(tagGroup);
      } else {
         for (int index : selectIndexes) {
            tagGroup.setTagClicked(index, true);
         }
      }
   }

   /**
    * 重置指定TagGroup选中状态
    */
   private void resetTagGroup(TagGroup tagGroup) {
      // Walks every child, so every tag in the group ends up unclicked.
      int childCount = tagGroup.getChildCount();
      for (int i = 0; i < childCount; i++) {
         tagGroup.setTagClicked(i, false);
      }
   }

   /**
    * 获取TagGroup中选中项在tagGroup中的索引
    */
   private List<Integer> getTagGroupSelectIndex(TagGroup tagGroup) {
      List<Integer> selectIndex = new ArrayList<>();
      int childCount = tagGroup.getChildCount();
      for (int i = 0; i < childCount; i++) {
         // Every child of a TagGroup is cast to TagView, so the group must hold only tag views.
         TagGroup.TagView childView = (TagGroup.TagView) tagGroup.getChildAt(i);
         if (childView.isClicked()) {
            selectIndex.add(i);
         }
      }
      return selectIndex;
   }


   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.cancel_btn:
            // Cancel clears the views only; the popup stays open and mData keeps the last
            // submitted state.
            resetFilter();
            break;
         case R.id.submit_btn:
            // An invalid range keeps the popup open and skips the callbacks.
            if (checkInput()) {
               mPopup.dismiss();
               //回调更新外部筛选顶部名称
               mContext.resetFilterFilterTv(getSelectCount());
               //保存数据
               saveData();
               //开始过滤数据
               mContext.filterData();
            }
            break;
      }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {

   }

   @Override
   public void afterTextChanged(Editable s) {
      // Only non-empty text clears the month tags, which keeps programmatic clears from undoing a
      // tag click.
      if (!TextUtils.isEmpty(s)) {
         resetTagGroup(mTimeTagGroup);
      }
   }

   /**
    * 检查输入框合法性
    */
   private boolean checkInput() {
      // Compares only when both bounds are filled. For example, min 5 and max 3 shows the toast
      // and returns false, while a single filled bound always passes.
      if (!TextUtils.isEmpty(mMinMonthEdit.getText()) && !TextUtils.isEmpty(mMaxMonthEdit.getText())) {
         if (Integer.parseInt(mMinMonthEdit.getText().toString()) > Integer.parseInt(mMaxMonthEdit.getText().toString())) {
            ToastUtil.toast("输入最小值最大值有误");
            return false;
         }
      }
      return true;
   }

   /**
    * 获取已选时间筛选项
    */
   public List<Integer[]> getSelectMonth() {
      List<Integer[]> range = new ArrayList<>();
      // Month tags count only when both inputs are empty; otherwise the typed range is the sole
      // range returned.
      if (TextUtils.isEmpty(mMinMonthEdit.getText()) && TextUtils.isEmpty(mMaxMonthEdit.getText())) {
         List<Integer> indexList = getTagGroupSelectIndex(mTimeTagGroup);
         for (int index : indexList) {
            if (index >= 0) {
               int min, max;
               switch (index) {
                  case 0:
                     min = 1;
                     max = 3;
                     break;
                  case 1:
                     min = 4;
                     max = 6;
                     break;
                  case 2:
                     min = 7;
                     max = 9;
                     break;
                  // The last tag covers 10 to 100. Any index past 3 would give [0, 0].
                  case 3:
                     min = 10;
                     max = 100;
                     break;
                  default:
                     min = 0;
                     max = 0;
                     break;
               }

               Integer[] item = new Integer[]{min, max};
               range.add(item);
            }
         }
      } else {
         // A missing bound defaults to 0 for min or 100 for max. For example, only max "6" yields
         // the single range [0, 6].
         int min = 0;
         int max = 100;
         if (!TextUtils.isEmpty(mMinMonthEdit.getText())) {
            min = Integer.parseInt(mMinMonthEdit.getText().toString());
         }
         if (!TextUtils.isEmpty(mMaxMonthEdit.getText())) {
            max = Integer.parseInt(mMaxMonthEdit.getText().toString());
         }
         Integer[] item = new Integer[]{min, max};
         range.add(item);
      }

      return range;
   }

   /**
    * 获取已选状态
    */
   public List<String> getSelectStatus() {
      List<String> list = new ArrayList<>();
      List<Integer> indexList = getTagGroupSelectIndex(mStatusTagGroup);
      for (int index : indexList) {
         // Returns the status texts shown on the selected tags, in index order.
         list.add(((TagGroup.TagView) mStatusTagGroup.getChildAt(index)).getText().toString());
      }
      return list;
   }

   /**
    * 获取已选tag对应的颜色
    */
   public List<String> getSelectTag() {
      // Each selected color tag is turned into a color string. These are the same three strings
      // setQMUIButtonBgColor in the adapter switches on.
      String[] tags = new String[]{"#FF79D06E", "#FFFF8880", "#FFFFE269"};
      List<String> list = new ArrayList<>();
      List<Integer> indexList = getTagGroupSelectIndex(mTagTagGroup);
      for (int index : indexList) {
         list.add(tags[index]);
      }
      return list;
   }

   /**
    * Plain holder of the saved selection. Zero month bounds count as unset when show restores it.
    */
   public static class PaymentRechargeFilterData {
      public List<Integer> selectMonthList = new ArrayList<>();
      public Integer minMonth = 0;
      public Integer maxMonth = 0;
      public List<Integer> selectStatusList = new ArrayList<>();
      public List<Integer> selectTagList = new ArrayList<>();

   }
}
