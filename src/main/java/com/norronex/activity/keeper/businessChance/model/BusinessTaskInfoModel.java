/*
 * Pairs a tab title with its tag strings, ordering the list by TagType value when built.
 */
package com.norronex.activity.keeper.businessChance.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BusinessTaskInfoModel implements Serializable {

    public String tab;//标题

    public List<String> typeList;

    public BusinessTaskInfoModel(String tab, List<String> typeList) {
        this.tab = tab;

        this.typeList = typeList;
        // The list is sorted in place, so the caller's list is reordered too; strings unknown to
        // TagType get -1 and sort first. Example: BUSINESS_INVALID and BUSINESS_DOING text give 3
        // and 1, so DOING ends up first.
        if (typeList != null && !typeList.isEmpty() && this.typeList.size() > 1) {
            Collections.sort(this.typeList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return TagType.valueOfType(o1) - TagType.valueOfType(o2);
                }
            });
        }

    }


    @Override
    public String toString() {
        return "BusinessTaskInfoModel{" +
                "tab='" + tab + '\'' +
                ", typeList=" + typeList +
                '}';
    }
}
