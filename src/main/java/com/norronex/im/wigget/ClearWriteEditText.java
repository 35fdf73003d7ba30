/*
 * A text field that shows the platform's clear icon as its end drawable while it holds text; a tap
 * on that icon empties the field. The view is its own TextWatcher, so every text change re-decides
 * whether the icon is shown.
 */
package com.norronex.im.wigget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field with a clear mark at its end while it holds text; tapping the mark empties it.
 */
public class ClearWriteEditText extends AppCompatEditText implements TextWatcher {

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        // Using editTextStyle as the default style attribute keeps the usual edit text appearance.
        super(context, attrs, android.R.attr.editTextStyle);
        addTextChangedListener(this);
        // The field starts without the icon; onTextChanged shows it once the text is not empty.
        showClear(false);
    }

    private void showClear(boolean visible) {
        setCompoundDrawablesWithIntrinsicBounds(null, null,
                visible ? getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on finger-up, only while the end drawable (slot 2) is set, and only
        // when x falls in the right padding, which includes the drawable's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged, which hides the icon; the event still goes to super so
            // focus and cursor handling run.
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClear(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
