/*
 * Carries a command message with two text fields, data and extra, registered under the message tag
 * RC:CmdMsg with flag 0. encode writes the fields as a UTF-8 JSON object, and the byte[]
 * constructor reads data and extra back from that JSON. The Parcel constructor and writeToParcel
 * move the same two fields between processes, data first and then extra. CmdItemProvider reads
 * these fields to draw the message in a chat list.
 */
package com.norronex.im.message.CmdMsg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.message.NotificationMessage;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:CmdMsg", flag = 0)
public class CMDMessage extends NotificationMessage {

    private String data; //文本内容

    private String extra; //附加信息

    public String getExtra(){
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getData(){
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Builds each message through the Parcel constructor, so the read order there must match the
     * write order in writeToParcel.
     */
    public static final Parcelable.Creator<CMDMessage> CREATOR = new Parcelable.Creator<CMDMessage>() {
        @Override
        public CMDMessage createFromParcel(Parcel source) {
            return new CMDMessage(source);
        }

        @Override
        public CMDMessage[] newArray(int size) {
            return new CMDMessage[size];
        }
    };

    public static Parcelable.Creator<CMDMessage> getCREATOR() {
        return CREATOR;
    }

    /**
     * 将消息内容属性放入到json字符串
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // Null or empty fields are left out of the JSON, so a message decoded from it keeps those
        // fields null, not empty.
        try {
            //放入文本内容
            if (!TextUtils.isEmpty(getData())) {
                jsonObj.put("data", getData());
            }

            //放入附加信息
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }
            // User and mention info come from inherited getters and are written only when present.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());

            if (getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        // If the bytes cannot be produced, the method returns null.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public CMDMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // A payload that is not valid JSON is only logged, and both fields stay null.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // The has() check means an absent key leaves the field null and does not set it to
            // optString's empty default.
            if (jsonObj.has("data")) {
                this.data = jsonObj.optString("data");
            }

            if (jsonObj.has("extra")) {
                this.extra = jsonObj.optString("extra");
            }

        } catch (JSONException e) {
            Log.e("CustomizeMessage", "JSONException" + e.getMessage());
        }
    }

    private static CMDMessage obtain(String data,String extra) {
        CMDMessage customizeMessage = new CMDMessage();
        customizeMessage.setData(data);
        customizeMessage.setExtra(extra);
        return customizeMessage;
    }

    public CMDMessage() {

    }

    /**
     * Reads data and then extra, the same order writeToParcel writes them. Changing one order
     * without the other swaps the two fields.
     */
    public CMDMessage(Parcel in) {
        setData(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getData());
        ParcelUtils.writeToParcel(dest, getExtra());

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
