/*
 * Carries one sound request. PushHandler.publishPlayNext turns it into JSON, and the debounced
 * subscriber reads it back into playSoundAndVibrator's four arguments.
 */
package com.norronex.receiver;

import io.rong.imlib.model.Conversation;

public class SoundMessage {
    public SoundMessage(String extra, String classify, String targetId, Conversation.ConversationType conversationType) {
        this.extra = extra;
        this.classify = classify;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }
    public String extra;
   public String classify;
   public String targetId;
   public Conversation.ConversationType conversationType;
}
