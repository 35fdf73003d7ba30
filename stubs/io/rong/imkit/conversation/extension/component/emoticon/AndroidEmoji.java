// Stand-in for RongCloud IMKit's AndroidEmoji: finds emoji in a text; the system font draws them.
package io.rong.imkit.conversation.extension.component.emoticon;

public class AndroidEmoji {
    /** Whether the text holds an emoji. */
    public static boolean isEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int type = Character.getType(cp);
            if (type == Character.OTHER_SYMBOL || type == Character.SURROGATE || (cp >= 0x1F000 && cp <= 0x1FAFF)) return true;
            i += Character.charCount(cp);
        }
        return false;
    }

    public static CharSequence ensure(String text) {
        return text == null ? "" : text;
    }
}
