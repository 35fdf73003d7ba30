/*
 * Chat message payload for one sticker: its id, package id, type, title, image URL and an extra
 * string. encode turns it into UTF-8 JSON for sending and the byte[] constructor reads that JSON
 * back; writeToParcel and the Parcel constructor carry the same six fields between processes.
 * Senders build it with obtain, which leaves extra null.
 */
package com.norronex.im.emoji;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "ZZE:EmotionMsg", flag = 3)
public class EmotionMessage extends MessageContent {
    private final static String TAG = EmotionMessage.class.getSimpleName();
    private int mEmotionType;
    private String mEmotionTitle;
    private int mEmotionPackageId;
    private int mEmotionId;
    private String mEmotionUrl;
    private String mExtra;

    @Override
    public byte[] encode() {
        // Keys here must match those checked in the byte[] constructor; an org.json put with a
        // null value drops the key, so a null title or URL is simply absent from the JSON and
        // decodes back to null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("emotion_id", mEmotionId);
            jsonObj.put("emotion_package_id", mEmotionPackageId);
            jsonObj.put("emotion_type", mEmotionType);
            jsonObj.put("emotion_title", mEmotionTitle);
            jsonObj.put("emotion_url", mEmotionUrl);
            jsonObj.put("extra", mExtra);
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            // The method returns null only if this conversion throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds an outgoing message from a picked sticker; extra is not set and stays null, so encode
     * omits its key.
     */
    public static EmotionMessage obtain(int emotionId, int emotionPackageId, int emotionType, String emotionTitle, String emotionUrl) {
        EmotionMessage message = new EmotionMessage();
        message.setEmotionId(emotionId);
        message.setEmotionPackageId(emotionPackageId);
        message.setEmotionType(emotionType);
        message.setEmotionTitle(emotionTitle);
        message.setEmotionUrl(emotionUrl);
        return message;
    }

    private EmotionMessage() {
    }

    /**
     * Each field is set only when its key is present, so a missing key leaves the default of 0 or
     * null; malformed JSON fails in the JSONObject constructor, is logged, and leaves every field
     * at its default.
     */
    public EmotionMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("emotion_id"))
                setEmotionId(jsonObj.optInt("emotion_id"));

            if (jsonObj.has("emotion_package_id"))
                setEmotionPackageId(jsonObj.optInt("emotion_package_id"));

            if (jsonObj.has("emotion_type"))
                setEmotionType(jsonObj.optInt("emotion_type", 0));

            if (jsonObj.has("emotion_title"))
                setEmotionTitle(jsonObj.optString("emotion_title"));

            if (jsonObj.has("emotion_url"))
                setEmotionUrl(jsonObj.optString("emotion_url"));

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }


    /**
     * Lets the platform rebuild instances from a Parcel through the Parcel constructor below.
     */
    public static final Parcelable.Creator<EmotionMessage> CREATOR = new Parcelable.Creator<EmotionMessage>() {

        @Override
        public EmotionMessage createFromParcel(Parcel source) {
            return new EmotionMessage(source);
        }

        @Override
        public EmotionMessage[] newArray(int size) {
            return new EmotionMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, package id, type, title, URL, extra; the Parcel constructor reads in
        // the same order, so both must change together.
        ParcelUtils.writeToParcel(dest, getEmotionId());
        ParcelUtils.writeToParcel(dest, getEmotionPackageId());
        ParcelUtils.writeToParcel(dest, getEmotionType());
        ParcelUtils.writeToParcel(dest, getEmotionTitle());
        ParcelUtils.writeToParcel(dest, getEmotionUrl());
        ParcelUtils.writeToParcel(dest, getExtra());
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reading out of order would mix
     * up the int and string slots.
     */
    public EmotionMessage(Parcel in) {
        setEmotionId(ParcelUtils.readIntFromParcel(in));
        setEmotionPackageId(ParcelUtils.readIntFromParcel(in));
        setEmotionType(ParcelUtils.readIntFromParcel(in));
        setEmotionTitle(ParcelUtils.readFromParcel(in));
        setEmotionUrl(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    public int getEmotionType() {
        return mEmotionType;
    }

    public void setEmotionType(int emotionType) {
        this.mEmotionType = emotionType;
    }

    public String getEmotionTitle() {
        return mEmotionTitle;
    }

    public void setEmotionTitle(String emotionTitle) {
        this.mEmotionTitle = emotionTitle;
    }

    public int getEmotionPackageId() {
        return mEmotionPackageId;
    }

    public void setEmotionPackageId(int emotionPackageId) {
        this.mEmotionPackageId = emotionPackageId;
    }

    public int getEmotionId() {
        return mEmotionId;
    }

    public void setEmotionId(int emotionId) {
        this.mEmotionId = emotionId;
    }

    public String getEmotionUrl() {
        return mEmotionUrl;
    }

    public void setEmotionUrl(String emotionUrl) {
        this.mEmotionUrl = emotionUrl;
    }

    /**
     * These override the base class accessors and keep the value in this class's own field, which
     * both encode and writeToParcel carry.
     */
    @Override
    public String getExtra() {
        return mExtra;
    }

    @Override
    public void setExtra(String extra) {
        this.mExtra = extra;
    }
}
