/*
 * Reuses the library's text message rendering and only recolours the text: white for messages this
 * user sent and dark grey for received ones.
 */
package com.norronex.im.message;

import android.graphics.Color;
import android.widget.TextView;

import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class MyTextMessageItemProvider extends TextMessageItemProvider {
    /**
     * Holds only the most recently bound row's text view.
     */
    private TextView textView;

    @Override
    protected void bindMessageContentViewHolder(ViewHolder yourHolder, ViewHolder parentHolder, TextMessage content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // The superclass binds the text first, so the colour set below overrides whatever it
        // applied.
        super.bindMessageContentViewHolder(yourHolder, parentHolder, content, data, i, list, iViewProviderListener);
        textView=yourHolder.getView(R.id.text1);
        if(data.getMessageDirection() == Message.MessageDirection.SEND){
            textView.setTextColor(Color.parseColor("#FFFFFF"));

        }else{
            textView.setTextColor(Color.parseColor("#262626"));
        }

    }
}
