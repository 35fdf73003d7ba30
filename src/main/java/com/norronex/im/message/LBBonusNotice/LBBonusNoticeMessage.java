/*
 * Custom message content for a bonus notice, with a title, a creation value, an integer amount
 * with its description, and key/value detail rows. It is sent and stored as UTF-8 JSON. The byte
 * constructor decodes what encode produces and keeps details non-null for LBBonusNoticeAdapter.
 * The parcel form carries the same JSON as one string.
 */
package com.norronex.im.message.LBBonusNotice;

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
@MessageTag(value = "VK:BonusNoticeMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LBBonusNoticeMessage extends MessageContent {
    private String title;
    private long created;
    private int money;
    private String money_desc;
    /**
     * Starts empty so a message without detail rows still gives a list to show.
     */
    private List<DetailsBean> details = new ArrayList<>();

    public LBBonusNoticeMessage() {
    }

    /**
     * When the parse yields null, the fields keep their defaults: null strings, zero numbers and
     * an empty details list.
     */
    public LBBonusNoticeMessage(byte[] data) {
        LBBonusNoticeMessage parsed = JsonUtil.parse(new String(data, StandardCharsets.UTF_8), LBBonusNoticeMessage.class);
        if (parsed != null) {
            title = parsed.title;
            created = parsed.created;
            money = parsed.money;
            money_desc = parsed.money_desc;
            // Example: JSON without a "details" key leaves the empty list in place, so an adapter
            // over it shows zero rows.
            if (parsed.details != null) {
                details = parsed.details;
            }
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

    public static final Parcelable.Creator<LBBonusNoticeMessage> CREATOR = new Parcelable.Creator<LBBonusNoticeMessage>() {
        @Override
        public LBBonusNoticeMessage createFromParcel(Parcel source) {
            // Parses the string directly, bypassing the byte constructor and its null check on
            // details.
            return JsonUtil.parse(source.readString(), LBBonusNoticeMessage.class);
        }

        @Override
        public LBBonusNoticeMessage[] newArray(int size) {
            return new LBBonusNoticeMessage[size];
        }
    };
}
