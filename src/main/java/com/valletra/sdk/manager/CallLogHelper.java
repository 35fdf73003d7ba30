package com.valletra.sdk.manager;

import android.content.ContentValues;

import com.valletra.sdk.pjsua2.CallLog;

/**
 * Builds the call_log row of a finished call.
 */
public final class CallLogHelper {

    public static final int TYPE_INCOMING = 1;
    public static final int TYPE_OUTGOING = 2;
    public static final int TYPE_MISSED = 3;

    private CallLogHelper() {
    }

    /**
     * callStart is when the call was answered, 0 when it never was: an incoming call that was not
     * answered is missed. The duration is counted in seconds from callStart to now.
     */
    public static ContentValues logValuesForCall(CallLog callLog, long callStart, boolean isIncoming) {
        int type = isIncoming ? (callStart > 0 ? TYPE_INCOMING : TYPE_MISSED) : TYPE_OUTGOING;
        long duration = callStart > 0 ? (System.currentTimeMillis() - callStart) / 1000 : 0;
        ContentValues values = new ContentValues();
        values.put("name", callLog.getName());
        values.put("date", callLog.getDate());
        values.put("duration", duration);
        values.put("number", callLog.getNumber());
        values.put("type", type);
        values.put("account_id", callLog.getAccountId());
        values.put("status_code", callLog.getStatusCode());
        values.put("status_text", callLog.getStatusText());
        values.put("img_url", callLog.getImgUrl());
        return values;
    }
}
