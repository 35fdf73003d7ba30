/*
 * Filter contract: filter decides whether a Uri matches; getUri rewrites it.
 */
package com.aldemex.libvanke.router.routerimpl.transform;

import android.net.Uri;

public interface IFilter {
    boolean filter(Uri uri);

    Uri getUri(Uri uri);
}
