/*
 * Sorts staff sections by their pinyin key. A null section compares equal to anything, and a null
 * pinyin sorts after a non-null one. Two keys that both start with 部门 compare as whole strings.
 * Other keys compare only by their upper-cased first character, so "ali" and "Apple" tie. When one
 * key starts with a character outside A–Z and the other does not, the one outside A–Z, such as
 * "3x" or "#", sorts last.
 */
package com.norronex.activity.selectPerson;

import java.util.Comparator;

public class ComparatorPersonLetter implements Comparator<StaffSection> {
    // Departments come first, then letters A-Z, then everything else.
    @Override
    public int compare(StaffSection sp1, StaffSection sp2) {
        if (sp1 == null || sp2 == null) {
            return 0;
        } else if (sp1.pinyin == null && sp2.pinyin == null) {
            return 0;
        } else if (sp1.pinyin == null) {
            return 1;
        } else if (sp2.pinyin == null) {
            return -1;
        }

        boolean sp1StartWithLp = sp1.pinyin.startsWith("部门");
        boolean sp2StartWithLp = sp2.pinyin.startsWith("部门");
        if (sp1StartWithLp) {
            if (sp2StartWithLp) {
                return sp1.pinyin.compareTo(sp2.pinyin);
            } else {
                return -1;
            }
        } else if (sp2.pinyin != null && sp2.pinyin.startsWith("部门")) {
            if (sp1StartWithLp) {
                return sp1.pinyin.compareTo(sp2.pinyin);
            } else {
                return 1;
            }
        }
        String letter1 = sp1.pinyin.substring(0, 1).toUpperCase();
        String letter2 = sp2.pinyin.substring(0, 1).toUpperCase();
        boolean numStart1 = letter1.charAt(0) < 'A' || letter1.charAt(0) > 'Z';
        boolean numStart2 = letter2.charAt(0) < 'A' || letter2.charAt(0) > 'Z';
        if (numStart1 && !numStart2) {
            return 1;
        } else if (numStart2 && !numStart1) {
            return -1;
        }
        return letter1.compareTo(letter2);
    }
}
