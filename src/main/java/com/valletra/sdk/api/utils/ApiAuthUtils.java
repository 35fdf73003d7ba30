/*
 * Each call returns a new header map built from the request's values and an HMAC-SHA256 signature.
 * pathAndSortedQuery supplies the final line of the signed text.
 */
package com.valletra.sdk.api.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests to the SIP gateway: an HMAC-SHA256, keyed with the app secret, over the method,
 * the content headers, the X-Ca headers and the path with its sorted query.
 */
public final class ApiAuthUtils {

    /**
     * Used both as the Accept header and in the signed string, so the two always agree.
     */
    private static final String ACCEPT = "application/json";

    private ApiAuthUtils() {
    }

    /**
     * The headers to send with the request, signature included.
     */
    public static Map<String, String> getSignHeaders(String httpMethod, String url, String appKey, String appSecret,
                                                     String body, String contentType) throws Exception {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Accept", ACCEPT);
        headers.put("Content-Type", contentType);
        String contentMd5 = "";
        // With no body, no Content-MD5 header is sent and its line in the signed string stays
        // empty.
        if (!TextUtils.isEmpty(body)) {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8));
            contentMd5 = Base64.encodeToString(md5, Base64.NO_WRAP);
            headers.put("Content-MD5", contentMd5);
        }
        // Sorted by name, as they are listed in X-Ca-Signature-Headers.
        Map<String, String> signed = new TreeMap<>();
        // The nonce and millisecond timestamp are new on every call, so two identical requests get
        // different signatures.
        signed.put("x-ca-key", appKey);
        signed.put("x-ca-nonce", UUID.randomUUID().toString());
        signed.put("x-ca-signature-method", "HmacSHA256");
        signed.put("x-ca-timestamp", String.valueOf(System.currentTimeMillis()));

        // The lines are the upper-cased method, Accept, Content-MD5 and Content-Type, then one
        // empty line, before the x-ca headers.
        StringBuilder toSign = new StringBuilder()
                .append(httpMethod.toUpperCase()).append('\n')
                .append(ACCEPT).append('\n')
                .append(contentMd5).append('\n')
                .append(contentType).append('\n')
                .append('\n');
        // Each x-ca header goes both into the signed text as name:value and into the sent headers,
        // in the TreeMap's sorted order.
        for (Map.Entry<String, String> header : signed.entrySet()) {
            toSign.append(header.getKey()).append(':').append(header.getValue()).append('\n');
            headers.put(header.getKey(), header.getValue());
        }
        toSign.append(pathAndSortedQuery(url));

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] signature = mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8));
        // Names the signed headers in that same sorted order:
        // x-ca-key,x-ca-nonce,x-ca-signature-method,x-ca-timestamp.
        headers.put("x-ca-signature-headers", TextUtils.join(",", signed.keySet()));
        headers.put("x-ca-signature", Base64.encodeToString(signature, Base64.NO_WRAP));
        return headers;
    }

    /**
     * E.g. https://host/apps/info?userName=Li&amp;userId=42 gives /apps/info?userId=42&amp;userName=Li.
     */
    private static String pathAndSortedQuery(String url) throws Exception {
        // Throws MalformedURLException for a URL Java cannot parse; the query is taken as written,
        // not decoded.
        URL parsed = new URL(url);
        String query = parsed.getQuery();
        if (TextUtils.isEmpty(query)) {
            return parsed.getPath();
        }
        Map<String, String> params = new TreeMap<>();
        // The TreeMap sorts the keys, and a repeated key keeps only its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' gets an empty value, as does "a="; both are written back as just
            // "a".
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        StringBuilder sb = new StringBuilder(parsed.getPath()).append('?');
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Only the first parameter follows '?' directly; every later one is preceded by '&'.
            if (sb.charAt(sb.length() - 1) != '?') {
                sb.append('&');
            }
            sb.append(param.getKey());
            if (!param.getValue().isEmpty()) {
                sb.append('=').append(param.getValue());
            }
        }
        return sb.toString();
    }
}
