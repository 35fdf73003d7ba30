// Stand-in for TinyPinyin's Pinyin: the upper-case pinyin initial of a Chinese character, from its place in GB2312's pinyin-ordered first level; other characters as they are.
package com.github.promeg.pinyinhelper;

import java.nio.charset.Charset;

public class Pinyin {
    // The GB2312 code of the first character of each initial, in pinyin order; the last entry ends the first level.
    private static final int[] BOUNDARIES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324,
            49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length == 2) {
            int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
                    return String.valueOf(LETTERS.charAt(i));
                }
            }
        }
        return String.valueOf(c);
    }
}
