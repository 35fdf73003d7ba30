package com.norronex.http;

import com.norronex.util.JSONFormatTools;
import com.norronex.util.UnicodeUtils;

/**
 * Makes a response body readable in the log: \\uXXXX escapes decoded, then indented.
 */
public class HttpLoggingInterceptorZYT {

    public static String decodeUnicode(String text) {
        return UnicodeUtils.unicodeToUTF_8(text);
    }

    /**
     * The text must be JSON that does not end with "[".
     */
    public static String formatJson(String json) {
        return JSONFormatTools.stringToJSON(json);
    }
}
