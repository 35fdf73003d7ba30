/*
 * Whenever the input bar asks for emoticon tabs, loads every stored emotion package from the local
 * database and wraps each in a VsEmotionTab. A tap on an item in a tab sends that item's content
 * to the conversation of the extension this module was attached to.
 */
package com.norronex.im.emoji;

import androidx.fragment.app.Fragment;

import com.norronex.AppInstance;
import com.norronex.entity.EmojiResult;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a tab for each emotion package that SyncEmojiService stored; a tapped emotion is sent to
 * the conversation of the input bar.
 */
public class VKExtensionModule implements IExtensionModule {

    /**
     * Stays null until onAttachedToExtension runs; taps before that send nothing.
     */
    private RongExtension mExtension;

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension extension) {
        mExtension = extension;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> tabs = new ArrayList<>();
        // Reads all rows on every call, so the tabs reflect the packages stored at that moment.
        for (EmojiResult emojiResult : AppInstance.getInstance().getDaoSession().getEmojiResultDao().loadAll()) {
            VsEmotionTab tab = new VsEmotionTab(emojiResult);
            tab.setOnItemClickListener(data -> {
                if (mExtension != null) {
                    // Target and conversation type are read at tap time, so the message goes to
                    // the conversation currently shown. The null arguments leave out push content,
                    // push data and a send callback.
                    RongIM.getInstance().sendMessage(Message.obtain(mExtension.getTargetId(), mExtension.getConversationType(), data), null, null, null);
                }
            });
            tabs.add(tab);
        }
        return tabs;
    }
}
