/*
 * Renders the same LBMessage type as LBMessageItemProvider with a lighter flow. The creation time
 * is followed by a fixed "click to see more" hint, and any tap passes the raw action type and id
 * straight to the router. The constructor changes only the read state, so portrait and name
 * settings stay at the base provider's defaults.
 */
package com.norronex.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronex.router.RouterDispatcher;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class ZZEMessageItemProvider extends BaseMessageItemProvider<LBMessage> {

    public ZZEMessageItemProvider() {
        mConfig.showReadState = true;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_custom_text, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }


    @Override
    protected void bindMessageContentViewHolder(ViewHolder yourHolder, ViewHolder parentHolder, final LBMessage content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView textView = yourHolder.getView(R.id.message);
        textView.setText(content.getMessage());
        TextView createTime = yourHolder.getView(R.id.createTime);
        // The spaces pad the hint text away from the timestamp on the same line.
        createTime.setText(content.getCreated()+"            点击查看更多");
    }


    @Override
    public Spannable getSummarySpannable(Context context, LBMessage content) {
        // The summary is the raw message text with no trailing space or null check.
        return new SpannableString(content.getMessage());
    }

    @Override
    protected boolean onItemClick(ViewHolder yourHolder, LBMessage content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

        // The action type and id go to openRoute unchanged, with no read-only check and no source
        // tagging. The method always returns true, so every tap counts as handled.
        RouterDispatcher.INSTANCE.openRoute(yourHolder.getContext(),content.getAction_type(),content.getAction_id());
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // The type check matches LBMessageItemProvider's, so both accept the same message class.
        return messageContent instanceof LBMessage;
    }
}
