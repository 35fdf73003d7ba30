/*
 * Runs a Uri through registered filters in registration order. The first filter whose filter check
 * accepts the Uri rewrites it, and no later filter runs. If none matches, the input is returned
 * unchanged.
 */
package com.aldemex.libvanke.router.routerimpl.transform;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class UriTransformer {
    private List<IFilter> filters;

    public UriTransformer() {
        filters = new ArrayList<>();
    }

    /**
     * Duplicates are allowed.
     */
    public void register(IFilter filter) {
        filters.add(filter);
    }

    /**
     * List.remove(Object) drops only the first equal entry.
     */
    public void unregister(IFilter filter) {
        filters.remove(filter);
    }

    public Uri transform(Uri uri) {
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).filter(uri)) {
                uri = filters.get(i).getUri(uri);
                break;
            }
        }
        return uri;
    }
}
