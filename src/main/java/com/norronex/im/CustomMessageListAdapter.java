/*
 * Subclasses the Rong message list adapter but passes the listener and each data collection
 * straight to the parent without changing them.
 */
package com.norronex.im;

import io.rong.imkit.conversation.MessageListAdapter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;

import java.util.List;

public class CustomMessageListAdapter extends MessageListAdapter {

    public CustomMessageListAdapter(IViewProviderListener<UiMessage> listener) {
        super(listener);
    }

    @Override
    public void setDataCollection(List<UiMessage> dataCollection) {
        super.setDataCollection(dataCollection);
    }
}
