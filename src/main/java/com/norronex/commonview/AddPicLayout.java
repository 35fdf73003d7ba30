/*
 * Custom ViewGroup that shows picked picture paths as square cells in a four-column grid, followed
 * by an add cell while the count is below maxSize. refresh rebuilds every child from paths, so a
 * change to paths, delIcon or a subclass rule takes effect only once refresh runs. onMeasure sizes
 * the cells from the width, onLayout places them by index, and clicks go out by position to the
 * preview and delete listeners.
 */
package com.norronex.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.wyguide.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked pictures, four to a row, ending with an add cell while fewer than maxSize are
 * picked. A picture click asks for its preview, the add cell for the album; with a delete icon each
 * picture also reports its deletion.
 */
public class AddPicLayout extends ViewGroup {

    private static final int COLUMNS = 4;
    /**
     * An 8dp gap between cells, both across and down.
     */
    private final int spacing = DisplayUtil.dp2px(8);
    private int maxSize = 9;
    /**
     * The layout's own copy: setPaths clears it and refills it from the caller's list, so later
     * changes to the caller's list are not seen.
     */
    protected final ArrayList<String> paths = new ArrayList<>();
    protected int defImage = R.drawable.default_pic_380;
    private int delIcon;
    private OnPreviewListener onPreviewListener;
    private OnDelListener onDelListener;

    public AddPicLayout(Context context) {
        this(context, null);
    }

    public AddPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the first state, which with no paths is the add cell alone.
        refresh();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setOnPreviewListener(OnPreviewListener onPreviewListener) {
        this.onPreviewListener = onPreviewListener;
    }

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }

    public void setPaths(ArrayList<String> paths) {
        setPaths(paths, 0, getContext());
    }

    /**
     * Shows the paths, each with the given delete icon (0 for none).
     */
    public void setPaths(ArrayList<String> paths, int delIcon, Context context) {
        // Stored before refresh, which reads it for every picture cell.
        this.delIcon = delIcon;
        this.paths.clear();
        if (paths != null) {
            this.paths.addAll(paths);
        }
        refresh();
    }

    protected boolean showAdd() {
        return paths.size() < maxSize;
    }

    /**
     * Whether the preview may delete the picture.
     */
    protected boolean previewDeletable() {
        return true;
    }

    protected void refresh() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < paths.size(); i++) {
            // Each cell captures its own index. Because refresh rebuilds every cell after any
            // change, the index matches the list on show.
            final int position = i;
            View cell = inflater.inflate(R.layout.add_pic_item, this, false);
            ImageView picIv = cell.findViewById(R.id.pic_iv);
            // The default image serves both while loading and when loading fails.
            Glide.with(getContext()).load(paths.get(i)).placeholder(defImage).error(defImage).into(picIv);
            picIv.setOnClickListener(v -> {
                if (onPreviewListener != null) {
                    onPreviewListener.onPreview(position, previewDeletable());
                }
            });
            // A delIcon of 0 leaves the cell's delete view exactly as it was inflated.
            if (delIcon != 0) {
                ImageView delIv = cell.findViewById(R.id.del_iv);
                delIv.setImageResource(delIcon);
                delIv.setVisibility(VISIBLE);
                delIv.setOnClickListener(v -> {
                    if (onDelListener != null) {
                        onDelListener.onDel(position);
                    }
                });
            }
            addView(cell);
        }
        // With maxSize 9 and nine paths there is no add cell; with eight, the add cell is the
        // ninth child.
        if (showAdd()) {
            View cell = inflater.inflate(R.layout.add_pic_item, this, false);
            ImageView picIv = cell.findViewById(R.id.pic_iv);
            picIv.setImageResource(R.drawable.addpic_big_normal_85);
            picIv.setOnClickListener(v -> {
                if (onPreviewListener != null) {
                    onPreviewListener.onPick();
                }
            });
            addView(cell);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cell side is the width minus padding and three gaps, divided by four. For example, 400px
        // wide with no padding and 8dp equal to 24px gives (400 - 72) / 4 = 82. A negative result
        // becomes 0.
        int size = (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(size, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The row count rounds up: nine children give 3 rows and five give 2.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // Height ignores the height spec: it is rows of cells plus the gaps between rows. For
        // example, 3 rows of 82 with two gaps of 24 gives 294, plus padding.
        int height = getPaddingTop() + getPaddingBottom() + rows * size + Math.max(rows - 1, 0) * spacing;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child was measured to the same square, so one child's width gives the cell
            // size.
            int size = child.getMeasuredWidth();
            // The column comes from i % 4 and the row from i / 4, so the sixth child (i = 5) goes
            // to column 1, row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (size + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (size + spacing);
            child.layout(left, top, left + size, top + size);
        }
    }
}
