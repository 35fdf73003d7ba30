/*
 * Each call parses the whole text anew, so reading several keys parses it once per key, and any
 * exception yields the default or false.
 */
package com.aldemex.libvanke.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads single values out of a JSON object text; a malformed text or a missing key gives the
 * default.
 */
public class JSONUtils {

    public static boolean hasKey(String json, String key) {
        try {
            return new JSONObject(json).has(key);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getString(String json, String key, String defaultValue) {
        try {
            JSONObject object = new JSONObject(json);
            // A JSON null counts as missing, so the default comes back instead of the text null.
            return object.has(key) && !object.isNull(key) ? object.getString(key) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String[] getStringArray(String json, String key, String[] defaultValue) {
        try {
            // A missing key, or a value that is not an array, throws here and so gives the
            // default.
            JSONArray array = new JSONObject(json).getJSONArray(key);
            String[] values = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                values[i] = array.getString(i);
            }
            return values;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
