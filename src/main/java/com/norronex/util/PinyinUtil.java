package com.norronex.util;

import android.icu.text.Transliterator;

/**
 * Chinese text in pinyin, for sorting by sound.
 */
public class PinyinUtil {
    private static Transliterator sTransliterator;

    /**
     * The text in lower-case pinyin without tones or spaces ("北京" gives "beijing"); other
     * characters are kept.
     */
    public static synchronized String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator.transliterate(text).replace(" ", "");
    }
}
