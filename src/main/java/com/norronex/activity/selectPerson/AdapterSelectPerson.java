/*
 * Section adapter for a staff picker, where header rows show a section key and item rows show
 * either a department or a person. Every row gets an avatar, either loaded by Glide from a URL or
 * drawn as a text bitmap when there is no URL. Department rows show a department icon and an
 * arrow. Person rows show contact details and a check mark that follows the item's isChecked flag,
 * and the check mark is hidden when isEdit is false. getLetterPosition finds the row of a section
 * header so a list can jump to it.
 */
package com.norronex.activity.selectPerson;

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

import java.util.ArrayList;
import java.util.List;

class AdapterSelectPerson extends BaseSectionQuickAdapter<StaffSection, BaseViewHolder> implements LoadMoreModule {

    ArrayList<ContactStaffBean> contactStaffBeans;
    /**
     * When false, person rows never show the check mark, even for checked items.
     */
    boolean isEdit;

    AdapterSelectPerson(List<StaffSection> data, ArrayList<ContactStaffBean> contactStaffBeans, boolean isEdit) {
        // The first layout is used for header rows and the second for item rows.
        super(R.layout.adapter_item_resident_letter, R.layout.adapter_item_contact, data);
        this.contactStaffBeans = contactStaffBeans;
        this.isEdit = isEdit;
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, StaffSection item) {
        helper.setText(butterknife.R.id.text, item.pinyin);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffSection item) {
        ContactStaffBean bean = item.staffsBean;

        // The full name goes into both name views, and the visibility block below decides which of
        // them is shown.
        helper.setText(R.id.department_name, bean.getFullname());
        helper.setText(R.id.tv_name, bean.getFullname());
        helper.setText(R.id.tv_phone, bean.getMobile());

        // Clearing Glide on the recycled view first stops an earlier URL load from later
        // overwriting the generated bitmap. The bitmap uses the last character of pinyin, so
        // pinyin must be non-empty here or charAt throws.
        if (TextUtils.isEmpty(bean.getAvatarUrl())) {
            Glide.with(helper.getView(R.id.iv_head_img).getContext()).clear(helper.<CircleImageView>getView(R.id.iv_head_img));
            ((CircleImageView) helper.getView(R.id.iv_head_img)).setImageBitmap(BitMapUtil.drawTextBitmap(bean.getPinyin().charAt(bean.getPinyin().length() - 1), bean.getFullname()));
        } else {
            Glide.with(helper.getView(R.id.iv_head_img).getContext()).asBitmap().load(bean.getAvatarUrl()).placeholder(R.drawable.def_icon).into((CircleImageView) helper.getView(R.id.iv_head_img));
        }

        // Here setGone(id, true) hides a view. Departments show the icon, arrow and name and hide
        // the check mark and contact block, and the person branch does the reverse.
        if (bean.isDepartment()) {
            helper.setGone(R.id.department_img, false);
            helper.setGone(R.id.arrow_more, false);
            helper.setGone(R.id.checkedImg, true);
            helper.setGone(R.id.contact_layout, true);
            helper.setGone(R.id.department_name, false);

        } else {
            helper.setGone(R.id.department_name, true);
            helper.setGone(R.id.contact_layout, false);
            helper.setGone(R.id.department_img, true);
            helper.setGone(R.id.arrow_more, true);
            helper.setGone(R.id.checkedImg, false);

            if (item.isChecked) {
                helper.setImageDrawable(R.id.checkedImg, (AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register)));
            } else {
                helper.setImageDrawable(R.id.checkedImg, (AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no)));
            }
            // The check drawable is still set above, but the view is hidden afterwards when the
            // list is not editable.
            if (!isEdit){
                helper.setGone(R.id.checkedImg, true);
            }
        }
    }

    /**
     * Scans linearly and returns the first header whose pinyin exactly equals letter,
     * case-sensitive, or -1 if there is none. For example, rows [header "A", item, header "B"]
     * with "B" give 2.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isHeader() && getData().get(i).pinyin.equals(letter)) {
                return i;
            }
        }
        return -1;
    }
}
