// Stand-in for RongCloud IMKit's BaseConversationProvider: draws a conversation row (title, latest message, unread count).
package io.rong.imkit.conversationlist.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class BaseConversationProvider {
    public boolean isItemViewType(BaseUiConversation item) {
        return true;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.addView(text(context, R.id.rc_conversation_title));
        row.addView(text(context, R.id.rc_conversation_content));
        row.addView(text(context, R.id.rc_conversation_unread_count));
        return new ViewHolder(context, row);
    }

    private static TextView text(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        return view;
    }

    public void bindViewHolder(ViewHolder holder, BaseUiConversation uiConversation, int position, List<BaseUiConversation> list,
                               IViewProviderListener<BaseUiConversation> listener) {
        Conversation conversation = uiConversation.mCore;
        ((TextView) holder.getView(R.id.rc_conversation_title)).setText(title(conversation));
        TextView content = holder.getView(R.id.rc_conversation_content);
        content.setText(summary(holder.getContext(), conversation.getLatestMessage()));
        TextView unread = holder.getView(R.id.rc_conversation_unread_count);
        unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
        unread.setVisibility(conversation.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> listener.onViewClick(0, uiConversation));
        holder.itemView.setOnLongClickListener(v -> listener.onViewLongClick(0, uiConversation));
    }

    /** The group's or user's name where the app's providers know it, else the conversation title or target id. */
    static String title(Conversation conversation) {
        String name = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            if (group != null) name = group.getName();
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
            if (user != null) name = user.getName();
        }
        if (TextUtils.isEmpty(name)) name = conversation.getConversationTitle();
        return TextUtils.isEmpty(name) ? conversation.getTargetId() : name;
    }

    /** What the row says of a message: the summary of the app's provider that takes it, or a text's words. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CharSequence summary(Context context, MessageContent content) {
        if (content == null) return "";
        for (BaseMessageItemProvider provider : RongIM.getMessageTemplates()) {
            if (provider.isSummaryType(content)) {
                CharSequence summary = provider.getSummarySpannable(context, content);
                return summary == null ? "" : summary;
            }
        }
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        return "";
    }
}
