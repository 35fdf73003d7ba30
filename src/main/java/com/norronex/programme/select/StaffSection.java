/*
 * List entry for a sectioned, checkable staff list, either a header row or one staff member. The
 * staff constructor keeps the person and their pinyin. The header constructor puts the header text
 * in the same pinyin field and leaves no person, so getStaff returns null for headers. Being
 * Serializable lets entries be stored in a Bundle.
 */
package com.norronex.programme.select;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.norronex.retrofit.result.ContactStaffBean;

import java.io.Serializable;

class StaffSection extends JSectionEntity  implements Serializable {

    boolean isChecked = false;

    String pinyin;

    ContactStaffBean staffsBean;


    public StaffSection(ContactStaffBean staff) {
        pinyin = staff.getPinyin();
        this.staffsBean = staff;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public StaffSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.pinyin = header;
    }

    public ContactStaffBean getStaff() {
        return this.staffsBean;
    }

    /**
     * Only the header constructor sets this; staff entries keep the default false.
     */
    boolean isHeader;

    @Override
    public boolean isHeader() {
        return isHeader;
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
