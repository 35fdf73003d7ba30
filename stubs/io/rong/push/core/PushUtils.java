// Stand-in for RongCloud's PushUtils: turns a pass-through push payload (JSON) into the extras of a message-arrived broadcast.
package io.rong.push.core;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class PushUtils {
    public static Bundle decode(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, object.optString(key));
        }
        return bundle;
    }
}
