/*
 * Image view that finishes its hosting Activity when tapped.
 */
package com.valletra.setting.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class BackButton extends AppCompatImageView {

    public BackButton(Context context) {
        this(context, null);
    }

    public BackButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this constructor, also reached from the one-argument one, attaches the handler; the
        // handler requires the context to be an Activity itself.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).finish();
            }
        });
    }

    /**
     * Called directly, this constructor sets no click listener.
     */
    public BackButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
