/*
 * Orders resident-list sections by their pinyin field. A null section on either side compares as
 * equal, and a null pinyin sorts last. A pinyin starting with "★" sorts first, and starred entries
 * compare with each other by their full strings. Every other entry is ranked by its upper-cased
 * first character: A to Z come before any other character, and within the same group that single
 * character decides.
 */
package com.norronex.activity.resident.view;

import java.util.Comparator;

public class ComparatorLetter implements Comparator<ResidentFragment.MySection> {

    @Override
    public int compare(ResidentFragment.MySection l, ResidentFragment.MySection r) {
        if (l == null || r == null)
            return 0;
        if (l.pinyin == null && r.pinyin == null)
            return 0;
        if (l.pinyin == null)
            return 1;
        if (r.pinyin == null)
            return -1;
        // Example: "★b" against "★a" compares the full strings and returns a positive value, so
        // "★a" goes first. "★x" against "zhang" returns -1, so the starred entry leads.
        if (l.pinyin.startsWith("★")) {
            if (r.pinyin.startsWith("★")) {
                return l.pinyin.compareTo(r.pinyin);
            } else {
                return -1;
            }
        } else if (r.pinyin != null && r.pinyin.startsWith("★")) {
            if (l.pinyin.startsWith("★")) {
                return l.pinyin.compareTo(r.pinyin);
            } else {
                return 1;
            }
        } else {
            // Only the first character takes part, so "li" and "lu" both give "L" and compare as
            // 0.
            String lhsSortLetters = l.pinyin.substring(0, 1).toUpperCase();
            String rhsSortLetters = r.pinyin.substring(0, 1).toUpperCase();
            // Example: "3a" gives '3', which is below 'A', so it counts as other and returns 1
            // against "wang". Digits and symbols therefore sort after every letter.
            boolean lIsNumberOrStrange = (lhsSortLetters.charAt(0) < 'A' || lhsSortLetters.charAt(0) > 'Z');
            boolean rIsNumberOrStrange = (rhsSortLetters.charAt(0) < 'A' || rhsSortLetters.charAt(0) > 'Z');
            if (lIsNumberOrStrange && !rIsNumberOrStrange) {
                return 1;
            } else if (rIsNumberOrStrange && !lIsNumberOrStrange) {
                return -1;
            } else {
                // Two letters, or two other characters, compare by that one upper-cased character,
                // e.g. "#" (35) against "1" (49) is negative.
                return lhsSortLetters.compareTo(rhsSortLetters);
            }
        }
    }


    /**
     * 其实就是为了排序"★"开头的数据
     */
    private int compare(String l, String r) {
        if (l == null && r == null)
            return 0;
        if (l == null)
            return 1;
        if (r == null)
            return -1;

        // Here the letter-or-other test runs before the star test. Because '★' is outside A..Z, a
        // starred string counts as other and returns 1 against a letter. The star branches are
        // reached only when both sides fall in the same group.
        String lhsSortLetters = l.substring(0, 1).toUpperCase();
        String rhsSortLetters = r.substring(0, 1).toUpperCase();
        boolean lIsNumberOrStrange = (lhsSortLetters.charAt(0) < 'A' || lhsSortLetters.charAt(0) > 'Z');
        boolean rIsNumberOrStrange = (rhsSortLetters.charAt(0) < 'A' || rhsSortLetters.charAt(0) > 'Z');
        if (lIsNumberOrStrange && !rIsNumberOrStrange) {
            return 1;
        } else if (rIsNumberOrStrange && !lIsNumberOrStrange) {
            return -1;
        } else {
            if (l.startsWith("★")) {
                if (r.startsWith("★")) {
                    return l.compareTo(r);
                } else {
                    return -1;
                }
            } else if (r.startsWith("★")) {
                if (l.startsWith("★")) {
                    return l.compareTo(r);
                } else {
                    return 1;
                }
            } else {
                return lhsSortLetters.compareTo(rhsSortLetters);
            }
        }

    }
}
