/*
 * Spaces RecyclerView items along one axis. RecyclerView calls getItemOffsets for each child, and
 * the child's adapter position decides which edges get start, space or end. Items after the first
 * only get their trailing edge, right or bottom, set.
 */
package com.norronex.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * recyclerview item 分割线
 *
 * @param space item 之间的间距
 * @param start 首个 item 前的间距
 * @param end 默认分割线尾部间距
 */
class SpaceItemDecoration(
    val space: Int,
    val start: Int = space,
    val end: Int = space,
    val orientation: Int = HORIZONTAL,
) : RecyclerView.ItemDecoration() {
    companion object {
        const val HORIZONTAL = 0 //水平
        const val VERTICAL = 1 //垂直
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter itemCount is 0, so the last-item test compares against -1 and never
        // matches.
        val itemCount = parent.adapter?.itemCount ?: 0
        // Any orientation other than the two constants leaves outRect untouched.
        when (orientation) {
            HORIZONTAL -> {
                // With a single item, position 0 is also the last, but this branch wins, so end is
                // not applied.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = start
                    outRect.right = space
                } else if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    // The last item gets only end after it; the gap before it comes from the
                    // previous item's trailing space.
                    outRect.right = end
                } else {
                    outRect.right = space
                }

            }
            VERTICAL -> {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = start
                    outRect.bottom = space
                } else if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    outRect.bottom = end
                } else {
                    outRect.bottom = space
                }
            }
        }
    }
}
