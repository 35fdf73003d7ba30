package com.norronex.im.utils;

import com.github.promeg.pinyinhelper.Pinyin;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Spells Chinese text in pinyin, and words a chat message for a record line.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * The pinyin of each Chinese character, lower case; other characters as they are.
     */
    public String getSpelling(String chs) {
        if (chs == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            buffer.append(Pinyin.isChinese(c) ? Pinyin.toPinyin(c).toLowerCase() : String.valueOf(c));
        }
        return buffer.toString();
    }

    /**
     * A message's words after the given prefix: a text's content, else its type.
     */
    public String getColoredChattingRecord(String prefix, MessageContent content) {
        if (content instanceof TextMessage) {
            return prefix + ((TextMessage) content).getContent();
        }
        return prefix + (content == null ? "" : "[" + content.getClass().getSimpleName() + "]");
    }
}
