// Stand-in for RongCloud IMKit's BaseMessageItemProvider: draws one message type in a chat (the sender's name above the provider's content view) and gives its summary for the conversation list.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    /** Click types handed to the list's listener. */
    public static final int CLICK_CONTENT = 1;
    public static final int CLICK_PORTRAIT = 2;

    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage,
                                                         int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                           IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T t);

    public boolean isItemViewType(UiMessage item) {
        return isMessageViewType(item.getContent());
    }

    public boolean isSummaryType(MessageContent content) {
        return isMessageViewType(content);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(context);
        name.setId(R.id.rc_title);
        row.addView(name);
        FrameLayout content = new FrameLayout(context);
        content.setId(R.id.rc_content);
        row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder contentHolder = onCreateMessageContentViewHolder(content, viewType);
        content.addView(contentHolder.itemView);
        row.setTag(contentHolder);
        return new ViewHolder(context, row);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        ViewHolder contentHolder = (ViewHolder) holder.itemView.getTag();
        boolean sent = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
        ((LinearLayout) holder.itemView).setGravity(sent ? Gravity.END : Gravity.START);
        TextView name = holder.getView(R.id.rc_title);
        UserInfo user = uiMessage.getUserInfo();
        name.setText(user != null && user.getName() != null ? user.getName() : uiMessage.getSenderUserId());
        name.setVisibility(mConfig.showPortrait && !sent ? View.VISIBLE : View.GONE);
        name.setOnClickListener(v -> listener.onViewClick(CLICK_PORTRAIT, uiMessage));
        T content = (T) uiMessage.getContent();
        bindMessageContentViewHolder(contentHolder, holder, content, uiMessage, position, list, listener);
        View contentView = holder.getView(R.id.rc_content);
        contentView.setOnClickListener(v -> {
            if (!onItemClick(contentHolder, content, uiMessage, position, list, listener)) {
                listener.onViewClick(CLICK_CONTENT, uiMessage);
            }
        });
        contentView.setOnLongClickListener(v -> listener.onViewLongClick(CLICK_CONTENT, uiMessage));
    }
}
