// Stand-in for BRVAH's BaseQuickAdapter (the 2.x and 3.x calls in one class): binds a list of items to rows inflated from a layout id, with header, footer, empty and load-more rows.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends com.chad.library.adapter.base.viewholder.BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int ALPHAIN = 0x00000001;
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    /** 2.x: set when the adapter is attached or creates its first row. */
    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private int pendingEmptyLayoutId;
    private RecyclerView recyclerView;

    private com.chad.library.adapter.base.listener.OnItemClickListener onItemClickListener;
    private com.chad.library.adapter.base.listener.OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    private boolean animationEnable;
    private BaseAnimation adapterAnimation;
    private int lastAnimatedPosition = -1;

    private BaseLoadMoreModule loadMoreModule;
    private boolean headerWithEmptyEnable;

    /** 2.x: a click on a row. */
    public interface OnItemClickListener extends com.chad.library.adapter.base.listener.OnItemClickListener {
    }

    /** 2.x: a click on a child view registered with BaseViewHolder.addOnClickListener. */
    public interface OnItemChildClickListener extends com.chad.library.adapter.base.listener.OnItemChildClickListener {
    }

    /** 2.x: asks for the next page; it is an OnLoadMoreListener too. */
    public interface RequestLoadMoreListener extends OnLoadMoreListener {
        void onLoadMoreRequested();

        @Override
        default void onLoadMore() {
            onLoadMoreRequested();
        }
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(VH holder, T item);

    /** Binds a partial update (notifyItemChanged with a payload); by default nothing. */
    protected void convert(VH holder, T item, List<Object> payloads) {
    }

    // ---- data

    public List<T> getData() {
        return mData;
    }

    /** Replaces the list (the data property of 3.x); the caller notifies. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    /**
     * Out of range gives null here, as in 2.x; in 3.x getItem throws, and getItemOrNull is the
     * form that gives null.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getItemPosition(T item) {
        return item != null ? mData.indexOf(item) : -1;
    }

    public void setNewData(List<T> data) {
        setNewInstance(data);
    }

    /**
     * The 3.x library returns at once when handed the list it already holds; this stub resets
     * load-more and redraws even then.
     */
    public void setNewInstance(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        resetAfterNewData();
    }

    public void setList(Collection<? extends T> list) {
        if (list != mData) {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
        }
        resetAfterNewData();
    }

    private void resetAfterNewData() {
        if (loadMoreModule != null) {
            loadMoreModule.reset();
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void setData(int index, T data) {
        if (index >= mData.size()) {
            return;
        }
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        removeAt(position);
    }

    public void removeAt(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    private void compatibilityDataSizeChanged(int size) {
        if (mData.size() == size) {
            notifyDataSetChanged();
        }
    }

    // ---- rows

    public Context getContext() {
        return mContext != null ? mContext : recyclerView != null ? recyclerView.getContext() : null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean hasEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private int getLoadMoreViewCount() {
        return loadMoreModule != null && loadMoreModule.hasLoadMoreView() ? 1 : 0;
    }

    /** Whether the header rows stay above the empty view. */
    public void setHeaderWithEmptyEnable(boolean enable) {
        headerWithEmptyEnable = enable;
        notifyDataSetChanged();
    }

    private int getEmptyHeaderCount() {
        return headerWithEmptyEnable ? getHeaderLayoutCount() : 0;
    }

    @Override
    public int getItemCount() {
        if (hasEmptyView()) {
            return getEmptyHeaderCount() + 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            return position < getEmptyHeaderCount() ? HEADER_VIEW : EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjPosition = position - headers;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return adjPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOAD_MORE_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout of a data row of the given type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(emptyLayout));
            case LOAD_MORE_VIEW: {
                VH holder = createBaseViewHolder(loadMoreModule.getLoadMoreView().getRootView(parent));
                loadMoreModule.bindClick(holder);
                return holder;
            }
            default: {
                VH holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
                return holder;
            }
        }
    }

    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        VH holder = null;
        for (Class<?> c = getClass(); holder == null && c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Class<?> vhClass = holderClass(c.getGenericSuperclass());
            if (vhClass != null) {
                holder = newHolder(vhClass, view);
            }
        }
        if (holder == null) {
            holder = (VH) new BaseViewHolder(view);
        }
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).adapter = this;
        }
        return holder;
    }

    private static Class<?> holderClass(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
            Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
            if (raw instanceof Class && com.chad.library.adapter.base.viewholder.BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                return (Class<?>) raw;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private VH newHolder(Class<?> vhClass, View view) {
        try {
            Constructor<?> constructor;
            if (vhClass.isMemberClass() && !Modifier.isStatic(vhClass.getModifiers())) {
                constructor = vhClass.getDeclaredConstructor(vhClass.getEnclosingClass(), View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(this, view);
            }
            constructor = vhClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (VH) constructor.newInstance(view);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (loadMoreModule != null) {
            loadMoreModule.autoLoadMore(position);
        }
        switch (holder.getItemViewType()) {
            case LOAD_MORE_VIEW:
                loadMoreModule.convert(holder);
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (payloads.isEmpty() || isFixedViewType(holder.getItemViewType())) {
            onBindViewHolder(holder, position);
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        if (pendingEmptyLayoutId != 0) {
            int id = pendingEmptyLayoutId;
            pendingEmptyLayoutId = 0;
            setEmptyView(id);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup defLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : defLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (isFixedViewType(type)) {
            if (holder.itemView.getLayoutParams() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) {
                ((androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        } else if (animationEnable && holder.getLayoutPosition() > lastAnimatedPosition) {
            BaseAnimation animation = adapterAnimation != null ? adapterAnimation : new AlphaInAnimation();
            for (Animator animator : animation.animators(holder.itemView)) {
                animator.start();
            }
            lastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    public View getViewByPosition(int position, int viewId) {
        return recyclerView == null ? null : getViewByPosition(recyclerView, position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof com.chad.library.adapter.base.viewholder.BaseViewHolder
                ? ((com.chad.library.adapter.base.viewholder.BaseViewHolder) holder).findView(viewId) : null;
    }

    // ---- clicks

    public void setOnItemClickListener(com.chad.library.adapter.base.listener.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(com.chad.library.adapter.base.listener.OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public com.chad.library.adapter.base.listener.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public com.chad.library.adapter.base.listener.OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    protected void bindViewClickListener(VH holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return position != RecyclerView.NO_POSITION && onItemLongClickListener != null
                    && onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
        });
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child != null) {
                child.setClickable(true);
                child.setOnClickListener(v -> dispatchChildClick(holder, v));
            }
        }
    }

    void dispatchChildClick(com.chad.library.adapter.base.viewholder.BaseViewHolder holder, View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            setOnItemChildClick(v, position - getHeaderLayoutCount());
        }
    }

    /** A child view of the row at position was clicked; subclasses may add to it. */
    protected void setOnItemChildClick(View v, int position) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, v, position);
        }
    }

    // ---- animation

    public void openLoadAnimation() {
        animationEnable = true;
    }

    /**
     * The type is ignored and every row fades in with AlphaInAnimation; the 2.x library picks the
     * built-in animation that matches each type, such as scale or slide.
     */
    public void openLoadAnimation(int animationType) {
        animationEnable = true;
        adapterAnimation = new AlphaInAnimation();
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    public void setAdapterAnimation(BaseAnimation animation) {
        animationEnable = true;
        adapterAnimation = animation;
    }

    // ---- header, footer, empty view

    public int addHeaderView(View view) {
        if (headerLayout == null) {
            headerLayout = newFixedLayout(view);
        }
        detach(view);
        headerLayout.addView(view);
        if (headerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return headerLayout.getChildCount() - 1;
    }

    public void removeHeaderView(View view) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        headerLayout.removeView(view);
        if (headerLayout.getChildCount() == 0) {
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        headerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public int addFooterView(View view) {
        if (footerLayout == null) {
            footerLayout = newFixedLayout(view);
        }
        detach(view);
        footerLayout.addView(view);
        if (footerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return footerLayout.getChildCount() - 1;
    }

    /** Puts this view in the footer in place of the first one. */
    public int setFooterView(View view) {
        if (getFooterLayoutCount() == 0) {
            return addFooterView(view);
        }
        footerLayout.removeViewAt(0);
        detach(view);
        footerLayout.addView(view, 0);
        notifyDataSetChanged();
        return 0;
    }

    public void removeFooterView(View view) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        footerLayout.removeView(view);
        if (footerLayout.getChildCount() == 0) {
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        footerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    private LinearLayout newFixedLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        } else if (emptyView.getLayoutParams() != null) {
            emptyLayout.getLayoutParams().height = emptyView.getLayoutParams().height;
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        if (insert || mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** Inflated into the RecyclerView; before the adapter is attached, when it is attached. */
    public void setEmptyView(int layoutResId) {
        // Before the adapter is attached, the 3.x library does nothing with a layout id here,
        // while this stub inflates it with a context it saved or keeps the id for
        // onAttachedToRecyclerView.
        if (recyclerView != null) {
            setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
        } else if (mContext != null) {
            setEmptyView(LayoutInflater.from(mContext).inflate(layoutResId, new FrameLayout(mContext), false));
        } else {
            pendingEmptyLayoutId = layoutResId;
        }
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public void removeEmptyView() {
        pendingEmptyLayoutId = 0;
        if (emptyLayout != null) {
            emptyLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /** The view set by setEmptyView, or null. */
    public View getEmptyView() {
        // The 2.x library's getEmptyView gives the FrameLayout that holds the view; this stub
        // gives the view passed to setEmptyView, and the holder is what getEmptyLayout returns.
        return emptyLayout != null && emptyLayout.getChildCount() > 0 ? emptyLayout.getChildAt(0) : null;
    }

    public FrameLayout getEmptyLayout() {
        return emptyLayout;
    }

    // ---- load more (3.x module; the 2.x calls on the adapter forward to it)

    public BaseLoadMoreModule getLoadMoreModule() {
        if (loadMoreModule == null) {
            loadMoreModule = new BaseLoadMoreModule(this);
        }
        return loadMoreModule;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        getLoadMoreModule().setOnLoadMoreListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        // The RecyclerView argument is ignored here; the 2.x library keeps it as the adapter's
        // RecyclerView when none is set yet.
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        getLoadMoreModule().setEnableLoadMore(enable);
    }

    public void loadMoreComplete() {
        getLoadMoreModule().loadMoreComplete();
    }

    public void loadMoreEnd() {
        getLoadMoreModule().loadMoreEnd();
    }

    public void loadMoreEnd(boolean gone) {
        getLoadMoreModule().loadMoreEnd(gone);
    }

    public void loadMoreFail() {
        getLoadMoreModule().loadMoreFail();
    }

    public void setPreLoadNumber(int preLoadNumber) {
        getLoadMoreModule().setPreLoadNumber(preLoadNumber);
    }

    // ---- 2.x expandable items

    public int expand(int position) {
        return expand(position, true);
    }

    /** Shows the sub-items of the IExpandable item at this adapter position under it. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        T item = getItem(position - getHeaderLayoutCount());
        if (!(item instanceof IExpandable) || ((IExpandable<?>) item).isExpanded()) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        expandable.setExpanded(true);
        // Only direct sub-items are inserted here; the 2.x library also inserts the sub-items of
        // any sub-item that is itself expanded.
        List<?> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            mData.addAll(position - getHeaderLayoutCount() + 1, (Collection<? extends T>) subItems);
        }
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    public int collapse(int position) {
        return collapse(position, true);
    }

    /** Takes the sub-items of the expanded IExpandable item at this adapter position out of the list. */
    public int collapse(int position, boolean animate) {
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || !((IExpandable<?>) item).isExpanded()) {
            return 0;
        }
        IExpandable<?> expandable = (IExpandable<?>) item;
        int count = 0;
        // Only direct sub-items are removed here; the 2.x library also collapses any expanded
        // sub-item and removes its sub-items along with it.
        if (expandable.getSubItems() != null) {
            for (Object sub : expandable.getSubItems()) {
                int index = mData.indexOf(sub);
                if (index > dataPosition) {
                    mData.remove(index);
                    count++;
                }
            }
        }
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }
}
