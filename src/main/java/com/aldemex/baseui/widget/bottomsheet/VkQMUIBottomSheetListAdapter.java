/*
 * Adapter positions are mapped to rows: position 0 is the header when one is set, the last
 * position is the footer when one is set, and everything between is an item. An item's index is
 * its position minus one if there is a header. setData and setCheckedIndex replace the state and
 * redraw every row. Item rows are ItemViews built in code; header and footer views are used as
 * given and never bound.
 */
package com.aldemex.baseui.widget.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.libvanke.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a VkBottomListSheetBuilder sheet: an optional header, the items, an optional footer.
 * An item shows its image (its select image when checked), its text, a red point, and a check mark
 * on the checked item when the sheet wants one.
 */
public class VkQMUIBottomSheetListAdapter extends RecyclerView.Adapter<VkQMUIBottomSheetListAdapter.VH> {
    /**
     * View types that keep header and footer holders apart from item holders.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    /**
     * Both flags are fixed at construction and read by every ItemView.
     */
    private final boolean mNeedMark;
    private final boolean mGravityCenter;
    private View mHeaderView;
    private View mFooterView;
    private final List<VKQMUIBottomSheetListItemModel> mData = new ArrayList<>();
    /**
     * -1 means no item is checked, because no item index is negative.
     */
    private int mCheckedIndex = -1;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(VH vh, int position, VKQMUIBottomSheetListItemModel item);
    }

    public VkQMUIBottomSheetListAdapter(boolean needMark, boolean gravityCenter) {
        mNeedMark = needMark;
        mGravityCenter = gravityCenter;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list have no
     * effect; a null list gives no items.
     */
    public void setData(View headerView, View footerView, List<VKQMUIBottomSheetListItemModel> data) {
        mHeaderView = headerView;
        mFooterView = footerView;
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The checked item, counted among the items only.
     */
    public void setCheckedIndex(int checkedIndex) {
        // With a header, item index 2 is drawn at adapter position 3.
        mCheckedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // With a header, a footer and no items the count is 2: position 0 is the header and
        // position 1 the footer.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mHeaderView != null ? 1 : 0) + (mFooterView != null ? 1 : 0);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view itself becomes the holder's view; it is never bound.
            return new VH(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            return new VH(mFooterView);
        }
        final VH vh = new VH(new ItemView(parent.getContext()));
        vh.itemView.setOnClickListener(v -> {
            // Reads the position at tap time, so rows moved since binding report their current
            // index. NO_POSITION and the header give a negative index, which the range test below
            // filters out.
            int index = vh.getAdapterPosition() - (mHeaderView != null ? 1 : 0);
            if (mOnItemClickListener != null && index >= 0 && index < mData.size()) {
                mOnItemClickListener.onClick(vh, index, mData.get(index));
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Header and footer holders are not ItemViews, so they are skipped.
        if (holder.itemView instanceof ItemView) {
            // The same mapping as the click handler, so the checked test compares item indexes on
            // both sides.
            int index = position - (mHeaderView != null ? 1 : 0);
            ((ItemView) holder.itemView).render(mData.get(index), index == mCheckedIndex);
        }
    }

    public static class VH extends RecyclerView.ViewHolder {
        public VH(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class ItemView extends LinearLayout {
        private final ImageView mImage;
        private final TextView mText;
        private final View mRedPoint;
        private final TextView mMark;

        ItemView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // The gravity flag decides whether the row's content sits in the centre or starts at
            // the left edge.
            setGravity(Gravity.CENTER_VERTICAL | (mGravityCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START));
            int padding = DisplayUtil.dp2px(context, 16f);
            setPadding(padding, 0, padding, 0);
            // Every item row is 56 dp tall and as wide as the list.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 56f)));

            mImage = new ImageView(context);
            LayoutParams imageParams = new LayoutParams(DisplayUtil.dp2px(context, 22f), DisplayUtil.dp2px(context, 22f));
            imageParams.rightMargin = DisplayUtil.dp2px(context, 12f);
            addView(mImage, imageParams);

            mText = new TextView(context);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mText.setTextColor(Color.parseColor("#222A37"));
            mText.setSingleLine();
            // When centred, the text wraps its content; otherwise it takes all spare width with
            // weight 1, which pushes the red point and mark to the right end.
            addView(mText, new LayoutParams(mGravityCenter ? LayoutParams.WRAP_CONTENT : 0,
                    LayoutParams.WRAP_CONTENT, mGravityCenter ? 0 : 1));

            mRedPoint = new View(context);
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            point.setColor(Color.parseColor("#F5222D"));
            mRedPoint.setBackground(point);
            LayoutParams pointParams = new LayoutParams(DisplayUtil.dp2px(context, 6f), DisplayUtil.dp2px(context, 6f));
            pointParams.leftMargin = DisplayUtil.dp2px(context, 4f);
            addView(mRedPoint, pointParams);

            mMark = new TextView(context);
            mMark.setText("\u2713");
            mMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mMark.setTextColor(Color.parseColor("#2E7CF6"));
            LayoutParams markParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            markParams.leftMargin = DisplayUtil.dp2px(context, 8f);
            addView(mMark, markParams);
        }

        void render(VKQMUIBottomSheetListItemModel item, boolean checked) {
            mText.setText(item.text);
            if (item.typeface != null) {
                mText.setTypeface(item.typeface);
            }
            // A checked item shows its select image when it has one, and a drawable wins over a
            // resource id. A checked item with no select image falls back to its normal image.
            if (checked && (item.selectImage != null || item.selectImageRes != 0)) {
                if (item.selectImage != null) {
                    mImage.setImageDrawable(item.selectImage);
                } else {
                    mImage.setImageResource(item.selectImageRes);
                }
                mImage.setVisibility(VISIBLE);
            } else if (item.image != null || item.imageRes != 0) {
                if (item.image != null) {
                    mImage.setImageDrawable(item.image);
                } else {
                    mImage.setImageResource(item.imageRes);
                }
                mImage.setVisibility(VISIBLE);
            } else {
                // Rows with no image at all hide the image view, so their text starts at the
                // padding.
                mImage.setVisibility(GONE);
            }
            mRedPoint.setVisibility(item.hasRedPoint ? VISIBLE : GONE);
            // The mark shows only when the sheet asked for marks and this item is the checked one.
            mMark.setVisibility(mNeedMark && checked ? VISIBLE : GONE);
            setEnabled(!item.isDisabled);
            // Disabled items are drawn at half opacity so they look unavailable.
            setAlpha(item.isDisabled ? 0.5f : 1f);
        }
    }
}
