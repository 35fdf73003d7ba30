package com.norderia.patrol_location.utils;

public class StringUtils {

    /**
     * Null, empty and blank strings count as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
