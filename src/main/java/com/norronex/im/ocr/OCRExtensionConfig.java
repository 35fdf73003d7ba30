package com.norronex.im.ocr;

import com.norronex.sip.im.MediaExtensionConfig;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Adds the text-recognition plugin after the entries of the media config, which it replaces as
 * the kit's extension config.
 */
public class OCRExtensionConfig extends MediaExtensionConfig {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> plugins = super.getPluginModules(conversationType, targetId);
        plugins.add(new OCRPlugin());
        return plugins;
    }
}
