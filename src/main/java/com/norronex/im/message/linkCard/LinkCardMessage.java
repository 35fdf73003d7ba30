/*
 * Defines the link-card message content: four string fields carried as UTF-8 JSON for sending and
 * storage, and as a Parcel between Android components. encode writes only the non-empty fields,
 * plus the base class's user and mention info. The byte[] constructor reads back whichever of the
 * four keys are present and leaves the rest null. obtain builds an outgoing message from the four
 * values.
 */
package com.norronex.im.message.linkCard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value names this content type on the wire. ISPERSISTED keeps it in history, and
 * ISCOUNTED counts it toward unread totals.
 */
@MessageTag(value = "VK:CommonCardMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LinkCardMessage extends MessageContent {

    private String title;
    private String link;
    private String subTitle;
    private String iconName;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public static Parcelable.Creator<LinkCardMessage> getCREATOR() {
        return CREATOR;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // A JSONException from any put is logged, and the object built so far is still encoded, so
        // later fields can be dropped.
        try {
            if (!TextUtils.isEmpty(getTitle()))
                jsonObj.put("title", getTitle());
            if (!TextUtils.isEmpty(getLink()))
                jsonObj.put("link", getLink());
            if (!TextUtils.isEmpty(getSubTitle()))
                jsonObj.put("subTitle", getSubTitle());
            if (!TextUtils.isEmpty(getIconName()))
                jsonObj.put("iconName", getIconName());
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Encoded as UTF-8 to match the byte[] constructor, which decodes UTF-8.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects the UTF-8 JSON that encode produces. A key absent from it leaves its field null, so
     * a title that was empty when encoded comes back as null.
     */
    public LinkCardMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("title")) {
                title = jsonObject.optString("title");
            }
            if (jsonObject.has("link")) {
                link = jsonObject.optString("link");
            }
            if (jsonObject.has("subTitle")) {
                subTitle = jsonObject.optString("subTitle");
            }
            if (jsonObject.has("iconName")) {
                iconName = jsonObject.optString("iconName");
            }
        } catch (JSONException e) {
            Log.e("CustomizeMessage", "JSONException" + e.getMessage());
        }

    }


    /**
     * Argument order is title, url, subTitle, iconName, and url is stored as the link.
     */
    public static LinkCardMessage obtain(String title, String url, String subTitle, String iconName) {
        LinkCardMessage linkCardMessage = new LinkCardMessage();
        linkCardMessage.setLink(url);
        linkCardMessage.setTitle(title);
        linkCardMessage.setSubTitle(subTitle);
        linkCardMessage.setIconName(iconName);
        return linkCardMessage;
    }

    /**
     * Used by obtain, which then fills each field through its setter.
     */
    public LinkCardMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<String> getSearchableWord() {
        // Only the title is offered for message search; the link, subtitle and icon name are not.
        List<String> words = new ArrayList<>();
        words.add(title);
        return words;
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<LinkCardMessage> CREATOR = new Parcelable.Creator<LinkCardMessage>() {
        @Override
        public LinkCardMessage createFromParcel(Parcel source) {
            return new LinkCardMessage(source);
        }

        @Override
        public LinkCardMessage[] newArray(int size) {
            return new LinkCardMessage[size];
        }
    };

    /**
     * Reads title, link, subTitle and iconName in writeToParcel's order; reordering one side alone
     * would, for example, load the link into title.
     */
    public LinkCardMessage(Parcel in) {
        this.title = ParcelUtils.readFromParcel(in);
        this.link = ParcelUtils.readFromParcel(in);
        this.subTitle = ParcelUtils.readFromParcel(in);
        this.iconName = ParcelUtils.readFromParcel(in);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, link);
        ParcelUtils.writeToParcel(dest, subTitle);
        ParcelUtils.writeToParcel(dest, iconName);
    }
}
