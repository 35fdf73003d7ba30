/*
 * Parcelable holder of seven fields, so an alert can travel in an Intent or Bundle. writeToParcel
 * and the Parcel constructor must use the same field order, and Android calls CREATOR to rebuild
 * the object. Any field added must go into both, in the same place.
 */
package com.norronex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IM alert message (message_type 1), stored until SysAlertActivity has shown it. The id is the
 * local receive time in milliseconds.
 */
public class AlertMessage implements Parcelable {
    /**
     * A Long rather than a long, so an alert without an id holds null.
     */
    private Long id;
    private String classify;
    private String message;
    private String message_icon;
    private String action_type;
    private String action_id;
    private String extra;

    public AlertMessage() {
    }

    protected AlertMessage(Parcel in) {
        // readValue matches the writeValue in writeToParcel, which records a type tag, so a null
        // id survives the round trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        classify = in.readString();
        message = in.readString();
        message_icon = in.readString();
        action_type = in.readString();
        action_id = in.readString();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(classify);
        dest.writeString(message);
        dest.writeString(message_icon);
        dest.writeString(action_type);
        dest.writeString(action_id);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<AlertMessage> CREATOR = new Creator<AlertMessage>() {
        @Override
        public AlertMessage createFromParcel(Parcel in) {
            return new AlertMessage(in);
        }

        @Override
        public AlertMessage[] newArray(int size) {
            // Slots start null; Android fills them when it reads an array of alerts.
            return new AlertMessage[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_icon() {
        return message_icon;
    }

    public void setMessage_icon(String message_icon) {
        this.message_icon = message_icon;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
