/*
 * A chat message content that carries an authorization record: a message text, a client name, a
 * device and an auth time. The byte constructor rebuilds the record from the UTF-8 JSON that
 * encode writes and copies the parsed fields into this instance. The parcel path carries the same
 * JSON as one string, and CREATOR parses that string back. There are no setters, so the values
 * come only from parsing.
 */
package com.norronex.im.message.OauthLog;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.util.JsonUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

/**
 * The flags make the kit count this message as unread and store it; the tag value is the type name
 * that senders and receivers match on.
 */
@MessageTag(value = "VK:OauthLogMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class OauthLog extends MessageContent {
    private String message;
    private String client_name;
    private String device;
    private String auth_time;

    public OauthLog() {
    }

    public OauthLog(byte[] data) {
        OauthLog parsed = JsonUtil.parse(new String(data, StandardCharsets.UTF_8), OauthLog.class);
        // If parsing yields null, all four fields stay null and an empty message results instead
        // of an exception here.
        if (parsed != null) {
            message = parsed.message;
            client_name = parsed.client_name;
            device = parsed.device;
            auth_time = parsed.auth_time;
        }
    }

    public String getMessage() {
        return message;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getDevice() {
        return device;
    }

    public String getAuth_time() {
        return auth_time;
    }

    /** The message as the JSON its senders use (the field names). */
    @Override
    public byte[] encode() {
        return JsonUtil.format(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One JSON string is written, which is exactly what CREATOR reads back, so the two must
        // stay in step.
        dest.writeString(JsonUtil.format(this));
    }

    public static final Parcelable.Creator<OauthLog> CREATOR = new Parcelable.Creator<OauthLog>() {
        @Override
        public OauthLog createFromParcel(Parcel source) {
            // A null from the parser is returned unchanged, so the created element may be null.
            return JsonUtil.parse(source.readString(), OauthLog.class);
        }

        @Override
        public OauthLog[] newArray(int size) {
            return new OauthLog[size];
        }
    };
}
