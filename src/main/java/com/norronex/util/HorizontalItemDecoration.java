/*
 * Spaces the items of a horizontal RecyclerView. The first item gets mLeft on its left and every
 * other item gets mSpace; the last item gets mRight on its right. The dp values are converted to
 * pixels once, in the constructor.
 */
package com.norronex.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal list, in dp: space between items, left before the first, right after
 * the last.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mLeft;
    private final int mRight;

    public HorizontalItemDecoration(int spaceDp, int leftDp, int rightDp, Context context) {
        mSpace = DensityUtil.dip2px(context, spaceDp);
        mLeft = DensityUtil.dip2px(context, leftDp);
        mRight = DensityUtil.dip2px(context, rightDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Without an adapter the count is 0, so no position equals count - 1 and no item gets
        // mRight.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With three items, the left offsets are left, space, space and the right offsets are 0,
        // 0, right; a single item gets both left and right.
        outRect.left = position == 0 ? mLeft : mSpace;
        outRect.right = position == count - 1 ? mRight : 0;
    }
}
