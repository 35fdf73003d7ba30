// Stand-in for androidx.webkit's WebViewAssetLoader (Google's repository only), as Cordova's web view client calls it: the handler registered for a path prefix answers the requests to that prefix on the loader's domain.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

public final class WebViewAssetLoader {

    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    private final String domain;
    private final boolean httpAllowed;
    private final List<String> paths;
    private final List<PathHandler> handlers;

    private WebViewAssetLoader(String domain, boolean httpAllowed, List<String> paths, List<PathHandler> handlers) {
        this.domain = domain;
        this.httpAllowed = httpAllowed;
        this.paths = paths;
        this.handlers = handlers;
    }

    public WebResourceResponse shouldInterceptRequest(Uri url) {
        boolean scheme = "https".equals(url.getScheme()) || httpAllowed && "http".equals(url.getScheme());
        if (!scheme || !domain.equals(url.getAuthority()) || url.getPath() == null) {
            return null;
        }
        for (int i = 0; i < paths.size(); i++) {
            if (url.getPath().startsWith(paths.get(i))) {
                WebResourceResponse response = handlers.get(i).handle(url.getPath().substring(paths.get(i).length()));
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }

    public static final class Builder {
        private String domain = "appassets.androidplatform.net";
        private boolean httpAllowed;
        private final List<String> paths = new ArrayList<>();
        private final List<PathHandler> handlers = new ArrayList<>();

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean httpAllowed) {
            this.httpAllowed = httpAllowed;
            return this;
        }

        /**
         * This stub takes any path, unlike androidx.webkit, which throws IllegalArgumentException
         * for a path that does not start and end with a slash.
         */
        public Builder addPathHandler(String path, PathHandler handler) {
            paths.add(path);
            handlers.add(handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(domain, httpAllowed, paths, handlers);
        }
    }
}
