/*
 * Custom message content for a general notification. It carries a title, the message text, a
 * classify value, an action type and action id, an extra string, a creation string, an integer
 * message type and an icon. It is sent and stored as UTF-8 JSON. The byte constructor decodes what
 * encode produces, and the parcel form carries the same JSON as one string.
 */
package com.norronex.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.util.JsonUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

/**
 * The tag value names this message type on the wire. The flags make it stored locally and counted
 * toward unread messages.
 */
@MessageTag(value = "VK:NorronexMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LBMessage extends MessageContent {
    private String title;
    private String message;
    private String classify;
    private String action_type;
    private String action_id;
    private String extra;
    /**
     * Kept as a string here, whereas the bonus messages hold their creation value as a long.
     */
    private String created;
    /**
     * Zero when the JSON omits it or cannot be parsed, since the int keeps its default.
     */
    private int message_type;
    private String message_icon;

    public LBMessage() {
    }

    /**
     * Copies all nine fields from the parsed object. When the parse yields null, the strings stay
     * null and message_type stays zero.
     */
    public LBMessage(byte[] data) {
        LBMessage parsed = JsonUtil.parse(new String(data, StandardCharsets.UTF_8), LBMessage.class);
        if (parsed != null) {
            title = parsed.title;
            message = parsed.message;
            classify = parsed.classify;
            action_type = parsed.action_type;
            action_id = parsed.action_id;
            extra = parsed.extra;
            created = parsed.created;
            message_type = parsed.message_type;
            message_icon = parsed.message_icon;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getClassify() {
        return classify;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getAction_id() {
        return action_id;
    }

    public String getExtra() {
        return extra;
    }

    public String getCreated() {
        return created;
    }

    public int getMessage_type() {
        return message_type;
    }

    public String getMessage_icon() {
        return message_icon;
    }

    /** The message as the JSON its senders use (the field names). */
    @Override
    public byte[] encode() {
        return JsonUtil.format(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single JSON string, matching the single read in createFromParcel.
        dest.writeString(JsonUtil.format(this));
    }

    public static final Parcelable.Creator<LBMessage> CREATOR = new Parcelable.Creator<LBMessage>() {
        @Override
        public LBMessage createFromParcel(Parcel source) {
            // Rebuilds directly from the JSON string rather than through the byte constructor.
            return JsonUtil.parse(source.readString(), LBMessage.class);
        }

        @Override
        public LBMessage[] newArray(int size) {
            return new LBMessage[size];
        }
    };
}
