package com.norronex.activity.receipt;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets an amount field take digits with at most the given number of decimal places; a leading
 * point becomes "0.".
 */
public class CashierInputFilter implements InputFilter {

    private final Pattern pattern;

    public CashierInputFilter(int decimals) {
        pattern = Pattern.compile("\\d*(\\.\\d{0," + decimals + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        String result = dest.subSequence(0, dstart) + input.toString() + dest.subSequence(dend, dest.length());
        if (!pattern.matcher(result).matches()) {
            return "";
        }
        if (result.startsWith(".") && dstart == 0) {
            return "0" + input;
        }
        return null;
    }
}
