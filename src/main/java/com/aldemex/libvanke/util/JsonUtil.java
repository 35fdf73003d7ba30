package com.aldemex.libvanke.util;

import com.google.gson.Gson;

/**
 * Gson conversions between objects and JSON text.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String format(Object object) {
        return GSON.toJson(object);
    }

    /**
     * null when the text is not JSON of that type.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.e("JsonUtil", e);
            return null;
        }
    }
}
