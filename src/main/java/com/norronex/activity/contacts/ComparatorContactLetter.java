/*
 * Orders contact sections for the letter-grouped list. Sections whose pinyin starts with "部门" come
 * first and are compared as whole strings. Otherwise only the upper-cased first character counts:
 * A–Z letters sort alphabetically, and any other initial goes after them. Null sections compare as
 * equal, and null pinyin sorts last.
 */
package com.norronex.activity.contacts;

import java.util.Comparator;

public class ComparatorContactLetter implements Comparator<StaffSection> {

    @Override
    public int compare(StaffSection l, StaffSection r) {
        if (l == null || r == null) {
            return 0;
        }
        if (l.pinyin == null && r.pinyin == null) {
            return 0;
        }
        if (l.pinyin == null) {
            return 1;//字符为空 l:小 则显示在后面
        }
        if (r.pinyin == null) {
            return -1;//字符为空 r:小 则显示在后面
        }
        if (l.pinyin.startsWith("部门")) {//部门 l:小 则显示在前面
            if (r.pinyin.startsWith("部门")) {
                return l.pinyin.compareTo(r.pinyin);
            } else {
                return -1;
            }
        } else if (r.pinyin != null && r.pinyin.startsWith("部门")) {//部门 r:小 则显示在前面
            if (l.pinyin.startsWith("部门")) {
                return l.pinyin.compareTo(r.pinyin);
            } else {
                return 1;
            }
        }
        // Only one character is compared, so "an" and "ab" tie at 0.
        String lInitial = l.pinyin.substring(0, 1).toUpperCase();
        String rInitial = r.pinyin.substring(0, 1).toUpperCase();


        boolean is1NotCharacter = false;
        boolean is2NotCharacter = false;
        // Codes 65 to 90 are 'A' to 'Z'. For example, "zhang" against "#x" gives "Z" and "#", and
        // the letter sorts first (-1).
        if (!(lInitial.charAt(0) >= 65 && lInitial.charAt(0) <= 90)) {
            is1NotCharacter = true;
        }

        if (!(rInitial.charAt(0) >= 65 && rInitial.charAt(0) <= 90)) {
            is2NotCharacter = true;
        }

        if (is1NotCharacter && !is2NotCharacter) {
            return 1;

        } else if (is2NotCharacter && !is1NotCharacter) {
            return -1;
        }

        return lInitial.compareTo(rInitial);
    }
}
