/*
 * Custom message content carrying a group announcement's text, the group's cloud id and an extra
 * string. It travels and is stored as UTF-8 JSON. The byte constructor decodes what encode
 * produces, and the parcel form carries the same JSON as a single string.
 */
package com.norronex.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.util.JsonUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

/**
 * The tag value names this message type on the wire. The flags make the IM library store it
 * locally and count it toward unread messages.
 */
@MessageTag(value = "VK:GroupAnnounceMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GroupAnnounce extends MessageContent {
    private String content;
    private String group_cloud_id;
    private String extra;

    public GroupAnnounce() {
    }

    /**
     * Copies the parsed fields one by one. When the parse yields null, all three fields stay null.
     */
    public GroupAnnounce(byte[] data) {
        GroupAnnounce parsed = JsonUtil.parse(new String(data, StandardCharsets.UTF_8), GroupAnnounce.class);
        if (parsed != null) {
            content = parsed.content;
            group_cloud_id = parsed.group_cloud_id;
            extra = parsed.extra;
        }
    }

    public String getContent() {
        return content;
    }

    public String getGroup_cloud_id() {
        return group_cloud_id;
    }

    public String getExtra() {
        return extra;
    }

    /** The message as the JSON its senders use (the field names). */
    @Override
    public byte[] encode() {
        return JsonUtil.format(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, which is all that createFromParcel reads back.
        dest.writeString(JsonUtil.format(this));
    }

    public static final Parcelable.Creator<GroupAnnounce> CREATOR = new Parcelable.Creator<GroupAnnounce>() {
        @Override
        public GroupAnnounce createFromParcel(Parcel source) {
            // Rebuilds the object from that one JSON string rather than through the byte
            // constructor.
            return JsonUtil.parse(source.readString(), GroupAnnounce.class);
        }

        @Override
        public GroupAnnounce[] newArray(int size) {
            return new GroupAnnounce[size];
        }
    };
}
