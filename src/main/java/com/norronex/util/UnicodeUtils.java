package com.norronex.util;

public class UnicodeUtils {

    /**
     * 将字符串做Unicode解码
     *
     * @return 返回解码的String
     */
    public static String unicodeToUTF_8(String s) {

        if (s == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            char c1 = s.charAt(i);
            int nextCode = i + 6;
            if (nextCode <= s.length() && c1 == '\\' && s.charAt(i + 1) == 'u') {
                // 获得UTF-8字符的Unicode编码
                String unChar = s.substring(i + 2, nextCode);
                try {
                    char c = (char) Integer.parseInt(unChar, 16); // 获得Unicode编码对应的UTF-8字符
                    sb.append(c);
                } catch (NumberFormatException e) {
                    // 无效的转义序列被跳过
                    e.fillInStackTrace();
                }
                // Six characters are consumed even when the hex fails to parse, so an invalid
                // escape is dropped entirely.
                i = nextCode;
            } else {
                sb.append(s.charAt(i)); // 仍添加原UTF-8字符
                i++;
            }
        }
        return sb.toString();
    }

}
