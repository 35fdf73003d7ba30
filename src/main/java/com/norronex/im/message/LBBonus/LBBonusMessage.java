/*
 * Custom message content for a bonus. It carries a title, a creation value, an integer amount with
 * its description, a day count, a transaction number and key/value detail rows. It is sent and
 * stored as UTF-8 JSON. The byte constructor decodes what encode produces, and the parcel form
 * carries the same JSON as one string.
 */
package com.norronex.im.message.LBBonus;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.util.JsonUtil;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The tag value names this message type on the wire. The flags make it stored locally and counted
 * toward unread messages.
 */
@MessageTag(value = "VK:BonusMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LBBonusMessage extends MessageContent {
    private String title;
    private long created;
    private int money;
    private String money_desc;
    private int internal_days;
    private String transaction_no;
    /**
     * Starts as an empty list; the byte constructor replaces it with the parsed object's list,
     * whatever that holds.
     */
    private List<DetailsBean> details = new ArrayList<>();

    public LBBonusMessage() {
    }

    /**
     * When the parse yields null, the strings stay null, the numbers stay zero and details keeps
     * its empty list.
     */
    public LBBonusMessage(byte[] data) {
        LBBonusMessage parsed = JsonUtil.parse(new String(data, StandardCharsets.UTF_8), LBBonusMessage.class);
        if (parsed != null) {
            title = parsed.title;
            created = parsed.created;
            money = parsed.money;
            money_desc = parsed.money_desc;
            internal_days = parsed.internal_days;
            transaction_no = parsed.transaction_no;
            // Copied as is, unlike the scalar fields, so this object and the parsed one share the
            // same list.
            details = parsed.details;
        }
    }

    public String getTitle() {
        return title;
    }

    public long getCreated() {
        return created;
    }

    public int getMoney() {
        return money;
    }

    public String getMoney_desc() {
        return money_desc;
    }

    public int getInternal_days() {
        return internal_days;
    }

    public String getTransaction_no() {
        return transaction_no;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /** A key/value detail row. */
    public static class DetailsBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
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

    public static final Parcelable.Creator<LBBonusMessage> CREATOR = new Parcelable.Creator<LBBonusMessage>() {
        @Override
        public LBBonusMessage createFromParcel(Parcel source) {
            // Rebuilds directly from the JSON string rather than through the byte constructor.
            return JsonUtil.parse(source.readString(), LBBonusMessage.class);
        }

        @Override
        public LBBonusMessage[] newArray(int size) {
            return new LBBonusMessage[size];
        }
    };
}
