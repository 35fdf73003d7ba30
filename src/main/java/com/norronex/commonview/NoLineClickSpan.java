package com.norronex.commonview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span drawn without the underline, keeping the colour of the text under it.
 */
public abstract class NoLineClickSpan extends ClickableSpan {

    private final String text;

    public NoLineClickSpan(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
