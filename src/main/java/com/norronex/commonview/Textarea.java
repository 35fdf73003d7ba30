/*
 * A compound view that wraps an EditText with a live character counter and a " / max" label,
 * configured from XML attributes. The constructors that take attributes inflate the layout and
 * read the limit. That limit caps input through a length filter and turns the counter red once the
 * text reaches it. One watcher handles every text change: it updates the counter and passes the
 * new text to an optional listener. The one-argument constructor inflates nothing, so the view
 * fields stay null there.
 */
package com.norronex.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.wyguide.R;

public class Textarea extends LinearLayout {

    /**
     * Maximum length, read from the styleable attribute at index 5 with a default of 500. It
     * drives the filter, the label and the red-counter check.
     */
    private int mSize;
    TextView mTvCountMax;
    private TextView mTextView;
    public EditText mEditText;
    OnTextChangeListener textChangeListener;


    public Textarea(Context context) {
        super(context);
    }

    public Textarea(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public Textarea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    /**
     * 设置最大字符段是否可以显示（ / 500）
     */
    private void setCountMaxVisible(boolean visible) {
        if (mTvCountMax == null || mTextView == null) {
            return;
        }
        if (visible) {
            mTvCountMax.setVisibility(VISIBLE);
            mTextView.setVisibility(VISIBLE);
        } else {
            mTvCountMax.setVisibility(GONE);
            mTextView.setVisibility(GONE);
        }
    }


    private void initAttr(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_textarea, this);
        mEditText = findViewById(R.id.et_textarea);
        mTextView = findViewById(R.id.tv_count);
        mTvCountMax = findViewById(R.id.tv_count_max);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Textarea);
        mSize = ta.getInteger(5, 500);
        boolean visibleBorder = ta.getBoolean(4, true);
        if (visibleBorder) {
            boolean showTopLine = ta.getBoolean(6, false);
            // When the border is enabled (index 4, default true), the attribute at index 6
            // (default false) picks which view to show: the line view when true, the border view
            // otherwise.
            findViewById(showTopLine ? R.id.line : R.id.border).setVisibility(VISIBLE);
        }
        if (!ta.getBoolean(2, true)) {
            findViewById(R.id.bottom_line).setVisibility(GONE);
        }
        mEditText.setHint(ta.getString(0));
        mTvCountMax.setText(" / " + mSize);
        setCountMaxVisible(ta.getBoolean(3, true));
        InputFilter[] filters = {new InputFilter.LengthFilter(mSize)};
        mEditText.setFilters(filters);
        // The watcher field is already set here, because field initializers run before the
        // constructor body that calls this method.
        mEditText.addTextChangedListener(watcher);
        int resource = ta.getResourceId(1, -1);
        if (resource != -1) {
            setBackgroundResource(resource);
            // With a custom background, the EditText's own background becomes transparent so the
            // one set on the layout shows through.
            mEditText.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.transparent));
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mTextView.setText(s.length() + "");
            if (textChangeListener != null) {
                textChangeListener.onChange(s.toString());
            }
            // Only exact equality turns the counter red, and the length filter keeps typed text
            // from exceeding mSize. With mSize 500 the counter turns red at 500 characters and
            // goes back to the normal color when one is deleted.
            if (s.length() == mSize) {
                mTextView.setTextColor(Color.RED);
            } else {
                mTextView.setTextColor(getResources().getColor(R.color.greyishBrown));
            }
        }
    };

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String msg) {
        mEditText.setText(msg);
        // Clamps the cursor to mSize to match the length filter. A 620-character string with mSize
        // 500 puts the cursor at 500, and null puts it at 0.
        int index = msg == null ? 0 : (msg.length() > mSize ? mSize : msg.length());
        mEditText.setSelection(index);
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mEditText.setOnTouchListener(l);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mEditText.setOnFocusChangeListener(l);
    }

    public void setSelection(int index) {
        mEditText.setSelection(index);
    }

    public int length() {
        return mEditText.length();
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface OnTextChangeListener {
        void onChange(String currMsg);
    }
}
