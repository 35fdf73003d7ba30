package com.norronex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's Gson conversions, and JSON arrays as lists.
 */
public class JsonUtil extends com.aldemex.libvanke.util.JsonUtil {

    /**
     * A JSON array as a list; empty when the text is not such an array.
     */
    public static <T> List<T> parseList(String json, Class<T[]> clazz) {
        T[] array = parse(json, clazz);
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }
}
