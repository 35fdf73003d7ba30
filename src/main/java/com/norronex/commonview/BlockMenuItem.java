/*
 * Horizontal LinearLayout that inflates block_menu_item into itself and exposes its title, extend
 * text, arrow and dot through setters. The title and extend text are read once in the constructor,
 * from android:text and android:hint; after that they change only through the setters.
 */
package com.norronex.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.wyguide.R;

/**
 * Menu row: the title on the left, a red dot beside it, the extend text on the right and an arrow
 * at the end. The title comes from android:text, the extend text from android:hint.
 */
public class BlockMenuItem extends LinearLayout {

    private TextView textTv;
    private TextView extendTv;
    private ImageView arrowIv;
    private View dotView;
    private int defaultExtendColor;

    public BlockMenuItem(Context context) {
        this(context, null);
    }

    public BlockMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Minimum height comes from a dimension resource; the row has 15dp of horizontal padding
        // and none vertically.
        setMinimumHeight((int) getResources().getDimension(R.dimen.menu_field_height));
        int padding = DisplayUtil.dp2px(15);
        setPadding(padding, 0, padding, 0);
        // Inflating with this view as the root attaches the layout's views directly, so the
        // findViewById calls below search this row.
        LayoutInflater.from(context).inflate(R.layout.block_menu_item, this);
        textTv = findViewById(R.id.block_menu_text);
        extendTv = findViewById(R.id.block_menu_extend);
        arrowIv = findViewById(R.id.block_menu_arrow);
        dotView = findViewById(R.id.block_menu_dot);
        // Stored so that setDefaultExtendText can restore the colour after setExtendTextColor has
        // changed it.
        defaultExtendColor = ContextCompat.getColor(context, R.color.greyishBrown);

        // The attribute array lists text first and hint second, so index 0 is the title and index
        // 1 the extend text; a missing attribute reads as null. recycle hands the array back to
        // the framework and must come after the reads.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        textTv.setText(a.getString(0));
        extendTv.setText(a.getString(1));
        a.recycle();
    }

    public String getText() {
        return textTv.getText().toString();
    }

    public void setText(String text) {
        textTv.setText(text);
    }

    public void setText(String text, int color) {
        textTv.setText(text);
        textTv.setTextColor(color);
    }

    public void setTextColor(int color) {
        textTv.setTextColor(color);
    }

    public String getExtendText() {
        return extendTv.getText().toString();
    }

    public void setExtendText(String text) {
        extendTv.setText(text);
    }

    /**
     * Sets the extend text back in its default colour.
     */
    public void setDefaultExtendText(String text) {
        extendTv.setTextColor(defaultExtendColor);
        extendTv.setText(text);
    }

    public void setExtendTextColor(int color) {
        extendTv.setTextColor(color);
    }

    public void setExtendIconGone() {
        arrowIv.setVisibility(GONE);
    }

    public void setExtendIconVisible() {
        arrowIv.setVisibility(VISIBLE);
    }

    /**
     * An editable row shows its arrow and takes clicks; a read-only one does neither.
     */
    public void setEditable(boolean editable) {
        // Only the arrow and clickability change; the extend text and any click listener stay as
        // they are.
        arrowIv.setVisibility(editable ? VISIBLE : GONE);
        setClickable(editable);
    }

    public void updateDot(boolean show) {
        // Hidden with GONE, so the dot takes no space when it is off.
        dotView.setVisibility(show ? VISIBLE : GONE);
    }
}
