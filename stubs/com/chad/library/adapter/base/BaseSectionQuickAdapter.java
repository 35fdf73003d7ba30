// Stand-in for BRVAH's BaseSectionQuickAdapter: header rows and item rows, each with its layout (2.x SectionEntity or 3.x JSectionEntity items).
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T, VH extends com.chad.library.adapter.base.viewholder.BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    public static final int SECTION_HEADER_VIEW = 0x00000444;

    private final int firstLayout;
    private int secondLayout;
    private boolean legacyItems;

    /**
     * 3.x items (JSectionEntity) take the header layout first and the item layout second; 2.x items
     * (SectionEntity) take the item layout first and the header layout second.
     */
    public BaseSectionQuickAdapter(int firstLayoutResId, int secondLayoutResId, List<T> data) {
        super(0, data);
        this.firstLayout = firstLayoutResId;
        this.secondLayout = secondLayoutResId;
    }

    /** 3.x: the header layout; setNormalLayout gives the item layout. */
    public BaseSectionQuickAdapter(int sectionHeadResId, List<T> data) {
        this(sectionHeadResId, 0, data);
    }

    public void setNormalLayout(int layoutResId) {
        secondLayout = layoutResId;
    }

    private boolean isHeader(T item) {
        if (item instanceof SectionEntity) {
            legacyItems = true;
            return ((SectionEntity<?>) item).isHeader();
        }
        return item instanceof JSectionEntity && ((JSectionEntity) item).isHeader();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return isHeader(getData().get(position)) ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        boolean header = viewType == SECTION_HEADER_VIEW;
        return header == legacyItems ? secondLayout : firstLayout;
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            T item = getItem(position - getHeaderLayoutCount());
            convertHeader(holder, item);
            convertHead(holder, item);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /** 3.x: binds a header row. */
    protected void convertHeader(VH helper, T item) {
    }

    /** 2.x: binds a header row. */
    protected void convertHead(VH helper, T item) {
    }
}
