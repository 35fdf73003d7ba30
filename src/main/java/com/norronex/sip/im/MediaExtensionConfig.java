package com.norronex.sip.im;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * The chat's "+" panel with the voice and video call entry (MediaPlugin) after the default
 * plugins. It is offered in every conversation; MediaPlugin itself refuses group calls.
 */
public class MediaExtensionConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> modules = super.getPluginModules(conversationType, targetId);
        modules.add(new MediaPlugin());
        return modules;
    }
}
