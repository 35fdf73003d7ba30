// Stand-in for RongCloud IMKit's ConversationListAdapter: the rows of the conversation list, each drawn by the first provider that takes it.
package io.rong.imkit.conversationlist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected List<BaseUiConversation> mDataList = new ArrayList<>();
    private final List<BaseConversationProvider> providers = new ArrayList<>();
    private IViewProviderListener<BaseUiConversation> listener;

    public ConversationListAdapter() {
        providers.addAll(RongIM.getConversationTemplates());
        providers.add(new PrivateConversationProvider());
        providers.add(new BaseConversationProvider());
    }

    public void setItemClickListener(IViewProviderListener<BaseUiConversation> listener) {
        this.listener = listener;
    }

    public void setDataCollection(List<BaseUiConversation> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    public List<BaseUiConversation> getData() {
        return mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(mDataList.get(position))) return i;
        }
        return providers.size() - 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return providers.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        providers.get(getItemViewType(position)).bindViewHolder(holder, mDataList.get(position), position, mDataList, listener);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
