/*
 * A chat message content wrapping one Task. It travels as UTF-8 JSON through encode and the byte
 * constructor, and as a single JSON string through the parcel and CREATOR.
 */
package com.norronex.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.util.JsonUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "VK:TaskMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TaskMsg extends MessageContent {
    private Task task;

    public TaskMsg() {
    }

    public TaskMsg(byte[] data) {
        TaskMsg parsed = JsonUtil.parse(new String(data, StandardCharsets.UTF_8), TaskMsg.class);
        // When the bytes parse to null, task stays null, so getTask callers must allow for that.
        if (parsed != null) {
            task = parsed.task;
        }
    }

    public Task getTask() {
        return task;
    }

    /** The message as the JSON its senders use (the field names). */
    @Override
    public byte[] encode() {
        return JsonUtil.format(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just this JSON string, matching what createFromParcel parses.
        dest.writeString(JsonUtil.format(this));
    }

    public static final Parcelable.Creator<TaskMsg> CREATOR = new Parcelable.Creator<TaskMsg>() {
        @Override
        public TaskMsg createFromParcel(Parcel source) {
            return JsonUtil.parse(source.readString(), TaskMsg.class);
        }

        @Override
        public TaskMsg[] newArray(int size) {
            return new TaskMsg[size];
        }
    };
}
