/*
 * Shows a sectioned list in which letter headers alternate with rows that wrap
 * StaffMoreBean.ChildsBean. Headers use adapter_item_resident_letter and show only their pinyin
 * text. Other rows use adapter_item_role_depart and appear either as a department with a check
 * image or as a staff member with name, phone and avatar. Check taps are only passed on to
 * OnCheckListner, and the adapter never changes isChecked itself.
 */
package com.norronex.programme.select;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.commonview.CircleImageView;
import com.norronex.programme.entitiy.HadDepBean;
import com.norronex.retrofit.param.StaffMoreBean;
import com.norronex.util.BitMapUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class SelectDepartmentAdapter extends BaseSectionQuickAdapter<Sections, BaseViewHolder> implements LoadMoreModule {
    public OnCheckListner listner;
    List<HadDepBean> mHadDepBeanList;

    public SelectDepartmentAdapter(List<Sections> mData, List<HadDepBean> hadDepBeanList) {
        super(R.layout.adapter_item_resident_letter, R.layout.adapter_item_role_depart, mData);
        mHadDepBeanList = hadDepBeanList;
        for (HadDepBean hadDepBean : hadDepBeanList) {
            LogUtil.e("wft ", "deptCode:" + hadDepBean.depCode);
        }
    }

    /**
     * Linear scan for the first header whose pinyin equals letter. For data [header "A", row,
     * header "B"], "B" returns 2, and a letter with no header returns -1. Header pinyin must be
     * non-null.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isHeader() && getData().get(i).pinyin.equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Sections mySection) {
        StaffMoreBean.ChildsBean bean = mySection.role;
        helper.setText(R.id.roleTv, bean.getName());
        helper.setText(R.id.phoneNum, bean.getMobile());

        // A department row hides the avatar and phone, and its check image follows isChecked;
        // setGone with true hides a view.
        if (bean.isDepartment()) {
            //部门层级
            helper.setGone(R.id.department_img, false);
            helper.setGone(R.id.arrow_more, false);
            helper.setGone(R.id.checkedImg, false);
            helper.setGone(R.id.icon, true);
            helper.setGone(R.id.phoneNum, true);
            if (mySection.isChecked) {
                helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));
            } else {
                helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));
            }

            Log.e("wft ", " isChecked " + mySection.isChecked);
            Log.e("wft ", " id " + mySection.getRole().getId());
            // The listener is set again on each bind so that it captures this row's section. With
            // no listener set, taps do nothing.
            helper.getView(R.id.checkedImg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listner != null) {
                        listner.onChecked(mySection);
                    }

                }
            });


        } else {
            //员工级别
            helper.setGone(R.id.department_img, true);
            helper.setGone(R.id.arrow_more, true);
            helper.setGone(R.id.checkedImg, true);
            helper.setGone(R.id.icon, false);
            helper.setGone(R.id.phoneNum, false);
            // Without an avatar URL, any pending Glide load is cleared first so it cannot later
            // overwrite the drawn bitmap. The bitmap is drawn from the last character of the
            // pinyin and the name, so the pinyin must be non-empty.
            if (TextUtils.isEmpty(bean.getAvatarUrl())) {
                Glide.with(helper.getView(R.id.icon).getContext()).clear(helper.<CircleImageView>getView(R.id.icon));
                ((CircleImageView) helper.getView(R.id.icon)).setImageBitmap(BitMapUtil.drawTextBitmap(bean.getPingyin().charAt(bean.getPingyin().length() - 1), bean.getName()));

            } else {
                // With a URL, Glide loads it as a bitmap and shows def_icon until it arrives.
                Glide.with(helper.getView(R.id.icon).getContext()).asBitmap().load(bean.getAvatarUrl()).
                        placeholder(R.drawable.def_icon).
                        into((CircleImageView) helper.getView(R.id.icon));
            }
        }

    }


    @Override
    protected void convertHeader(BaseViewHolder baseViewHolder, Sections mySection) {
        baseViewHolder.setText(R.id.text, mySection.pinyin);
    }


    public void setOnCheckListner(OnCheckListner listner) {
        this.listner = listner;
    }

    public interface OnCheckListner {
        void onChecked(Sections section);
    }
}
