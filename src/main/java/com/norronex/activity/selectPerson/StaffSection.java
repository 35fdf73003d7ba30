/*
 * Entry in a sectioned staff list. It is either a header whose letter text is kept in pinyin, or a
 * staff row that wraps a ContactStaffBean with a checked flag. The isHeader override tells
 * JSectionEntity which kind each entry is.
 */
package com.norronex.activity.selectPerson;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.norronex.retrofit.result.ContactStaffBean;

import java.io.Serializable;

class StaffSection extends JSectionEntity implements Serializable {
    ContactStaffBean staffsBean;
    String pinyin;
    boolean isChecked = false;
    boolean isHeader;

    /**
     * Staff row. isHeader stays false, and pinyin is copied once, so later changes to the bean's
     * pinyin are not reflected here.
     */
    public StaffSection(ContactStaffBean m) {
        this.pinyin = m.getPinyin();
        this.staffsBean = m;
    }

    /**
     * Header row. staffsBean stays null, so getStaff returns null for headers.
     */
    public StaffSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.pinyin = header;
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
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public String toString() {
        // The text is labelled MySection and prints the staff bean under the key role.
        return "MySection{" +
                "pinyin='" + pinyin + '\'' +
                ", isChecked=" + isChecked +
                ", role=" + staffsBean +
                ", isHeader=" + isHeader +
                '}';
    }

}
