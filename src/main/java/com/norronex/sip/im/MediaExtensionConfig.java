package com.norronex.sip.im;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Adds the voice-call plugin to the "+" panel of private chats.
 */
public class MediaExtensionConfig extends DefaultExtensionConfig {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> plugins = super.getPluginModules(conversationType, targetId);
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            plugins.add(new MediaPlugin());
        }
        return plugins;
    }
}
