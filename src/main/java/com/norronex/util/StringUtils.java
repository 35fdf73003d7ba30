package com.norronex.util;

import android.net.Uri;
import android.text.TextUtils;

import com.aldemex.libvanke.util.StrUtil;
import com.norronex.serverapi.HttpApiConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringUtils {
    /**
     * The domains of the app's own servers and pages, which get the staff's token and project
     * headers.
     */
    private static final String[] OWN_DOMAINS = {"app.example", "services.example"};
    /**
     * The domain of the pages that may be shared.
     */
    private static final String SHARE_DOMAIN = "share.example";

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The items joined with the separator; null items count as "".
     */
    public static String join(String[] items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i] == null ? "" : items[i]);
        }
        return sb.toString();
    }

    /**
     * Digits only, at least one.
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    /**
     * The name without the prefix it repeats: "A花园1栋101" with prefix "A花园1栋" gives "101". A name
     * that does not start with the prefix is returned as it is.
     */
    public static String removeRepeatLinkStr(String prefix, String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(prefix) || !name.startsWith(prefix)) {
            return name == null ? "" : name;
        }
        return name.substring(prefix.length());
    }

    /**
     * Whether the host is one of the app's own servers: the server of the current environment, or
     * a host of the app's domains.
     */
    public static boolean isHostMatchRequired(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (host.equalsIgnoreCase(Uri.parse(HttpApiConfig.getServerHost()).getHost())) {
            return true;
        }
        return matchesDomain(host, OWN_DOMAINS);
    }

    /**
     * Whether the page at url may be shared.
     */
    public static boolean isHostMatchShare(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return !TextUtils.isEmpty(host) && matchesDomain(host, new String[]{SHARE_DOMAIN});
    }

    private static boolean matchesDomain(String host, String[] domains) {
        String lower = host.toLowerCase();
        for (String domain : domains) {
            if (lower.equals(domain) || lower.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the page asks to rotate with the phone: its url has screenOrientation=unspecified.
     */
    public static boolean isScreenOrientationUnspecified(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return "unspecified".equals(Uri.parse(url).getQueryParameter("screenOrientation"));
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    /**
     * A route of the app's own scheme (RouterDispatcher.SCHEME, norronex://...).
     */
    public static boolean isNorronexRoute(String url) {
        return url != null && url.trim().startsWith("norronex://");
    }

    public static boolean isUrl(String url) {
        return StrUtil.isUrl(url);
    }

    /**
     * The pairs of a query such as "type=1&id=2", decoded, in order.
     */
    public static Map<String, String> splitQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        int start = query.indexOf('?');
        for (String pair : query.substring(start + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(key), Uri.decode(value));
        }
        return map;
    }

    /**
     * The url with the parameters added to its query, encoded.
     */
    public static String addUrlParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return sb.toString();
    }
}
