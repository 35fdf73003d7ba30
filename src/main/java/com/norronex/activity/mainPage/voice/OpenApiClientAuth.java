/*
 * Builds signed HTTP request headers from a method, URL, key pair, body and content type.
 * getSignHeaders takes the path and query from the URL, stamps the current time, and takes the MD5
 * of the body in Base64. It hands these to calculateSing, which joins them line by line in
 * builderStringToSign, signs that text with HMAC-SHA1 under the secret, and keeps a ten-character
 * slice. The slice is sent as "appKey:sign" beside the same date, content type and MD5 values, so
 * the header values always equal the signed ones. Any exception makes the whole result null.
 */
package com.norronex.activity.mainPage.voice;

import android.text.TextUtils;
import android.util.Base64;

import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OpenApiClientAuth {
    public static final String AUTHORIZATION = "Authorization";
    public static final String CONTENT_MD5 = "Content-MD5";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String DATE = "Date";
    private final static Logger log = LoggerFactory.getLogger(OpenApiClientAuth.class);

    public static final SimpleDateFormat DATE_TIME_FORMATTER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

    /**
     * {@code getSignHeaders} 获取请求认证头
     *
     * @param httpMethod   请求方式，大写，如 GET/POST/PUT等
     * @param requestUrl   请求url全路径，需传url全部字符串（含协议、主机、路径和参数）
     * @param appKey       请求
     * @param appSecret    秘钥
     * @param bodyString   请求body字符串，若无可传 ""
     * @param contentType  默认application/json
     * @return map包含以下字段，出错时返回null
     * -- {@code DATE} 请求头时间
     * -- {@code AUTHORIZATION} 请求签名KEY
     * -- {@code CONTENT_TYPE} 请求类型
     * -- {@code CONTENT_MD5} body字符串对应的MD5
     */
    public static Map<String, String> getSignHeaders(final String httpMethod, final String requestUrl, final String appKey, final String appSecret, final String bodyString, final String contentType) {
        try {
            String uri = getPathResource(requestUrl);
            String contentTypeValue = contentType;
            if (contentTypeValue == null) {
                contentTypeValue = "application/json";
            }
            // Uses the shared formatter, so the zone name ("zzz") comes from the device's default
            // time zone, and the same string is both signed and sent.
            String dateValue = DATE_TIME_FORMATTER.format(Calendar.getInstance().getTime());
            // The cleaned value is both signed and put in the header, so the two always agree.
            String contentMD5Value = getMd5String(bodyString).trim().replace(" ", "");

            String sign = calculateSing(httpMethod, contentMD5Value, contentTypeValue, dateValue, uri, appSecret);

            StringBuilder sb = new StringBuilder();
            sb.append(appKey).append(":").append(sign);
            String authorization = sb.toString();

            Map<String, String> headers = new HashMap<>(4);
            headers.put(DATE, dateValue);
            headers.put(AUTHORIZATION, authorization);
            headers.put(CONTENT_TYPE, contentTypeValue);
            headers.put(CONTENT_MD5, contentMD5Value);

            return headers;
        } catch (Exception e) {

        }
        // Reached when any step throws. For example, a null body gives a NullPointerException from
        // packetMD5, and a URL with no "/" after the host makes getPathResource throw.
        return null;
    }

    /**
     * 获取body md5
     */
    protected static String getMd5String(final String bodyString) {
        log.debug("getBodyMd5 bodyString ={}", bodyString);
        // MD5 of the UTF-8 bytes, then Base64 with DEFAULT, which adds a trailing newline
        // that the caller trims.
        return new String(Base64.encode(packetMD5(bodyString), Base64.DEFAULT));

    }

    public static byte[] packetMD5(String info) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5"); //生成一个MD5加密计算摘要
            md.reset();
            md.update(info.getBytes("UTF-8")); //计算MD5函数
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 were rejected, nothing was fed in, and this returns the digest of empty input.
        return md.digest();

    }

    protected static String getPathResource(final String requestUrl) {
        String pathString = requestUrl.substring(requestUrl.indexOf("://") + 3);
        return pathString.substring(pathString.indexOf("/"));
    }

    protected static String calculateSing(final String httpMethodString, final String contentMD5Value, final String contentTypeValue, final String dateValue, final String pathResource, final String appSecret)
            throws InvalidKeyException, NoSuchAlgorithmException {
        log.debug("method = {}", httpMethodString);
        log.debug("contentTypeValue = {}", contentTypeValue);
        log.debug("contentMD5Value = {}", contentMD5Value);
        log.debug("dateValue = {}", dateValue);
        log.debug("pathResource = {}", pathResource);

        String signToString = builderStringToSign(httpMethodString, contentMD5Value, contentTypeValue, dateValue, pathResource);
        log.debug("signToString = {}", signToString);

        String base64HashString = HMAC.hmacSha1Encrypt(signToString, appSecret);
        log.debug("base64HashString = {}", base64HashString);

        // The HMAC-SHA1 digest is 20 bytes, which is 28 Base64 characters plus the trailing
        // newline. Indices 5 to 14 always lie inside it, so padding and newline are never taken.
        String sign = base64HashString.substring(5, 15);
        log.debug("sign = {}", sign);

        return sign;
    }


    protected static String builderStringToSign(final String method, final String contentMd5Value, final String contentTypeValue, final String dateValue, final String pathResource) {
        // Empty or null MD5, type and date become blank lines but keep their place. A null method
        // or path would be appended as the text "null".
        return method + "\n"
                + handleNullString(contentMd5Value) + "\n"
                + handleNullString(contentTypeValue) + "\n"
                + handleNullString(dateValue) + "\n"
                + pathResource;
    }

    protected static String handleNullString(final String str) {
        // TextUtils.isEmpty is true for both null and "".
        return TextUtils.isEmpty(str) ? "" : str;
    }


    /**
     * Static-only helper; the private constructor blocks instances.
     */
    protected static class HMAC {

        private static final String KEY_MAC_SHA1 = "HmacSHA1";

        private HMAC() {
        }

        /**
         * 使用 HMAC-SHA1 签名方法对对encryptText进行签名
         *
         * @param encryptText 被签名的字符串
         * @param encryptKey  密钥
         */
        public static String hmacSha1Encrypt(final String encryptText, final String encryptKey)
                throws NoSuchAlgorithmException, InvalidKeyException {
            byte[] data = encryptText.getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = encryptKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec signatureKey = new SecretKeySpec(keyBytes, KEY_MAC_SHA1);
            // A new Mac is built on each call, so no signing state is shared between calls.
            Mac mac = Mac.getInstance(signatureKey.getAlgorithm());
            mac.init(signatureKey);
            byte[] rawHmac = mac.doFinal(data);
            // DEFAULT flags add a line break; calculateSing's substring stays clear of it.
            return new String(Base64.encode(rawHmac, Base64.DEFAULT), StandardCharsets.UTF_8);
        }

    }

}
