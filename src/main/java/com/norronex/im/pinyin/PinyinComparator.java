/*
 * A single shared comparator that sorts friends by their letters, placing "#" after every other
 * value and using plain String order otherwise.
 */
package com.norronex.im.pinyin;

import com.norronex.im.beans.Friend;

import java.util.Comparator;

/**
 * Orders friends by their letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<Friend> {

    private static final PinyinComparator INSTANCE = new PinyinComparator();

    public static PinyinComparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Friend o1, Friend o2) {
        // When exactly one side is "#", that side sorts last; for example "#" against "B" gives 1.
        if ("#".equals(o1.getLetters()) && !"#".equals(o2.getLetters())) {
            return 1;
        } else if (!"#".equals(o1.getLetters()) && "#".equals(o2.getLetters())) {
            return -1;
        }
        // Two "#" values compare equal here; letters must not be null.
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
