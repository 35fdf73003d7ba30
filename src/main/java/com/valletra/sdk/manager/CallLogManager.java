/*
 * Reads and deletes call_log rows through DBHelper and maps each row into a CallLog. The
 * account-based readers return an empty list without touching the database when the account is
 * empty. Otherwise they select on account_id, plus type for missed calls, and sort newest first.
 * Both mapping loops read the same columns by name from CALL_LOG_FULL_PROJECTION and close the
 * cursor before returning.
 */
package com.valletra.sdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.valletra.sdk.db.DBHelper;
import com.valletra.sdk.pjsua2.CallLog;

import java.util.ArrayList;
import java.util.List;

public class CallLogManager {

    /**
     * These names must match the columns DBHelper creates; each is looked up by name, so their
     * order here does not affect mapping.
     */
    private static final String[] CALL_LOG_FULL_PROJECTION = new String[]{
            "_id",
            "date",
            "duration",
            "number",
            "type",
            "name",
            "account_id",
            "status_code",
            "status_text",
            "img_url"
    };

    /**
     * limit is passed as LIMIT text: "20" returns the 20 newest calls for the account, and null
     * returns all of them.
     */
    public static List<CallLog> getCallLog(String sipAccount, String limit, Context context) {
        if (TextUtils.isEmpty(sipAccount)) {
            return new ArrayList<>();
        }
        return getCallLog(context, "account_id=?", new String[]{sipAccount}, "date"
                + " DESC", limit);
    }

    public static List<CallLog> getCallLogByPage(String sipAccount, int size, int start, Context context) {
        if (TextUtils.isEmpty(sipAccount)) {
            return new ArrayList<>();
        }
        List<CallLog> calls = new ArrayList<>();
        // This query overload has no limit argument, so paging is appended to the orderBy text:
        // size 20 and start 40 give "date DESC limit 20 offset 40", which is rows 41 to 60.
        Cursor cursor = DBHelper.getInstance(context).getReadableDB().query(
                "call_log", CALL_LOG_FULL_PROJECTION, "account_id=?", new String[]{sipAccount}, null, null, "date DESC limit "+size+" offset "+start);
        // On an empty result moveToFirst returns false, so the loop is skipped and an empty list
        // is returned.
        if (null != cursor && cursor.moveToFirst()) {
            do {
                CallLog call = new CallLog();
                call.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                call.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                call.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                call.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                call.setName(cursor.getString(cursor.getColumnIndex("name")));
                call.setType(cursor.getInt(cursor.getColumnIndex("type")));
                call.setAccountId(cursor.getString(cursor.getColumnIndex("account_id")));
                call.setStatusCode(cursor.getString(cursor.getColumnIndex("status_code")));
                call.setStatusText(cursor.getString(cursor.getColumnIndex("status_text")));
                call.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
                calls.add(call);
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            cursor.close();
        }
        return calls;
    }

    /**
     * The argument order differs from getCallLog: limit comes first, then the account.
     */
    public static List<CallLog> getMissedCallLog(String limit, String sipAccount, Context context) {
        if (TextUtils.isEmpty(sipAccount)) {
            return new ArrayList<>();
        }
        String where = "type=? and account_id=?";
        // type 3: missed call
        String[] args = new String[]{"3", sipAccount};
        return getCallLog(context, where, args, "date DESC", limit);
    }

    public static void deleteCallLog(Context context, int id) {
        String where = "_id=?";
        // The id is bound as text; an id with no matching row deletes nothing.
        String[] args = new String[]{"" + id};
        DBHelper.getInstance(context).delete("call_log", where, args);
    }

    /**
     * Reads call_log records.
     *
     * @param context   context.
     * @param selection where clause.
     * @param args      where arguments.
     * @param sortOrder order by clause.
     * @param limit     limit clause.
     * @return the matching records.
     */
    public static List<CallLog> getCallLog(Context context, String selection, String[] args, String sortOrder, String limit) {
        List<CallLog> calls = new ArrayList<>();
        // Goes through DBHelper.query, so limit here is a real LIMIT argument, unlike the orderBy
        // text used for paging.
        Cursor cursor = DBHelper.getInstance(context).query(
                "call_log", CALL_LOG_FULL_PROJECTION, selection, args, sortOrder, limit);
        // Each row becomes a new CallLog, and the rows keep the sort order given by sortOrder.
        if (null != cursor && cursor.moveToFirst()) {
            do {
                CallLog call = new CallLog();
                call.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                call.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                call.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                call.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                call.setName(cursor.getString(cursor.getColumnIndex("name")));
                call.setType(cursor.getInt(cursor.getColumnIndex("type")));
                call.setAccountId(cursor.getString(cursor.getColumnIndex("account_id")));
                call.setStatusCode(cursor.getString(cursor.getColumnIndex("status_code")));
                call.setStatusText(cursor.getString(cursor.getColumnIndex("status_text")));
                call.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
                calls.add(call);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning, so callers only ever get the list.
        if (null != cursor) {
            cursor.close();
        }
        return calls;
    }
}
