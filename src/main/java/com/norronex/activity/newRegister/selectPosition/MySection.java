/*
 * One list entry type serves both index headers and role rows, and it is Serializable so lists of
 * it can be passed in a Bundle. Headers keep their letter in pinyin, and role rows copy the role's
 * pinyin. The comparator and getLetterPosition both read that field. isChecked holds the row's
 * selection for the check icon.
 */
package com.norronex.activity.newRegister.selectPosition;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.norronex.retrofit.result.newregister.Department;

import java.io.Serializable;

public class MySection extends JSectionEntity implements Serializable {
    public boolean isChecked = false;
    public String pinyin;
    public Department.RolesBean role;
    public boolean isHeader;

    public MySection(Department.RolesBean role) {
        this.pinyin = role.getPinyin();
        this.role = role;
    }

    /**
     * Header rows carry no role, so getRole returns null for them.
     */
    public MySection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.pinyin = header;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public Department.RolesBean getRole() {
        return role;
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
        return "MySection{" +
                "pinyin='" + pinyin + '\'' +
                ", isChecked=" + isChecked +
                ", role=" + role +
                ", isHeader=" + isHeader +
                '}';
    }
}
