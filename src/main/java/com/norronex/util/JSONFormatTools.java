/*
 * Pretty-prints a JSON string in a single pass over its characters. It tracks the nesting depth
 * and adds newlines and tab indentation around braces, brackets and commas, plus a space after
 * each colon. All other characters are copied unchanged. getSpaceOrTab supplies one tab per level.
 */
package com.norronex.util;

public class JSONFormatTools {

    /**
     * 格式化json字符串
     *
     * @param jsonStr 需要格式化的json串
     * @return 格式化后的json串
     */
    public static String stringToJSON(String jsonStr) {
        // Current nesting depth, which sets the number of tabs after each newline.
        int level = 0;
        // The previous character, used to keep an empty array "[]" on one line.
        char last = '\0';
        StringBuffer jsonForMatStr = new StringBuffer();
        for (int i = 0; i < jsonStr.length(); i++) {
            char c = jsonStr.charAt(i);
            switch (c) {
                case '{':
                    level++;
                    jsonForMatStr.append(c + "\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    break;
                case '}':
                    // Decrementing before indenting lines the closing brace up with its opening
                    // line; e.g. {"a":1} becomes {, then a tab and "a": 1, then } on its own line.
                    level--;
                    jsonForMatStr.append("\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    jsonForMatStr.append(c);
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    jsonForMatStr.append(getSpaceOrTab(level));
                    break;
                case ':':
                    jsonForMatStr.append(c + " ");
                    break;
                case '[':
                    level++;
                    // When the next character is ']', no newline is added, and the ']' case then
                    // sees last == '[' and appends the bracket bare.
                    if (jsonStr.charAt(i + 1) == ']') {
                        jsonForMatStr.append(c);
                    } else {
                        jsonForMatStr.append(c + "\n");
                        jsonForMatStr.append(getSpaceOrTab(level));
                    }
                    break;
                case ']':
                    level--;
                    if (last == '[') {
                        jsonForMatStr.append(c);
                    } else {
                        jsonForMatStr.append("\n" + getSpaceOrTab(level) + c);
                    }
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }
            last = c;
        }

        return jsonForMatStr.toString();
    }

    private static String getSpaceOrTab(int level) {
        StringBuffer sbTab = new StringBuffer();
        // Returns an empty string for a level of zero or below.
        for (int i = 0; i < level; i++) {
            sbTab.append('\t');//1个制表位
        }
        return sbTab.toString();
    }
}
