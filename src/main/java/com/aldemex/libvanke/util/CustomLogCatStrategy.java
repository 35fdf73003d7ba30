package com.aldemex.libvanke.util;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

/**
 * Prints each line of the pretty format to LogCat under the given tag.
 */
public class CustomLogCatStrategy implements LogStrategy {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? "" : tag, message);
    }
}
