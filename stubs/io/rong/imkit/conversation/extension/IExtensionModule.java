// Stand-in for RongCloud IMKit's IExtensionModule: a module that adds emoticon tabs to the chat's input bar.
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;

import java.util.List;

public interface IExtensionModule {
    List<IEmoticonTab> getEmoticonTabs();
}
