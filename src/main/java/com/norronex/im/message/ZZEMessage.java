/*
 * A message content that keeps LBMessage's fields, decoding and inherited encoding, and differs
 * from it only in the message tag, so the kit stores and routes it as its own type.
 */
package com.norronex.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.util.JsonUtil;

import io.rong.imlib.MessageTag;

/**
 * A notice from the residents' app: the same fields as LBMessage under its own type.
 */
@MessageTag(value = "ZZE:NorronexMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ZZEMessage extends LBMessage {
    public ZZEMessage() {
    }

    public ZZEMessage(byte[] data) {
        super(data);
    }

    /**
     * Declared here so that unparcelling yields a ZZEMessage and not an LBMessage; it parses one
     * JSON string from the parcel.
     */
    public static final Parcelable.Creator<ZZEMessage> CREATOR = new Parcelable.Creator<ZZEMessage>() {
        @Override
        public ZZEMessage createFromParcel(Parcel source) {
            return JsonUtil.parse(source.readString(), ZZEMessage.class);
        }

        @Override
        public ZZEMessage[] newArray(int size) {
            return new ZZEMessage[size];
        }
    };
}
