/*
 * Shows the same three-colour tag picker from color_tag_dialog at 80% of the screen width, and
 * carries a caller-supplied id through to onSetTagColor so the listener knows which row the colour
 * belongs to. The title, labels and current colour are stored and applied once in onCreate on the
 * first show. Each colour view and each button notifies the listener, if one is set, and then
 * dismisses.
 */
package com.norronex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * Picks the colour tag of one arrears row (its id set with setId): green, yellow or red reports
 * the colour with the id; the negative button ("清除标签") clears it.
 */
public class ColorTagDialog2 extends Dialog {

    /**
     * Parallel arrays: the colour at index i belongs to the view id at index i.
     */
    private static final String[] COLORS = {"#FF79D06E", "#FFFFE269", "#FFFF8880"};
    private static final int[] TAG_IDS = {R.id.tag_green, R.id.tag_yellow, R.id.tag_red};

    private String title;
    private String positive;
    private String negtive;
    private String tempTagColor;
    private String id;

    public OnClickBottomListener onClickBottomListener;

    public ColorTagDialog2(Context context) {
        super(context, R.style.commonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_tag_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(layoutParams);
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        for (int i = 0; i < COLORS.length; i++) {
            // Copied into a final local so each click lambda captures its own colour.
            final String color = COLORS[i];
            // The tick compares ignoring case, and a null current colour leaves all three
            // unticked.
            TextView tagView = findViewById(TAG_IDS[i]);
            // The current tag is ticked.
            tagView.setText(color.equalsIgnoreCase(tempTagColor) ? "✓" : "");
            tagView.setOnClickListener(view -> {
                if (onClickBottomListener != null) {
                    // The id is passed back unchanged and is null if setId was never called.
                    onClickBottomListener.onSetTagColor(color, id);
                }
                dismiss();
            });
        }
        Button positiveBn = findViewById(R.id.positive);
        Button negtiveBn = findViewById(R.id.negtive);
        // Null or empty labels fall back to the default confirm and cancel texts.
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        positiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
            dismiss();
        });
        negtiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
            dismiss();
        });
    }

    public ColorTagDialog2 setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public ColorTagDialog2 setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Set this before the dialog is shown: the tick is drawn only once, in onCreate.
     */
    public ColorTagDialog2 setTempTagColor(String tempTagColor) {
        this.tempTagColor = tempTagColor;
        return this;
    }

    /**
     * The click lambda reads this field when a colour is tapped, so it can still be changed after
     * the dialog is shown.
     */
    public ColorTagDialog2 setId(String id) {
        this.id = id;
        return this;
    }

    public ColorTagDialog2 setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public ColorTagDialog2 setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();

        void onSetTagColor(String color, String id);
    }
}
