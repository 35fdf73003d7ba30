// Stand-in for StickyItemDecoration's DividerHelper: draws a divider along the bottom of a row.
package com.oubowu.stickyitemdecoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerHelper {
    public static void drawBottomAlignItem(Canvas c, Drawable divider, View child, RecyclerView.LayoutParams params) {
        if (divider == null) {
            return;
        }
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight() + params.rightMargin;
        int top = child.getBottom() + params.bottomMargin;
        divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
        divider.draw(c);
    }
}
