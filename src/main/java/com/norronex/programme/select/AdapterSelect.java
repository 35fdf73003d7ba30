/*
 * Binds a sectioned list of staff and departments: header rows show a pinyin letter, item rows
 * show either a department or a person with an avatar and a check mark. getLetterPosition lets an
 * index bar jump to a letter's header.
 */
package com.norronex.programme.select;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.commonview.CircleImageView;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.util.BitMapUtil;
import com.aldemex.wyguide.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

class AdapterSelect extends BaseSectionQuickAdapter<StaffSection, BaseViewHolder> implements LoadMoreModule {

    /**
     * Contact list passed in by the caller; none of the code here reads it.
     */
    ArrayList<ContactStaffBean> contactStaffBeans;

    /**
     * When false, person rows never show the check image.
     */
    boolean isEdit;

    AdapterSelect(List<StaffSection> data, ArrayList<ContactStaffBean> contactStaffBeans, boolean isEdit) {
        // First id is the header layout, second the item layout.
        super(R.layout.adapter_item_resident_letter, R.layout.adapter_item_contact, data);
        this.contactStaffBeans = contactStaffBeans;
        this.isEdit = isEdit;

    }

    /**
     * Linear scan returning the data index of the first header whose pinyin equals letter, or -1
     * when none matches.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isHeader()) {
                if (getData().get(i).pinyin.equals(letter)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StaffSection mySection) {
        final ContactStaffBean staffsBean = mySection.staffsBean;
        baseViewHolder.setText(R.id.department_name, staffsBean.getFullname());
        baseViewHolder.setText(R.id.tv_name, staffsBean.getFullname());
        baseViewHolder.setText(R.id.tv_phone, staffsBean.getMobile());
        /*绘制头像*/
        if (TextUtils.isEmpty(staffsBean.getAvatarUrl())) {
            CircleImageView circleImageView = baseViewHolder.getView(R.id.iv_head_img);
            /*没有头像地址时用文字绘制头像*/
            String pinyin = staffsBean.getPinyin();
            // The last character of pinyin goes into the drawn avatar, so pinyin must be non-empty
            // here.
            char c = pinyin.charAt(pinyin.length() - 1);
            String name = staffsBean.getFullname();
            Bitmap bitmap = BitMapUtil.drawTextBitmap(c, name);
            // Clearing the Glide request keeps a pending image load for a recycled view from later
            // replacing the drawn bitmap.
            Glide.with(circleImageView.getContext()).clear(circleImageView);
            circleImageView.setImageBitmap(bitmap);
        } else {
            Glide.with(baseViewHolder.getView(R.id.iv_head_img).getContext()).asBitmap()
                    .load(staffsBean.getAvatarUrl())
                    .placeholder(R.drawable.def_icon)
                    .into(((CircleImageView) baseViewHolder.getView(R.id.iv_head_img)));
        }
        // setGone(id, true) hides a view: department rows show name and arrow, person rows show
        // contact details and check image.
        if(staffsBean.isDepartment()) {
            baseViewHolder.setGone(R.id.department_img, false);
            baseViewHolder.setGone(R.id.arrow_more,false);
            baseViewHolder.setGone(R.id.checkedImg,true);
            baseViewHolder.setGone(R.id.contact_layout,true);
            baseViewHolder.setGone(R.id.department_name,false);
        }else {
            baseViewHolder.setGone(R.id.department_name,true);
            baseViewHolder.setGone(R.id.contact_layout,false);
            baseViewHolder.setGone(R.id.department_img, true);
            baseViewHolder.setGone(R.id.arrow_more,true);
            baseViewHolder.setGone(R.id.checkedImg,false);
            if (mySection.isChecked) {
                baseViewHolder.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));
            } else {
                baseViewHolder.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));
            }
            // Applied after the check image is set, so read-only lists hide it whatever isChecked
            // holds.
            if(!isEdit){
                baseViewHolder.setGone(R.id.checkedImg,true);
            }

        }
    }

    @Override
    protected void convertHeader(@NotNull BaseViewHolder baseViewHolder, @NotNull StaffSection mySection) {
        // Header rows show only the section's pinyin letter.
        baseViewHolder.setText(butterknife.R.id.text, mySection.pinyin);
    }
}
