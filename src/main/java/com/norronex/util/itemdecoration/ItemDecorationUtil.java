/*
 * Builds RecyclerView dividers from a few shared builder settings. Most factories make a
 * horizontal divider. Its colour and thickness come either from the default divide_color and
 * divide_height resources, or from a caller colour resource with a thickness given in dp or as a
 * dimension resource. Factories then toggle the top and last dividers, set side margins or hide
 * one position. One factory builds a vertical divider, and one builds a grid divider drawn with a
 * single drawable.
 */
package com.norronex.util.itemdecoration;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.baseui.R;
import com.aldemex.libvanke.util.DisplayUtil;

public class ItemDecorationUtil {
    /**
     * The default divider uses divide_color at divide_height and leaves the top and last dividers
     * at the builder's own settings.
     */
    public static RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.divide_color))
                .sizeResId(R.dimen.divide_height).build();
    }

    /**
     * Same as the default, with the top and last dividers set explicitly.
     */
    public static RecyclerView.ItemDecoration getItemDecoration(Context context, boolean isTopShow, boolean isLastShow) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.divide_color))
                .sizeResId(R.dimen.divide_height).showTopDivider(isTopShow)
                .showLastDivider(isLastShow).build();
    }

    /**
     * dp is converted to pixels with DisplayUtil.dp2px for the context's display. For example, 0.5
     * dp on a density-2 screen gives about 1 px. The divider after the last item is always shown.
     */
    public static RecyclerView.ItemDecoration getItemDecoration(Context context, int resourceId, float dp) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, resourceId))
                .size(DisplayUtil.dp2px(context, dp)).showLastDivider().build();
    }

    /**
     * Same as the overload above, with the top divider also set by topDivider.
     */
    public static RecyclerView.ItemDecoration getItemDecoration(Context context, int resourceId, float dp, boolean topDivider) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, resourceId))
                .size(DisplayUtil.dp2px(context, dp)).showLastDivider()
                .showTopDivider(topDivider).build();
    }

    /**
     * Unlike the two dp overloads above, this one does not force the last divider; the caller
     * decides it.
     */
    public static RecyclerView.ItemDecoration getItemDecoration(Context context, int resourceId, float dp, final boolean top, boolean last) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, resourceId))
                .size(DisplayUtil.dp2px(context, dp)).showTopDivider(top)
                .showLastDivider(last).build();
    }

    /**
     * Here dpId is a dimension resource id read through sizeResId, not a dp count.
     */
    public static RecyclerView.ItemDecoration getItemDecorationWithRes(Context context, int resourceId, int dpId) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, resourceId))
                .sizeResId(dpId).build();
    }

    public static RecyclerView.ItemDecoration getItemDecorationWithRes(Context context, int resourceId, int dpId, boolean topDivider) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .showTopDivider(topDivider)
                .color(ContextCompat.getColor(context, resourceId))
                .sizeResId(dpId).build();
    }

    /**
     * Here dpId is passed to dp2px as a dp count; it is not resolved as a resource id.
     */
    public static RecyclerView.ItemDecoration getVerticalItemDecoration(Context context, int resourceId, int dpId) {
        return new VerticalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, resourceId))
                .size(DisplayUtil.dp2px(context, dpId)).build();
    }

    public static RecyclerView.ItemDecoration getGridItemDecoration(Context context){
        GridDividerItemDecoration gridDividerItemDecoration=new GridDividerItemDecoration(context,1);
        // The same drawable is used for both the vertical and the horizontal divider, so grid
        // lines match in both directions.
        Drawable gridGray= ContextCompat.getDrawable(context, com.aldemex.wyguide.R.drawable.bg_grid_itemdecoration);
        gridDividerItemDecoration.setVerticalDivider(gridGray);
        gridDividerItemDecoration.setHorizontalDivider(gridGray);
        return gridDividerItemDecoration;
    }

    /**
     * dp is converted to pixels and passed as the first margin argument, with 0 as the second. The
     * right-margin variant below swaps the two.
     */
    public static RecyclerView.ItemDecoration getItemDecorationLeftMargin(Context context, int dp){
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.divide_color))
                .sizeResId(R.dimen.divide_height)
                .margin(DisplayUtil.dp2px(context, dp),0).build();
    }

    public static RecyclerView.ItemDecoration getItemDecorationRightMargin(Context context, int dp){
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.divide_color))
                .sizeResId(R.dimen.divide_height)
                .margin(0, DisplayUtil.dp2px(context, dp)).build();
    }

    public static RecyclerView.ItemDecoration getItemDecorationLeftMarginBesidePosition(Context context, int dp, int position){
        // Copied to a separate final local because the callback's own position parameter shadows
        // the method parameter of the same name.
        final int noLinePosition = position;
        return new HorizontalDividerItemDecoration.Builder(context)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // Hides the divider only at that one position; every other position keeps
                        // its divider.
                        return position == noLinePosition;
                    }
                })
                .color(ContextCompat.getColor(context, R.color.divide_color))
                .sizeResId(R.dimen.divide_height)
                .margin(DisplayUtil.dp2px(context, dp),0).build();
    }
}
