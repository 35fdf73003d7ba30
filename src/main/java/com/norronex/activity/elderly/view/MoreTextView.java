/*
 * Compound view that shows a title with an optional styled tag in front and cuts the text to a
 * fixed line count, ending it with a symbol while a separate "more" label is shown. The text is
 * set while the title is invisible. A posted runnable then measures the finished layout, trims the
 * builder and shows the result, so the truncation state is known only after that runnable has run.
 */
package com.norronex.activity.elderly.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.aldemex.wyguide.R;

public class MoreTextView extends FrameLayout {

    private final TextView tvTitle;
    private final TextView tvMore;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_elderly_more_text, this);

        tvTitle = findViewById(com.aldemex.baseui.R.id.tvTitle);
        tvMore = findViewById(R.id.tvMore);

        tvMore.setVisibility(GONE);
    }

    public void setTextWithTag(String title, String tag) {
        setTextWithTag(title, tag, 3, "...", "更多");
    }

    public void setTextWithTag(String title, String tag, int moreLine, String moreSymbol, String moreString) {

        // The label is hidden on every call so that state from an earlier text does not carry
        // over; an empty title returns at once and leaves the old title text in place.
        tvMore.setVisibility(GONE);
        if (TextUtils.isEmpty(title)) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(tag)) {

            builder.append(tag);
            // The span covers exactly the tag characters, from builder.length() - tag.length() up
            // to builder.length(), so the space appended after it and the title stay unstyled.
            builder.setSpan(new TagSpan(AppInstance.getInstance().getApplicationContext()), builder.length() - tag.length(), builder.length() - tag.length() + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        builder.append(title);

        // INVISIBLE still lays the text out, so the line count can be measured without briefly
        // showing the untruncated text.
        tvTitle.setVisibility(View.INVISIBLE);
        tvTitle.setText(builder);

        // Posting defers the check until after layout, when getLineCount and getLayout reflect the
        // new text.
        tvTitle.post(() -> {

            if (tvTitle.getLineCount() > 3) {

                int endPos = -1;
                try {
                    // getLineEnd gives the offset just past that line, so subtracting 1 gives its
                    // last character; if this throws, endPos stays -1 and the text is not cut.
                    endPos = tvTitle.getLayout().getLineEnd(moreLine - 1) - 1;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (endPos > 0 && endPos < builder.length()) {

                    float moreWidth = tvTitle.getPaint().measureText(moreSymbol + moreString);
                    int truncatePos = 0;
                    // Walks back from endPos until the tail is wider than symbol plus label; for
                    // example, if "...更多" measures 40px, it stops at the first i where characters
                    // i..endPos exceed 40px.
                    for (int i = endPos; i >= 0; i--) {
                        CharSequence subString = builder.subSequence(i, endPos + 1);
                        float textWidth = tvTitle.getPaint().measureText(subString.toString());
                        if (textWidth > moreWidth) {
                            truncatePos = i;
                            break;
                        }
                    }

                    // Everything from truncatePos to the end is swapped for the symbol, which
                    // frees enough width on the last kept line for the symbol and the label.
                    builder.replace(truncatePos, builder.length(), moreSymbol);
                    tvMore.setVisibility(VISIBLE);
                    tvMore.setText(moreString);
                } else {
                    tvMore.setVisibility(GONE);
                }

                tvTitle.setText(builder);

                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * This reflects the last completed measurement, so it reads false until the posted check has
     * run and found more than three lines.
     */
    public boolean isTextMoreThan3Lines() {
        return tvMore.getVisibility() == VISIBLE;
    }

    public void boldText() {
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

}
