// Stand-in for TinyPinyin's Pinyin: the pinyin of a character, in upper case, read from the JVM's Chinese collation (the initial letter for Chinese characters); other characters as they are.
package com.github.promeg.pinyinhelper;

import java.text.Collator;
import java.util.Locale;

public class Pinyin {
    // The first character of each initial in the Chinese collation order.
    private static final String BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃妈拏噢妑七呥仨他屲夕丫帀";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        String s = String.valueOf(c);
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return s;
    }
}
