/*
 * Turns escapes made of a backslash, the letter u and four hex digits back into characters in one
 * left-to-right pass.
 */
package com.norronex.retrofit.utils;

/**
 * 字符处理工具
 */
public class LBCharUtils {

    /**
     * 把文本中的 Unicode 转义（反斜杠、u 和四位十六进制数）还原成字符，其余内容原样保留。
     */
    public static String convertUnicode(String text) {
        // Null in, null out.
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // The length check keeps isHex inside the string. A backslash, u, 0041 becomes 'A',
            // while a non-hex digit such as G, or fewer than four digits at the end, leaves the
            // text copied unchanged.
            if (c == '\\' && i + 6 <= text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String text, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
