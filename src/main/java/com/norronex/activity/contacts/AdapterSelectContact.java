/*
 * Renders a sectioned contact list where header rows show a section's pinyin label and item rows
 * show either a department or a staff member. Department rows show the department name and a
 * forward arrow, and hide the check mark and contact details. Staff rows show name, phone, avatar
 * and a check icon. The check icon depends on each section's isChecked flag, the isEdit mode and
 * the cloudIds list. getLetterPosition lets a caller find the adapter index of a letter's header
 * so the list can be scrolled to it.
 */
package com.norronex.activity.contacts;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.commonview.CircleImageView;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.util.BitMapUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

class AdapterSelectContact extends BaseSectionQuickAdapter<StaffSection, BaseViewHolder> implements LoadMoreModule {

    /**
     * When false, the check icon is hidden on every staff row, whatever its checked state.
     */
    boolean isEdit;

    /**
     * Cloud ids whose staff rows get the checked_register_can_not icon instead of the normal
     * checked or unchecked icon; may be null or empty, in which case no row is marked.
     */
    ArrayList<String> cloudIds;

    AdapterSelectContact(List<StaffSection> data, ArrayList<String> cloudIds, boolean isEdit) {
        // The first layout is used for header rows and the second for contact rows.
        super(R.layout.adapter_item_resident_letter, R.layout.adapter_item_contact, data);
        this.cloudIds = cloudIds;
        this.isEdit = isEdit;
    }

    /**
     * Scans the data in order and returns the index of the first header whose pinyin equals name,
     * or -1 if none matches. For example, with data [header "A", item, header "B"], "B" gives 2.
     */
    public int getLetterPosition(String name) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isHeader() && getData().get(i).pinyin.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StaffSection staffSection) {

        ContactStaffBean staffsBean = staffSection.staffsBean;
        baseViewHolder.setText(R.id.department_name, staffsBean.getFullname());
        baseViewHolder.setText(R.id.tv_name, staffsBean.getFullname());
        baseViewHolder.setText(R.id.tv_phone, staffsBean.getMobile());

        // Without an avatar URL, a bitmap is drawn from the last character of the pinyin and the
        // full name.
        if (TextUtils.isEmpty(staffsBean.getAvatarUrl())) {
            CircleImageView headImg = baseViewHolder.getView(R.id.iv_head_img);
            Bitmap bitmap = BitMapUtil.drawTextBitmap(staffsBean.getPinyin().charAt(staffsBean.getPinyin().length()-1), staffsBean.getFullname());
            // Clears any pending Glide load on this recycled view, so an earlier URL load cannot
            // finish later and overwrite the drawn bitmap.
            Glide.with(headImg.getContext()).clear(headImg);
            headImg.setImageBitmap(bitmap);
        } else {
            // With a URL, the avatar is loaded as a bitmap and def_icon is shown while it loads.
            RequestBuilder<Bitmap> builder = Glide
                    .with(baseViewHolder.getView(R.id.iv_head_img).getContext())
                    .asBitmap()
                    .load(staffsBean.getAvatarUrl())
                    .placeholder(R.drawable.def_icon);

            builder.into((CircleImageView) baseViewHolder.getView(R.id.iv_head_img));
        }

        // Views are shown and hidden on both branches because holders are recycled between
        // department and staff rows.
        if (staffsBean.isDepartment()) {
            baseViewHolder.setGone(R.id.department_img, false);
            baseViewHolder.setGone(R.id.arrow_more, false);
            baseViewHolder.setGone(R.id.checkedImg, true);
            baseViewHolder.setGone(R.id.contact_layout, true);
            baseViewHolder.setGone(R.id.department_name, false);
        } else {
            baseViewHolder.setGone(R.id.department_name, true);
            baseViewHolder.setGone(R.id.contact_layout, false);
            baseViewHolder.setGone(R.id.department_img, true);
            baseViewHolder.setGone(R.id.arrow_more, true);
            baseViewHolder.setGone(R.id.checkedImg, false);
            if (staffSection.isChecked) {
                baseViewHolder.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));
            } else {
                baseViewHolder.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));
            }
            // Runs after the check icon was made visible, so edit mode off always hides it again.
            if (!isEdit) {
                baseViewHolder.setGone(R.id.checkedImg, true);
            }
            // Runs after the checked state was applied, so a matching cloud id replaces the
            // checked or unchecked icon with the "can not" icon. Staff rows with an empty cloud id
            // are never matched.
            if (cloudIds != null && cloudIds.size() > 0) {
                for (String cloudId : cloudIds) {
                    if (!TextUtils.isEmpty(staffsBean.getCloudId())&&staffsBean.getCloudId().equals(cloudId)) {
                        LogUtil.e("item岗位", staffsBean.getDeptCode() + "," + staffsBean.getDeptCode());
                        baseViewHolder.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_can_not));
                    }
                }
            }
        }

    }


    @Override
    protected void convertHeader(BaseViewHolder baseViewHolder, StaffSection staffSection) {
        // Header rows show only the section's pinyin label.
        baseViewHolder.setText(butterknife.R.id.text, staffSection.pinyin);
    }
}
