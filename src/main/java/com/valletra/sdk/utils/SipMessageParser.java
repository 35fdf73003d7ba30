/*
 * Turns the header section of a SIP message into a map from header name to value.
 * parseSIPMessageHeader walks the bytes line by line: it skips leading control bytes and the start
 * line, folds continuation lines into the preceding header and stops at the first empty line.
 * trimEndOfLine, getHeaderName and getHeaderValue shape each line. A repeated header name keeps
 * only its last value, since each put replaces the earlier entry.
 */
package com.valletra.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class SipMessageParser {

    /**
     * 解析sip消息头，跳过首行，按头域名与头域值存入map。
     *
     * @return sip消息头的map
     */
    public static Map<String, String> parseSIPMessageHeader(String msg) throws ParseException {
        // Null or empty input yields null, not an empty map.
        if (msg == null || msg.length() == 0) {
            return null;
        }
        byte[] bytes = msg.getBytes();
        int index = 0;
        try {
            // Skips leading bytes below 0x20, such as CR, LF and tab; input made only of these
            // returns null.
            while (bytes[index] < 0x20)
                index++;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        // this is the real message.
        Map<String, String> headersMap = new HashMap<>();
        boolean isFirstLine = true;
        String currentHeader = null;// 当前头域内容
        for (; ; ) {
            int lineStart = index;

            // we are at the start of line.
            try {
                // Scans to the next CR or LF. Running off the end stops parsing, so the pending
                // header in currentHeader is stored only when a blank line is met.
                while (bytes[index] != '\r' && bytes[index] != '\n')
                    index++;
            } catch (ArrayIndexOutOfBoundsException e) {
                break;
            }
            int lineLength = index - lineStart;

            String line;
            try {
                // Each line is decoded as UTF-8; an unsupported charset becomes a ParseException
                // at offset 0.
                line = new String(bytes, lineStart, lineLength, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                throw new ParseException("Bad message encoding!", 0);
            }
            line = trimEndOfLine(line);

            // A blank line ends the headers. It stores the pending header, and the check after the
            // index advance breaks the loop.
            if (line.length() == 0) {
                // Last thing was a CRLF by itself which signifies that it's the end
                // of the headers... we're done.
                // 消息头结束
                if (currentHeader != null) {
                    headersMap.put(getHeaderName(currentHeader), getHeaderValue(currentHeader));
                }
            } else if (!isFirstLine) {
                // The first line is the request or status line and is never stored.
                char c = line.charAt(0);
                // A line starting with a space or tab continues the previous header: its first
                // character is dropped and the rest appended, so "Via: a" then " b" gives "Via:
                // ab".
                if (c == '\t' || c == ' ') {
                    // continuation line.
                    if (currentHeader == null) {
                        throw new ParseException("Bad header continuation.", 0);
                    }
                    currentHeader += line.substring(1);
                } else {
                    if (currentHeader != null) {
                        headersMap.put(getHeaderName(currentHeader), getHeaderValue(currentHeader));
                    }
                    currentHeader = line;
                }
            }
            // Bump past the end of line character.
            if (bytes[index] == '\r' && bytes.length > index + 1 && bytes[index + 1] == '\n') {
                // A CRLF pair is consumed as one line end, and a lone CR or LF as one.
                index++;
            }
            index++;
            // Stop after the blank line that ends the headers.
            if (line.length() <= 0) {
                break;
            }
            isFirstLine = false;
        }
        return headersMap;
    }


    private static String trimEndOfLine(String header) {
        if (header == null) {
            return null;
        }
        int pos = header.length() - 1;
        // Drops trailing characters at or below a space, including CR, LF and tab, so "To: x \t"
        // becomes "To: x".
        while (pos >= 0 && header.charAt(pos) <= ' ') {
            pos--;
        }
        String newHeader;
        if (pos == header.length() - 1) {
            newHeader = header;
        } else if (pos == -1) {
            newHeader = "";
        } else {
            newHeader = header.substring(0, pos + 1);
        }
        return newHeader;
    }


    private static String getHeaderName(String header) {
        if (header == null) {
            return null;
        }
        String headerName = null;
        try {
            int colonIdx = header.indexOf(":");
            // No colon (-1) or a leading colon (0) gives a null name, which HashMap accepts as a
            // key.
            if (colonIdx < 1) {
                return null;
            }
            headerName = header.substring(0, colonIdx).trim();
        } catch (IndexOutOfBoundsException e) {
        }
        return headerName;
    }

    private static String getHeaderValue(String header) {
        if (header == null) {
            return null;
        }
        try {
            int colonIdx = header.indexOf(":");
            int end = header.length();
            // With no colon, colonIdx + 1 is 0, so the whole trimmed line becomes the value: "Foo"
            // gives the value "Foo".
            return header.substring(colonIdx + 1, end).trim();
        } catch (IndexOutOfBoundsException e) {
        }
        return null;
    }


}
