// Stand-in for RongCloud IMKit's IExtensionModule: a module that adds emoticon tabs to the chat's input bar it is attached to.
package io.rong.imkit.conversation.extension;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;

import java.util.List;

public interface IExtensionModule {
    /** The input bar of the chat that the module now serves. */
    void onAttachedToExtension(Fragment fragment, RongExtension extension);

    List<IEmoticonTab> getEmoticonTabs();
}
