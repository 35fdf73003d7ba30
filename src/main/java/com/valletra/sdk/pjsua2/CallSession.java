/*
 * Holds one call's visible state and passes it between components as a Parcelable. That state is
 * the id, caller number and name, a video flag, the last status code and comment, the call state
 * and the video size. Setters store values exactly as given, with no checks. The nested InvState
 * and StatusCode classes name the int values kept in callState and lastStatusCode.
 */
package com.valletra.sdk.pjsua2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: The basic call information class
 */

public class CallSession implements Parcelable {
    /**
     * Marks a call id that refers to no call. The no-arg constructor does not use it, so a new
     * CallSession starts with callId 0.
     */
    public static final int INVALID_CALL_ID = -1;

    /**
     * Used by the Parcel framework. createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CallSession> CREATOR = new Parcelable.Creator<CallSession>() {
        @Override
        public CallSession createFromParcel(Parcel source) {
            return new CallSession(source);
        }

        @Override
        public CallSession[] newArray(int size) {
            return new CallSession[size];
        }
    };
    private String callerName;
    private int callId;
    private String callerNumber;
    private boolean mediaHasVideoStream;
    private int lastStatusCode;
    private String lastStatusComment;
    private int callState;
    private int videoWidth;
    private int videoHeight;


    /**
     * Only callState gets an explicit starting value, InvState.INVALID. Strings stay null, numbers
     * stay 0 and the video flag stays false until set.
     */
    public CallSession() {
        this.callState = InvState.INVALID;
    }

    /**
     * Must read in the order writeToParcel writes: id, number, name, video flag, status code,
     * comment, state, width, height. Both string fields are Strings, so swapping their order would
     * quietly exchange caller number and name.
     */
    public CallSession(Parcel in) {
        this.callId = in.readInt();
        this.callerNumber = in.readString();
        this.callerName = in.readString();
        // Any non-zero byte means the media has video.
        this.mediaHasVideoStream = in.readByte() != 0;
        this.lastStatusCode = in.readInt();
        this.lastStatusComment = in.readString();
        this.callState = in.readInt();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callID) {
        this.callId = callID;
    }


    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public boolean mediaHasVideo() {
        return this.mediaHasVideoStream;
    }

    public void setMediaHasVideoStream(boolean mediaHasVideoStream) {
        this.mediaHasVideoStream = mediaHasVideoStream;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public void setLastStatusCode(int statusCode) {
        this.lastStatusCode = statusCode;
    }

    public String getLastStatusComment() {
        return lastStatusComment;
    }

    public void setLastStatusComment(String statusComment) {
        this.lastStatusComment = statusComment;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int state) {
        this.callState = state;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings survive the round trip, because Parcel.writeString accepts null and readString
     * returns it. An unset name or comment therefore stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.callId);
        dest.writeString(this.callerNumber);
        dest.writeString(this.callerName);
        dest.writeByte((byte) (mediaHasVideoStream ? 1 : 0));
        dest.writeInt(this.lastStatusCode);
        dest.writeString(this.lastStatusComment);
        dest.writeInt(this.callState);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
    }

    /**
     * Int states stored in callState. INVALID marks a session whose state was never set. The
     * private constructor stops the class from being instantiated.
     */
    public static class InvState {
        public static final int NULL = 0;
        public static final int CALLING = 1;
        public static final int INCOMING = 2;
        public static final int EARLY = 3;
        public static final int CONNECTING = 4;
        public static final int CONFIRMED = 5;
        public static final int DISCONNECTED = 6;
        public static final int INVALID = -1;

        private InvState() {
        }
    }

    /**
     * Named SIP response codes for lastStatusCode, for example 180 Ringing, 486 Busy Here and 603
     * Decline. They are not listed in numeric order.
     */
    public static class StatusCode {
        public static final int OK = 200;
        public static final int RINGING = 180;
        public static final int ACCEPTED = 202;
        public static final int MOVED_PERMANENTLY = 301;
        public static final int MOVED_TEMPORARILY = 302;
        public static final int USE_PROXY = 305;
        public static final int ALTERNATIVE_SERVICE = 380;
        public static final int BAD_REQUEST = 400;
        public static final int UNAUTHORIZED = 401;
        public static final int PAYMENT_REQUIRED = 402;
        public static final int FORBIDDEN = 403;
        public static final int NOT_FOUND = 404;
        public static final int METHOD_NOT_ALLOWED = 405;
        public static final int NOT_ACCEPTABLE = 406;
        public static final int INTERVAL_TOO_BRIEF = 423;
        public static final int INTERNAL_SERVER_ERROR = 500;
        public static final int TRYING = 100;
        public static final int CALL_BEING_FORWARDED = 181;
        public static final int QUEUED = 182;
        public static final int PROGRESS = 183;
        public static final int MULTIPLE_CHOICES = 300;
        public static final int BUSY_HERE = 486;
        public static final int DECLINE = 603;
    }
}
