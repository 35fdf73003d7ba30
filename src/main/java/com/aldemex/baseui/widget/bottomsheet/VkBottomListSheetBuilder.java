/*
 * Collects bottom sheet rows, optional header and footer views and display options, then builds
 * the sheet's content as a RecyclerView backed by VkQMUIBottomSheetListAdapter. All configuration
 * sits in fields that are read only when QMUIBottomSheet calls onCreateContentView, so setters
 * must run before the sheet content is created. A tap on a row first moves the adapter's checked
 * index to that position, then forwards the dialog, row view, position and the item's tag to the
 * registered OnSheetItemClickListener. Rows live in this class's own list rather than the
 * superclass's.
 */
package com.aldemex.baseui.widget.bottomsheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemDecoration;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout;

import java.util.ArrayList;
import java.util.List;

public class VkBottomListSheetBuilder extends QMUIBottomSheet.BottomListSheetBuilder {
    private OnSheetItemClickListener mOnSheetItemClickListener;
    private boolean mGravityCenter = false;
    private List<View> mContentHeaderViews;
    private List<View> mContentFooterViews;
    /**
     * Rows in insertion order; duplicates are kept, and onCreateContentView hands this list to the
     * adapter.
     */
    private List<VKQMUIBottomSheetListItemModel> mItems = new ArrayList();
    /**
     * Defaults to 0; it is both passed to the adapter and used to compute the initial scroll
     * position.
     */
    private int mCheckedIndex;
    private boolean mNeedRightMark = false;

    public VkBottomListSheetBuilder(Context context) {
        super(context);
    }

    /**
     * Keeps its own copy of the flag because this private field, not the superclass's, is what
     * onCreateContentView reads.
     */
    public VkBottomListSheetBuilder(Context context, boolean needRightMark) {
        super(context, needRightMark);
        this.mNeedRightMark = needRightMark;
    }

    public VkBottomListSheetBuilder setCheckedIndex(int checkedIndex) {
        this.mCheckedIndex = checkedIndex;
        return this;
    }

    public VkBottomListSheetBuilder setNeedRightMark(boolean needRightMark) {
        this.mNeedRightMark = needRightMark;
        return this;
    }

    public VkBottomListSheetBuilder setGravityCenter(boolean gravityCenter) {
        this.mGravityCenter = gravityCenter;
        return this;
    }

    public VkBottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener onSheetItemClickListener) {
        this.mOnSheetItemClickListener = onSheetItemClickListener;
        return this;
    }

    public VkBottomListSheetBuilder addItem(VKQMUIBottomSheetListItemModel model) {
        this.mItems.add(model);
        return this;
    }

    /**
     * The text doubles as the tag, so two rows with the same text report the same tag; the
     * position given to the click callback still tells them apart.
     */
    public VkBottomListSheetBuilder addItem(String text) {
        this.mItems.add(new VKQMUIBottomSheetListItemModel(text, text));
        return this;
    }

    /**
     * Mixes a Drawable for the normal image with a resource id for the selected image; the text is
     * again used as the tag.
     */
    public VkBottomListSheetBuilder addItem(Drawable imageRes,int selectImageRes, String text) {
        this.mItems.add(new VKQMUIBottomSheetListItemModel(text, text).image(imageRes).selectImage(selectImageRes));
        return this;
    }

    public VkBottomListSheetBuilder addItem(String text, String tag) {
        this.mItems.add(new VKQMUIBottomSheetListItemModel(text, tag));
        return this;
    }

    public VkBottomListSheetBuilder addItem(int imageRes,int selectImageRes, String text, String tag) {
        this.mItems.add(new VKQMUIBottomSheetListItemModel(text, tag).image(imageRes).selectImage(selectImageRes));
        return this;
    }

    public VkBottomListSheetBuilder addItem(int imageRes,int selectImageRes, String text, String tag, boolean hasRedPoint) {
        this.mItems.add(new VKQMUIBottomSheetListItemModel(text, tag).image(imageRes).redPoint(hasRedPoint).selectImage(selectImageRes));
        return this;
    }

    /**
     * Unlike the other overloads, the text may be any CharSequence, such as styled text.
     */
    public VkBottomListSheetBuilder addItem(int imageRes, int selectImageRes, CharSequence text, String tag, boolean hasRedPoint, boolean isDisabled) {
        this.mItems.add(new VKQMUIBottomSheetListItemModel(text, tag).selectImage(selectImageRes).image(imageRes).redPoint(hasRedPoint).disabled(isDisabled));
        return this;
    }

    @Deprecated
    public VkBottomListSheetBuilder addHeaderView(View view) {
        return addContentHeaderView(view);
    }

    @Override
    public VkBottomListSheetBuilder addContentHeaderView(View view) {
        // The list is created lazily, so null means no header view was ever added.
        if (mContentHeaderViews == null) {
            mContentHeaderViews = new ArrayList<>();
        }
        mContentHeaderViews.add(view);
        return this;
    }

    @Override
    public VkBottomListSheetBuilder addContentFooterView(View view) {
        if (mContentFooterViews == null) {
            mContentFooterViews = new ArrayList<>();
        }
        mContentFooterViews.add(view);
        return this;
    }

    @Override
    protected View onCreateContentView(final QMUIBottomSheet dialog, QMUIBottomSheetRootLayout rootLayout, Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Both flags are read at this point, so later changes do not affect content already built.
        final VkQMUIBottomSheetListAdapter adapter = new VkQMUIBottomSheetListAdapter(mNeedRightMark, mGravityCenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Each row fills the width.
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        adapter.setOnItemClickListener(new VkQMUIBottomSheetListAdapter.OnItemClickListener() {
            public void onClick(VkQMUIBottomSheetListAdapter.VH vh, int position, VKQMUIBottomSheetListItemModel item) {
                // The checked index moves before the listener runs, and it moves even when no
                // listener is set.
                adapter.setCheckedIndex(position);
                if (mOnSheetItemClickListener != null) {
                    mOnSheetItemClickListener.onClick(dialog, vh.itemView, position, item.tag);
                }

            }
        });
        recyclerView.addItemDecoration(new QMUIBottomSheetListItemDecoration(context));
        LinearLayout headerLayout = null;
        if (mContentHeaderViews != null && mContentHeaderViews.size() > 0) {
            headerLayout = new LinearLayout(context);
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            for (View headerView : mContentHeaderViews) {
                // A view can have only one parent, so a header still attached, for example from an
                // earlier build of this sheet, is detached first; adding it while attached would
                // throw IllegalStateException.
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                headerLayout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }
        LinearLayout footerLayout = null;
        if (mContentFooterViews != null && mContentFooterViews.size() > 0) {
            footerLayout = new LinearLayout(context);
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            for (View footerView : mContentFooterViews) {
                // Same detach step as for the header views.
                if (footerView.getParent() != null) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                footerLayout.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Either layout may be null when no views of that kind were added.
        adapter.setData(headerLayout, footerLayout, mItems);
        adapter.setCheckedIndex(mCheckedIndex);
        // the header occupies the first adapter position
        recyclerView.scrollToPosition(mCheckedIndex + (headerLayout == null ? 0 : 1));
        return recyclerView;
    }
}
