package com.norronex.ble.beacon.utils;

public class NumUtils {

    /**
     * Four hex digits, e.g. 10 gives "000a": a beacon's major or minor is an unsigned 16-bit value.
     */
    public static String decToHex(int value) {
        return String.format("%04x", value);
    }
}
