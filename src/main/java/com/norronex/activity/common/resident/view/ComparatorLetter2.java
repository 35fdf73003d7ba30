/*
 * Applies the same ordering as ComparatorLetter, but with ☆ as the prefix that pulls a section to
 * the top. Null pinyin goes last, ☆-prefixed pinyin goes first in full-string order, then come
 * entries led by A–Z compared case-insensitively by first letter, then all other first characters.
 */
package com.norronex.activity.common.resident.view;

import java.util.Comparator;

/**
 * compare letter
 */
public class ComparatorLetter2 implements Comparator<ResidentFragment.MySection> {
    /**
     * 正常的排序接口回调
     */
    @Override
    public int compare(ResidentFragment.MySection lhs, ResidentFragment.MySection rhs) {
        // A null section compares equal to anything, so a stable sort keeps it in its input
        // position.
        if (lhs == null || rhs == null) {
            return 0;
        }

        if (lhs.pinyin == null && rhs.pinyin == null) {
            return 0;
        } else if (lhs.pinyin == null) {
            return 1;
        } else if (rhs.pinyin == null) {
            return -1;
        }
        // Example: "☆Wang" against "li" returns -1, and two ☆ entries are ordered by their whole
        // strings.
        if (lhs.pinyin.startsWith("☆")) {
            if (rhs.pinyin.startsWith("☆")) {
                return lhs.pinyin.compareTo(rhs.pinyin);
            }
            return -1;
        }
        if (rhs.pinyin != null && rhs.pinyin.startsWith("☆")) {
            if (lhs.pinyin.startsWith("☆")) {
                return lhs.pinyin.compareTo(rhs.pinyin);
            }
            return 1;
        }

        // Only the first character matters past this point, so "Chen" and "cao" tie at "C" with 0.
        // An empty pinyin would throw StringIndexOutOfBoundsException from substring(0, 1).
        String llt = lhs.pinyin.substring(0, 1).toUpperCase();
        String rlt = rhs.pinyin.substring(0, 1).toUpperCase();

        boolean lStatus = !(llt.charAt(0) >= 'A' && llt.charAt(0) <= 'Z');    //lhs为非ABCD,则为true,反之为false
        boolean rStatus = !(rlt.charAt(0) >= 'A' && rlt.charAt(0) <= 'Z');    //rhs为非ABCD,则为true,反之为false
        //非字母排在字母之后
        if (lStatus == true && rStatus == false) {
            // Example: "#x" against "m" returns 1, placing the non-letter entry after the letter.
            return 1;
        }
        if (lStatus == false && rStatus == true) {
            return -1;
        }
        // Letters against letters, or non-letters against non-letters, compare their uppercased
        // first characters, e.g. "z" against "A" gives a positive value.
        return llt.compareTo(rlt);
    }

    /**
     * A String-only ranking that puts letters before other characters and only then checks for a ★
     * prefix.
     */
    private int compare(String lPinyin, String rPinyin) {
        if (lPinyin == null && rPinyin == null) {
            return 0;
        } else if (lPinyin == null) {
            return 1;
        } else if (rPinyin == null) {
            return -1;
        }
        String llt = lPinyin.substring(0, 1).toUpperCase();
        String rlt = rPinyin.substring(0, 1).toUpperCase();
        boolean lStatus = !(llt.charAt(0) >= 'A' && llt.charAt(0) <= 'Z');    //lhs为非ABCD,则为true,反之为false
        boolean rStatus = !(rlt.charAt(0) >= 'A' && rlt.charAt(0) <= 'Z');    //rhs为非ABCD,则为true,反之为false
        if (lStatus == true && rStatus == false) {
            return 1;
        }
        if (lStatus == false && rStatus == true) {
            return -1;
        }
        if (lPinyin.startsWith("★")) {
            if (rPinyin.startsWith("★")) {
                return compare(lPinyin, rPinyin);
            }
            return -1;
        }
        if (rPinyin.startsWith("★")) {
            if (lPinyin.startsWith("★")) {
                return compare(lPinyin, rPinyin);
            }
            return 1;
        }
        return llt.compareTo(rlt);
    }

}
