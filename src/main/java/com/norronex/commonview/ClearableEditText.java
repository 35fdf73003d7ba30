/*
 * Edit text that shows a clear icon in its end compound-drawable slot only while it is focused and
 * not empty. Releasing a touch over that icon empties the text. Text changes, focus changes and
 * construction all call updateClearIcon, so the icon follows both conditions.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.wyguide.R;

/**
 * Edit text with a clear icon at its end while it holds text and has focus; a tap on the icon
 * empties it.
 */
public class ClearableEditText extends AppCompatEditText {

    private final Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.delete);
        int size = DisplayUtil.dp2px(18);
        // Bounds must be set here because setCompoundDrawablesRelative draws with the drawable's
        // own bounds; the icon is 18 dp square.
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // A caller's own setOnFocusChangeListener would replace this one, and the icon would then
        // stop following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // The hit area is measured from the right edge: width 300, end padding 12 and an icon 54
        // px wide give x ≥ 234.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - end.getBounds().width()) {
            // Emptying the text fires afterTextChanged, which hides the icon; returning true keeps
            // the release from reaching the normal click handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
