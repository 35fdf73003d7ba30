/*
 * Orders Sections entries: pinyin starting with "部门" sorts first, by full pinyin. Others sort by
 * uppercased first character, with A–Z before anything else. Null pinyin sorts last.
 */
package com.norronex.programme.select;

import java.util.Comparator;

/**
 * 截取第一个字母进行排序
 */
public class MyComparatorRoleLetter implements Comparator<Sections> {

    @Override
    public int compare(Sections l, Sections r) {
        // A null entry compares equal to everything.
        if (l == null || r == null) {
            return 0;
        }
        if (l.pinyin == null && r.pinyin == null) {
            return 0;
        } else if (l.pinyin == null) {  // 处理null数据
            return 1;
        } else if (r.pinyin == null) {
            return -1;
        }
        // Two department entries compare by full string; a department on the left always comes
        // first.
        if (l.pinyin.startsWith("部门")) {
            if (r.pinyin.startsWith("部门")) {
                return l.pinyin.compareTo(r.pinyin);
            } else {
                return -1;
            }
        } else {
            if (r.pinyin != null && r.pinyin.startsWith("部门")) {
                if (l.pinyin.startsWith("部门")) {
                    return l.pinyin.compareTo(r.pinyin);
                } else {
                    return 1;
                }
            } else {
                // rR holds l's first character and rL holds r's; pinyin must be non-empty for
                // substring(0, 1).
                String rR = l.pinyin.substring(0, 1).toUpperCase();
                String rL = r.pinyin.substring(0, 1).toUpperCase();
                boolean isRChar = false;
                boolean isLChar = false;
                if (rR.charAt(0) >= 'A' && rR.charAt(0) <= 'Z') {
                    isRChar = false;
                } else {
                    isRChar = true;
                }
                if (rL.charAt(0) >= 'A' && rL.charAt(0) <= 'Z') {
                    isLChar = false;
                } else {
                    isLChar = true;
                }
                // Example: "b…" against "#…" gives -1, so the letter entry sorts first; "zhang"
                // against "Li" compares "Z" with "L", putting Li first.
                if (isRChar && !isLChar) {
                    return 1;
                }
                if (isLChar && !isRChar) {
                    return -1;
                }
                return rR.compareTo(rL);
            }
        }
    }

}
