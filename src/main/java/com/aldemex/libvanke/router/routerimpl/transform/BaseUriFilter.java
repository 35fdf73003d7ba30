/*
 * Template filter that rewrites a Uri based on its last path segment, using a lookup map supplied
 * by a subclass.
 */
package com.aldemex.libvanke.router.routerimpl.transform;

import android.net.Uri;

import java.util.Map;

public abstract class BaseUriFilter implements IFilter {
    @Override
    public Uri getUri(Uri uri) {
        // Maps whose key matches no last path segment, and a null map, return the input Uri
        // unchanged.
        String lastPathSegment = uri.getLastPathSegment();
        if (getTransformMap() == null) {
            return uri;
        }
        String[] segments = getTransformMap().get(lastPathSegment);
        if (segments == null) {
            return uri;
        }
        // The new Uri keeps scheme and authority but starts with no path or fragment; handleExtra
        // must add any path it needs.
        Uri.Builder builder = new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(uri.getAuthority());
        // The query is copied in encoded form, so existing percent-escapes are not encoded twice.
        if (uri.getQuery() != null) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        // Runs after the query is set, and its return value replaces the builder, so a subclass
        // may return a different builder.
        builder = handleExtra(uri, builder);
        return builder.build();
    }

    public abstract Map<String, String[]> getTransformMap();

    public abstract Uri.Builder handleExtra(Uri uri, Uri.Builder builder);
}
