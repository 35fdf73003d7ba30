package com.norronex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 digests as hex text.
 */
public class MD5Util {

    /**
     * The digest of the bytes, lower-case hex.
     */
    public static String encryptionMD5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The digest of the text's UTF-8 bytes, lower-case hex.
     */
    public static String packetMD5(String text) {
        return encryptionMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 32 upper-case hex characters.
     */
    public static String getUpperMD5Str(String text) {
        return packetMD5(text).toUpperCase(Locale.ROOT);
    }

    /**
     * The middle 16 of the 32 upper-case hex characters.
     */
    public static String getUpperMD5Str16(String text) {
        return getUpperMD5Str(text).substring(8, 24);
    }
}
