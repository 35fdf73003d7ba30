// Stand-in for BRVAH 3.x's BaseNodeAdapter: a tree of nodes shown as a flat list, each node type bound by its provider, expanded nodes followed by their children.
package com.chad.library.adapter.base;

import android.util.SparseArray;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseNodeAdapter extends BaseQuickAdapter<BaseNode, BaseViewHolder> {
    private final SparseArray<BaseNodeProvider> providers = new SparseArray<>();

    public BaseNodeAdapter() {
        super(0, null);
    }

    protected abstract int getItemType(List<? extends BaseNode> data, int position);

    public void addNodeProvider(BaseNodeProvider provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    public void addFullSpanNodeProvider(BaseNodeProvider provider) {
        // The library gives this provider's rows the full width of a grid; this stub adds it as a
        // plain provider.
        addNodeProvider(provider);
    }

    @Override
    public void setNewInstance(List<BaseNode> data) {
        super.setNewInstance(flatData(data == null ? new ArrayList<>() : data));
    }

    @Override
    public void setList(Collection<? extends BaseNode> list) {
        super.setList(flatData(list == null ? new ArrayList<>() : list));
    }

    private static List<BaseNode> flatData(Collection<? extends BaseNode> list) {
        List<BaseNode> flat = new ArrayList<>();
        for (BaseNode node : list) {
            flat.add(node);
            // Children are listed here only under an expanded BaseExpandNode; the library also
            // always lists the children of any other BaseNode.
            if (node instanceof BaseExpandNode && ((BaseExpandNode) node).isExpanded() && node.getChildNode() != null) {
                flat.addAll(flatData(node.getChildNode()));
            }
        }
        return flat;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        BaseNodeProvider provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("ViewType: " + viewType + " no such provider found，please use addNodeProvider()");
        }
        return provider.getLayoutId();
    }

    @Override
    protected void bindViewClickListener(BaseViewHolder holder) {
        super.bindViewClickListener(holder);
        // The view type is known only once the holder is bound, so the provider is found at the click.
        holder.itemView.setOnClickListener(v -> {
            BaseNodeProvider provider = providers.get(holder.getItemViewType());
            int position = holder.getAdapterPosition() - getHeaderLayoutCount();
            if (provider != null && position >= 0 && position < getData().size()) {
                provider.onClick(holder, v, getData().get(position), position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseNode item) {
        BaseNodeProvider provider = providers.get(holder.getItemViewType());
        if (provider != null) {
            provider.convert(holder, item);
        }
    }

    @Override
    public int expand(int position, boolean animate) {
        // The animate flag is ignored and the whole list is redrawn; when animate is true, the
        // library notifies only the changed range.
        int dataPosition = position - getHeaderLayoutCount();
        BaseNode node = getItem(dataPosition);
        if (!(node instanceof BaseExpandNode) || ((BaseExpandNode) node).isExpanded()) {
            return 0;
        }
        ((BaseExpandNode) node).setExpanded(true);
        List<BaseNode> children = node.getChildNode() == null ? new ArrayList<>() : flatData(node.getChildNode());
        getData().addAll(dataPosition + 1, children);
        notifyDataSetChanged();
        return children.size();
    }

    @Override
    public int collapse(int position, boolean animate) {
        int dataPosition = position - getHeaderLayoutCount();
        BaseNode node = getItem(dataPosition);
        if (!(node instanceof BaseExpandNode) || !((BaseExpandNode) node).isExpanded()) {
            return 0;
        }
        int count = node.getChildNode() == null ? 0 : flatData(node.getChildNode()).size();
        for (int i = 0; i < count; i++) {
            getData().remove(dataPosition + 1);
        }
        ((BaseExpandNode) node).setExpanded(false);
        notifyDataSetChanged();
        return count;
    }
}
