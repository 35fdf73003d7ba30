// Stand-in for SeparatedEditText: a code input of a fixed length that reports when it is full, and can show an error.
package com.kenny.separatededittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class SeparatedEditText extends EditText {
    public interface TextChangedListener {
        default void textChanged(CharSequence changeText) {
        }

        void textCompleted(CharSequence text);
    }

    private static final int MAX_LENGTH = 6;
    private TextChangedListener listener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length is fixed at six here, and the library's own attributes for length, boxes and
        // lines are ignored; the code shows as a plain edit text rather than one cell per
        // character.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTextColor(Color.BLACK);
                if (listener != null) {
                    listener.textChanged(s);
                    if (s.length() == MAX_LENGTH) {
                        listener.textCompleted(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    public void showError() {
        setTextColor(Color.RED);
    }
}
