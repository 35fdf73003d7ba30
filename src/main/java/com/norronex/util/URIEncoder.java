/*
 * URLEncoder's form encoding is turned into the URL-component form by undoing its differences
 * afterwards.
 */
package com.norronex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URIEncoder {
    /**
     * As JavaScript's encodeURIComponent: UTF-8 percent-encoding that keeps letters, digits and
     * - _ . ! ~ * ' ( ).
     */
    public static String encodeURIComponent(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as + and escapes ! ' ( ) ~, so these are put back: "a b!"
            // becomes "a+b%21", then "a%20b!".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("%21", "!")
                    .replace("%27", "'").replace("%28", "(").replace("%29", ")").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
