/*
 * Draws CMDMessage items in the conversation list. isMessageViewType claims any CMDMessage, the
 * im_cmd_text layout is inflated for it, and its cmdTxt view shows extra, three spaces and then
 * data. The conversation summary shows data alone, followed by a space.
 */
package com.norronex.im.message.CmdMsg;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class CmdItemProvider extends BaseMessageItemProvider<CMDMessage> {

    public CmdItemProvider() {
        // Enables the read-state display in the base provider's config for these items.
        mConfig.showReadState = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_cmd_text, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder parentHolder, CMDMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView textView = (TextView) viewHolder.getView(R.id.cmdTxt);
        // Concatenation prints a null field as the text "null". For example, extra "A" and data
        // "B" show as "A   B".
        textView.setText(content.getExtra() +"   "+ content.getData());
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, CMDMessage cmdMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false, which reports the click as not handled by this provider.
        return false;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof CMDMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, CMDMessage cmdMessage) {
        // A null message gives no summary.
        if (cmdMessage == null) {
            return null;
        }
        return new SpannableString(cmdMessage.getData() + " ");
    }

}
