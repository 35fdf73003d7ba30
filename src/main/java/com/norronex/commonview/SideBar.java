/*
 * Draws the 27 index characters in equal bands down the view and turns each touch into one of
 * them. A down or move shows the letter in the optional text view and scrolls the optional list.
 * An up or cancel hides the text view again. Both targets are set from outside, and either may
 * stay null.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.aldemex.libvanke.util.DisplayUtil;

/**
 * Letter index bar beside a ListView whose adapter is a SectionIndexer (sections are the letters
 * as chars): dragging over a letter shows it in the given text view and moves the list to its
 * first row.
 */
public class SideBar extends View {

    private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView textView;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(DisplayUtil.sp2px(11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal band, and the baseline offset -(ascent + descent) / 2 centres
        // the glyph's height in its band.
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f,
                    itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch height to a band and clamps it, so a drag above or below the view still
        // picks A or #. With a height of 540, bands are 20 px, and y = 45 gives index 2, C.
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
        char letter = LETTERS[index];
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
            return true;
        }
        if (textView != null) {
            textView.setVisibility(VISIBLE);
            textView.setText(String.valueOf(letter));
        }
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            // A ListView with header or footer views wraps its adapter, so the indexer is looked
            // for inside the wrapper.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof SectionIndexer) {
                // The char is passed as its section value. A result of -1 means no row has it, and
                // the list stays where it is.
                int position = ((SectionIndexer) adapter).getPositionForSection(letter);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        }
        // Returning true on down keeps the following move and up events coming to this view.
        return true;
    }
}
