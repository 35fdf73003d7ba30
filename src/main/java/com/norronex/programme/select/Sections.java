/*
 * Holds one row of a sectioned list, either a letter header whose pinyin field carries the header
 * text, or an entry that wraps a StaffMoreBean.ChildsBean with a check flag that starts false.
 */
package com.norronex.programme.select;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.norronex.retrofit.param.StaffMoreBean;

import java.io.Serializable;

public class Sections extends JSectionEntity implements Serializable {
    public boolean isChecked;
    public StaffMoreBean.ChildsBean role;
    public boolean isHeader;
    public String pinyin;

    public Sections() {
        isChecked = false;

    }

    /**
     * roleBean must be non-null. Its pinyin is copied into pinyin, and isHeader stays false.
     */
    public Sections(StaffMoreBean.ChildsBean roleBean) {
        isChecked = false;
        this.pinyin = roleBean.getPingyin();
        this.role = roleBean;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public StaffMoreBean.ChildsBean getRole() {
        return role;
    }

    /**
     * Header rows leave role null, so code that reads role must first check isHeader.
     */
    public Sections(boolean isHeader, String header) {
        isChecked = false;
        this.isHeader = isHeader;
        this.pinyin = header;
    }


    @Override
    public boolean isHeader() {
        return isHeader;
    }


    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "Sections{" +
                "pinyin='" + pinyin + '\'' +
                ", isChecked=" + isChecked +
                ", role=" + role +
                ", isHeader=" + isHeader +
                '}';
    }
}
