package com.norronex.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class MyTextUtils {

    /**
     * The text without the double quotes around it, as WifiInfo.getSSID() quotes a UTF-8 name.
     */
    public static String whetherToRemoveTheDoubleQuotationMarks(String text) {
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * Shows text in the view with every occurrence of specified in color.
     */
    public static void setSpecifiedTextsColor(TextView textView, String text, String specified, int color) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(specified)) {
            int start = text.indexOf(specified);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + specified.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(specified, start + specified.length());
            }
        }
        textView.setText(spannable);
    }
}
