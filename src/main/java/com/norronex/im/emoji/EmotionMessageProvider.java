/*
 * Renders an EmotionMessage in the chat list as a bare square image loaded from its URL, with read
 * state shown and no content bubble. isMessageViewType routes only EmotionMessage content here,
 * and getSummarySpannable gives the text shown for it in conversation previews.
 */
package com.norronex.im.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class EmotionMessageProvider extends BaseMessageItemProvider<EmotionMessage> {
    private static final String TAG = EmotionMessageProvider.class.getSimpleName();

    public EmotionMessageProvider() {
        mConfig.showReadState = true;
        mConfig.showContentBubble = false;
    }

    private static int screenWidth = 0;


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vk_msg_item_emotion_msg, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, EmotionMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // screenWidth stays 0 within this class, so every image is sized 200 by 200 px; a width of
        // 1080 would have given 216.
        int imageWH = screenWidth != 0 ?
                (screenWidth / 5) : 200;
        ImageView iv = holder.getView(com.aldemex.baseui.R.id.iv);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.height = imageWH;
        layoutParams.width = imageWH;
        iv.setLayoutParams(layoutParams);
        // Glide loads the URL asynchronously into the view once its size has been set above.
        Glide.with(holder.getContext()).load(content.getEmotionUrl()).into(iv);
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof EmotionMessage) {
            return true;
        }
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, EmotionMessage data) {
        if (data == null) return null;

        // A title "smile" gives "[smile]"; a null title is formatted as "[null]".
        String emotionSummary = String.format("[%s]", data.getEmotionTitle());
        return new SpannableString(emotionSummary);
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, EmotionMessage emotionMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Returns false without acting on the tap.
        return false;
    }
}
