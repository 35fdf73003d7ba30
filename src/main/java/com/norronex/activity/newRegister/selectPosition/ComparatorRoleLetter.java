/*
 * Orders sections for the lettered role list. Entries whose pinyin starts with "部门" come first,
 * then those starting with a letter A–Z, then other initials, and entries with null pinyin come
 * last. Outside the "部门" group only the upper-cased first character is compared, so "ba" and "Bz"
 * compare equal.
 */
package com.norronex.activity.newRegister.selectPosition;

import java.util.Comparator;

public class ComparatorRoleLetter implements Comparator<MySection> {
    @Override
    public int compare(MySection c1, MySection c2) {
        // A null section compares equal to any other.
        if ((c1 == null) || (c2 == null)) return 0;
        String pinyin1 = c1.getPinyin(), pinyin2 = c2.getPinyin();
        //都没有拼音则视为相等
        if ((pinyin1 == null) && (pinyin2 == null)) return 0;
        //没有拼音的排在后面
        if (pinyin1 == null) return 1;
        if (pinyin2 == null) return -1;
        //以"部门"开头的排在最前, 都是则按字符串比较
        if (pinyin1.startsWith("部门")) {
            if (pinyin2.startsWith("部门")) return pinyin1.compareTo(pinyin2);
            return -1;
        }
        if (pinyin2.startsWith("部门")) {
            if (pinyin1.startsWith("部门")) return pinyin1.compareTo(pinyin2);
            return 1;
        }
        //将c1、c2的首字母转成大写字母进行比较
        pinyin1 = pinyin1.substring(0, 1).toUpperCase();
        pinyin2 = pinyin2.substring(0, 1).toUpperCase();
        //是否以字母开头
        boolean isSzm1 = (pinyin1.charAt(0) >= 'A') && (pinyin1.charAt(0) <= 'Z');
        boolean isSzm2 = (pinyin2.charAt(0) >= 'A') && (pinyin2.charAt(0) <= 'Z');
        //c1否，c2是
        if (!isSzm1 && isSzm2) {
            return 1;
        }
        //c1是，c2否
        if (isSzm1 && !isSzm2) {
            return -1;
        }
        //比较首字母大小
        return pinyin1.compareTo(pinyin2);
    }

}
