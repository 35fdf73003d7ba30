/*
 * Draws a link-card message as a card whose background and side spacers follow the message
 * direction, and opens its link when tapped. The kit routes LinkCardMessage instances here through
 * isMessageViewType. bindMessageContentViewHolder fills the title, subtitle and icon for each
 * message. onItemClick sends http-style links to WebViewActivity and passes every other link to
 * RouterDispatcher. getSummarySpannable gives the title as the preview text.
 */
package com.norronex.im.message.linkCard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.router.RouterDispatcher;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class LinkCardItemProvider extends BaseMessageItemProvider<LinkCardMessage> {

    public LinkCardItemProvider() {
        mConfig.showReadState = true;//消息读取状态
        // The kit's bubble is off because the layout's ll_message view gets its own left or right
        // card background during bind.
        mConfig.showContentBubble = false;//气泡
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_link_card, parent, false);

        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, LinkCardMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        TextView title = holder.getView(R.id.title);
        title.setText(content.getTitle());

        TextView subTitle = holder.getView(R.id.sub_title);
        subTitle.setText(content.getSubTitle());

        final LinearLayout contentBubble = holder.getView(R.id.ll_message);//气泡
        // Sent messages use the right-side background with left_empty shown and right_empty gone;
        // received ones swap all three. Every bind sets all three because holders are reused
        // across directions.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            contentBubble.setBackgroundResource(R.drawable.common_card_right);
            holder.getView(R.id.left_empty).setVisibility(View.VISIBLE);
            holder.getView(R.id.right_empty).setVisibility(View.GONE);

        } else {
            contentBubble.setBackgroundResource(R.drawable.common_card_left);
            holder.getView(R.id.left_empty).setVisibility(View.GONE);
            holder.getView(R.id.right_empty).setVisibility(View.VISIBLE);

        }
        // Only "logo_icon_card" picks the logo drawable; "common_card_icon" and any other name
        // fall back to common_card_icon. iconName must be non-null here, since a switch on a null
        // String throws.
        switch (content.getIconName()) {
            case "logo_icon_card":
                ((ImageView) holder.getView(R.id.card_icon)).setBackgroundResource(R.drawable.logo_icon_card);
                break;
            case "common_card_icon":
                ((ImageView) holder.getView(R.id.card_icon)).setBackgroundResource(R.drawable.common_card_icon);
                break;
            default:
                ((ImageView) holder.getView(R.id.card_icon)).setBackgroundResource(R.drawable.common_card_icon);
                break;
        }

    }


    @Override
    protected boolean onItemClick(ViewHolder viewHolder, LinkCardMessage linkCardMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String url = linkCardMessage.getLink();
        // Matching ignores case: a link beginning with "HTTP" lowercases to "http" and opens the
        // web view, while a link with any other start goes to the router. The link must be
        // non-null, because toLowerCase is called on it.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("http") || lowerUrl.startsWith("https")) {
            Intent intent = new Intent(viewHolder.getContext(), WebViewActivity.class);
            intent.putExtra("url", linkCardMessage.getLink());
            intent.putExtra("titleVisible", true);
            // NEW_TASK lets the activity start even when the holder's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewHolder.getContext().startActivity(intent);
            return false;
        } else {
            // All four hooks are empty, so whether routing finds, loses, reaches or is intercepted
            // has no effect here.
            RouterCallback callback = new RouterCallback() {
                @Override
                public void onFound() {

                }

                @Override
                public void onLost(Uri uri) {

                }

                @Override
                public void onArrival() {

                }

                @Override
                public void onInterceptor() {

                }
            };

            // Passes the link unchanged with an empty second argument; this branch returns true
            // while the web branch returns false.
            RouterDispatcher.INSTANCE.routeInternal(viewHolder.getContext(), linkCardMessage.getLink(), "", callback);
            return true;

        }

    }

    @Override
    protected boolean isMessageViewType(MessageContent content) {
        return content instanceof LinkCardMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, LinkCardMessage data) {
        if (data == null) {
            return null;
        }
        return new SpannableString(data.getTitle() + " ");
    }


}
