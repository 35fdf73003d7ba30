/*
 * Holds either a group header or one staff member for a sectioned list, with a checked flag for
 * selection; being Serializable, lists of it can travel between screens in a Bundle.
 */
package com.norronex.activity.contacts;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.norronex.retrofit.result.ContactStaffBean;

import java.io.Serializable;

/**
 * 员工列表中的一个条目（分组头或员工）
 */
class StaffSection extends JSectionEntity implements Serializable {

    /**
     * Header text for a header entry; the staff member's pinyin otherwise.
     */
    String pinyin;
    boolean isChecked = false;
    ContactStaffBean staffsBean;

    // 是否为分组头
    boolean isHeader;

    /**
     * Staff entries leave isHeader false and keep the bean.
     */
    public StaffSection(ContactStaffBean contactStaffBean) {
        this.pinyin = contactStaffBean.getPinyin();
        this.staffsBean = contactStaffBean;
    }

    /**
     * Header entries carry no staff bean, so getStaff returns null for them.
     */
    public StaffSection(boolean isBslHead, String header) {
        this.isHeader = isBslHead;
        this.pinyin = header;
    }

    @Override
    public boolean isHeader() {
        return this.isHeader;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    ContactStaffBean getStaff() {
        return staffsBean;
    }

    @Override
    public String toString() {
        return "MySection{" +
                "pinyin='" + pinyin + '\'' +
                ", isChecked=" + isChecked +
                ", role=" + staffsBean +
                ", isHeader=" + isHeader +
                '}';
    }
}
