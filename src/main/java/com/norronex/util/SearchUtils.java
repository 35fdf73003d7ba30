/*
 * Marks each match of a search keyword in a text with a colour span.
 */
package com.norronex.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SearchUtils {
    /**
     * The text with each occurrence of the keyword (any case) in color.
     */
    public static CharSequence findSearch(int color, String text, String keyword) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        // Matching on lower-cased copies ignores case while the spans go on the original text; for
        // example, "Hello hello" with "HE" colours 0–2 and 6–8.
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the match, so matches never overlap; "aaa" with
            // "aa" colours only 0–2.
            start = lowerText.indexOf(lowerKey, start + keyword.length());
        }
        return spannable;
    }
}
