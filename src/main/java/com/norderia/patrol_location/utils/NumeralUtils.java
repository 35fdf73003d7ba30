package com.norderia.patrol_location.utils;

public class NumeralUtils {

    /**
     * Four upper-case hex digits, e.g. 10 gives "000A": a beacon's major or minor.
     */
    public static String decToHex(int value) {
        return String.format("%04X", value);
    }
}
