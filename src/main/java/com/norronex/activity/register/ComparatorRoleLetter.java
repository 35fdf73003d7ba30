/*
 * Sorts role sections by their pinyin strings. A null pinyin goes last. A pinyin starting with ★
 * goes first, and two ★ entries compare by their whole strings. Entries whose first letter, once
 * uppercased, is A–Z come before any other first character. Among the rest, only that single
 * uppercased first character is compared.
 */
package com.norronex.activity.register;

import java.util.Comparator;

/**
 * 按拼音首字母排序：★开头的排在最前，非字母开头的排在最后
 */
public class ComparatorRoleLetter implements Comparator<SelectRolesActivity.MySection> {

    @Override
    public int compare(SelectRolesActivity.MySection lSection, SelectRolesActivity.MySection rSection) {
        // A null section counts as equal to anything, so it keeps no fixed place in the order.
        if (lSection == null || rSection == null) {
            return 0;
        }
        if (lSection.pinyin == null && rSection.pinyin == null) {
            return 0;
        } else if (lSection.pinyin == null) {
            return 1;
        } else if (rSection.pinyin == null) {
            return -1;
        }
        if (lSection.pinyin.startsWith("★")) {
            if (rSection.pinyin.startsWith("★")) {
                return lSection.pinyin.compareTo(rSection.pinyin);
            } else {
                return -1;
            }
        } else if (rSection != null && rSection.pinyin.startsWith("★")) {
            if (lSection.pinyin.startsWith("★")) {
                return lSection.pinyin.compareTo(rSection.pinyin);
            } else {
                return 1;
            }
        } else {
            // Pinyin must be non-empty here, since substring(0, 1) needs one character. Only the
            // first letter decides, so "apple" and "Avocado" both give "A" and compare as 0.
            String l = lSection.pinyin.substring(0, 1).toUpperCase();
            String r = rSection.pinyin.substring(0, 1).toUpperCase();

            // Any first character outside A–Z after uppercasing counts as foreign, such as a
            // digit, "#" or a Chinese character. For example, "#x" against "b" returns 1, so "#x"
            // sorts after "b".
            boolean lIsForeign = !(l.charAt(0) >= 'A' && l.charAt(0) <= 'Z');
            boolean rIsForeign = !(r.charAt(0) >= 'A' && r.charAt(0) <= 'Z');

            if (lIsForeign && !rIsForeign) {
                return 1;
            } else if (rIsForeign && !lIsForeign) {
                return -1;
            }
            return l.compareTo(r);
        }
    }

    private int compare(String lPinyin, String rPinyin) {
        if (lPinyin == null && rPinyin == null) {
            return 0;
        } else if (lPinyin == null) {
            return 1;
        } else if (rPinyin == null) {
            return -1;
        }

        String l = lPinyin.substring(0, 1).toUpperCase();
        String r = rPinyin.substring(0, 1).toUpperCase();

        boolean lIsForeign = !(l.charAt(0) >= 'A' && l.charAt(0) <= 'Z');
        boolean rIsForeign = !(r.charAt(0) >= 'A' && r.charAt(0) <= 'Z');
        if (lIsForeign && !rIsForeign) {
            return 1;
        } else if (rIsForeign && !lIsForeign) {
            return -1;
        }
        if (lPinyin.startsWith("★")) {
            if (rPinyin.startsWith("★")) {
                return compare(lPinyin,rPinyin);
            } else {
                return -1;
            }
        } else if (rPinyin.startsWith("★")) {
            if (lPinyin.startsWith("★")) {
                return compare(lPinyin,rPinyin);
            } else {
                return 1;
            }
        } else {
            return l.compareTo(r);
        }
    }
}
