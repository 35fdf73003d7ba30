/*
 * Every call opens the same private preferences file by name, so all keys share one namespace. put
 * picks the typed setter from the value's runtime class and writes with apply. get reads with the
 * getter that matches its default's type, so the default must have the type the key was stored
 * with.
 */
package com.norderia.patrol_location.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's state in its own preferences file: get returns the stored value in the type of the
 * default (boolean, int, long, float or String).
 */
public class SPUtils {
    private static final String FILE_NAME = "norderia_patrol";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Values that are not Boolean, Integer, Long or Float, Double included, are stored as
        // String.valueOf text, so a null value becomes the text "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, and a get right after it already sees the new
        // value in memory.
        editor.apply();
    }

    /**
     * A default whose type differs from the stored one, such as an Integer default for a key saved
     * as a boolean, makes SharedPreferences throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default, or one that is not one of the four boxed types, reads the key as a
        // String, and a non-null default is turned into text first.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
