/*
 * Sends a link-card message by wrapping it in a Message with the target id and conversation type
 * and passing it to RongIM, with null for the three remaining arguments, so the caller gets no
 * result back.
 */
package com.norronex.im.utils;

import com.norronex.im.message.linkCard.LinkCardMessage;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class IMSendMsgUtils {
    public static void sendShareMsg(LinkCardMessage content, String targetId, Conversation.ConversationType conversationType) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null, null);
    }

}
