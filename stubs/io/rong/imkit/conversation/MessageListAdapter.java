// Stand-in for RongCloud IMKit's MessageListAdapter: the rows of a chat, each drawn by the app's provider that takes its message, else by the text provider or as its type's name.
package io.rong.imkit.conversation;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int UNKNOWN = -1;
    protected final IViewProviderListener<UiMessage> mListener;
    protected List<UiMessage> mDataList = new ArrayList<>();
    private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();

    public MessageListAdapter(IViewProviderListener<UiMessage> listener) {
        mListener = listener;
        providers.addAll(RongIM.getMessageTemplates());
        // Text is the only built-in provider in this stub; IMKit also registers its own providers
        // for images, voice, files and other message types.
        providers.add(new TextMessageItemProvider());
    }

    public void setDataCollection(List<UiMessage> dataCollection) {
        mDataList = dataCollection;
        notifyDataSetChanged();
    }

    public List<UiMessage> getData() {
        return mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(mDataList.get(position))) return i;
        }
        return UNKNOWN;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == UNKNOWN) return new ViewHolder(parent.getContext(), new TextView(parent.getContext()));
        return providers.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int type = getItemViewType(position);
        UiMessage message = mDataList.get(position);
        if (type == UNKNOWN) {
            ((TextView) holder.itemView).setText("[" + message.getMessage().getObjectName() + "]");
            return;
        }
        providers.get(type).bindViewHolder(holder, message, position, mDataList, mListener);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
