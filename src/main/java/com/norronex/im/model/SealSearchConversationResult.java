/*
 * Holds a conversation to search in, together with the id, title and portrait URI to show for it,
 * and passes it between screens as a Parcelable. Only the conversation's type and target id go
 * into the parcel, as two strings ahead of the three plain fields. createFromParcel reads them
 * back in that order and builds a bare Conversation from them, so any other conversation data is
 * lost across the parcel.
 */
package com.norronex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * The conversation whose chat records are searched, with its id, title and portrait.
 */
public class SealSearchConversationResult implements Parcelable {
    private Conversation conversation;
    private String id;
    private String title;
    private String portraitUri;

    public SealSearchConversationResult() {
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null conversation writes two nulls, so the reader still finds five strings in the same
        // order; the type is written by enum name, for example PRIVATE.
        dest.writeString(conversation == null ? null : conversation.getConversationType().name());
        dest.writeString(conversation == null ? null : conversation.getTargetId());
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(portraitUri);
    }

    public static final Parcelable.Creator<SealSearchConversationResult> CREATOR = new Parcelable.Creator<SealSearchConversationResult>() {
        @Override
        public SealSearchConversationResult createFromParcel(Parcel in) {
            SealSearchConversationResult result = new SealSearchConversationResult();
            String type = in.readString();
            // The target id is read even when the type is null, so that the id, title and portrait
            // reads below stay aligned with the writer.
            String targetId = in.readString();
            if (type != null) {
                result.conversation = new Conversation();
                // valueOf needs the exact enum name written above; an unknown name throws
                // IllegalArgumentException.
                result.conversation.setConversationType(Conversation.ConversationType.valueOf(type));
                result.conversation.setTargetId(targetId);
            }
            result.id = in.readString();
            result.title = in.readString();
            result.portraitUri = in.readString();
            return result;
        }

        @Override
        public SealSearchConversationResult[] newArray(int size) {
            return new SealSearchConversationResult[size];
        }
    };
}
