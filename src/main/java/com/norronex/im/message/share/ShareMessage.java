/*
 * A chat message content describing a shared item: type, title, staff and end time, all strings.
 * encode and the byte constructor use UTF-8 JSON, and the parcel carries the same JSON as one
 * string, which CREATOR parses back. With no setters, the fields are filled only by parsing.
 */
package com.norronex.im.message.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.util.JsonUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

/**
 * The flags have the kit count the message as unread and persist it; the tag value identifies the
 * type between clients.
 */
@MessageTag(value = "VK:ShareMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ShareMessage extends MessageContent {
    private String type;
    private String title;
    private String staff;
    private String endTime;

    public ShareMessage() {
    }

    public ShareMessage(byte[] data) {
        ShareMessage parsed = JsonUtil.parse(new String(data, StandardCharsets.UTF_8), ShareMessage.class);
        // A null parse result leaves every field null instead of throwing, so a malformed payload
        // still gives an object.
        if (parsed != null) {
            type = parsed.type;
            title = parsed.title;
            staff = parsed.staff;
            endTime = parsed.endTime;
        }
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getStaff() {
        return staff;
    }

    public String getEndTime() {
        return endTime;
    }

    /** The message as the JSON its senders use (the field names). */
    @Override
    public byte[] encode() {
        return JsonUtil.format(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and createFromParcel must agree on this single JSON string.
        dest.writeString(JsonUtil.format(this));
    }

    public static final Parcelable.Creator<ShareMessage> CREATOR = new Parcelable.Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel source) {
            // The parser's null result is passed through, so the created element may be null.
            return JsonUtil.parse(source.readString(), ShareMessage.class);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };
}
