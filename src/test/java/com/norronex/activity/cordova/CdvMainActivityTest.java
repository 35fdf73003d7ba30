/*
 * Routes a bu2 deep link through RouterDispatcher, then checks the container screen without a real
 * browser. The checks cover the plugin's module static taken from the link's query, the start URL
 * the web view loads, and the content the web view client serves for the page and for cordova.js.
 * Last comes a plugin call made over the native bridge the way the page's script makes it. The
 * served helper builds a bare GET request for a URL and reads back the intercepted response body.
 */
package com.norronex.activity.cordova;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.norronex.router.RouterDispatcher;
import com.plugin.vkgeneralhandle.VKGeneralHandle.VKGeneralHandle;

import org.apache.cordova.ExposedJsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static com.norronex.TestSupport.findWebView;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A BU2 app (a path that starts with /bu2_) opens in the Cordova container, which shows the start
 * page of the app's assets; the page asks the app's plugin for the module to show.
 */
@RunWith(RobolectricTestRunner.class)
public class CdvMainActivityTest {

    /**
     * The start page the container loads; the page and cordova.js are both served under this host.
     */
    private static final String START = "https://localhost/index.html";

    @Test
    public void aBu2PathOpensTheCordovaContainerWhosePageGetsItsModuleFromThePlugin() throws Exception {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");

        // A plain Activity built by Robolectric serves only as the context the route is started
        // from.
        RouterDispatcher.INSTANCE.routeInternal(Robolectric.buildActivity(Activity.class).setup().get(),
                "norronex://aldemex.com/bu2_sr?functionName=sr&idValue=12", "", null);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity container = next();

        assertTrue(String.valueOf(container), container instanceof CdvMainActivity);
        // The link's functionName sr and idValue 12 become the module "sr/12".
        assertEquals("sr/12", VKGeneralHandle.module);
        WebView web = findWebView(container.getWindow().getDecorView());
        waitFor(() -> START.equals(shadowOf(web).getLastLoadedUrl()));
        // What the web view gets when it asks for the page and its script (the app's assets).
        assertTrue(served(web, START).contains("'VKGeneralHandle', 'getModule'"));
        assertTrue(served(web, "https://localhost/cordova.js").contains("PLATFORM_VERSION_BUILD_LABEL = '10.1.1'"));

        // The page's script, as cordova.js runs it: it opens the bridge, then calls the plugin.
        JsPromptResult opened = new JsPromptResult(result -> { });
        // The gap_init prompt is how cordova.js opens the bridge. The prompt's string result is
        // the bridge secret, parsed as an int and passed as exec's first argument.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, START, "", "gap_init:0", opened);
        // The bridge object is the one the container registered on the web view under the name
        // _cordovaNative.
        ExposedJsApi bridge = (ExposedJsApi) shadowOf(web).getJavascriptInterface("_cordovaNative");
        // Calls getModule with callback id VKGeneralHandle1 and an empty argument array; exec
        // returns the queued reply text.
        String answer = bridge.exec(Integer.parseInt(opened.getStringResult()), "VKGeneralHandle", "getModule", "VKGeneralHandle1", "[]");

        // In Cordova's reply encoding a string payload is prefixed with the type letter s, so the
        // module sr/12 arrives as ssr/12 after the callback id.
        assertTrue(answer, answer.contains("VKGeneralHandle1 ssr/12"));
    }

    /**
     * Fills in a main-frame GET for the URL with no headers and no gesture, then asks the web view
     * client to intercept it. If the client returned null for the URL, getData would throw
     * NullPointerException.
     */
    private static String served(WebView web, String url) throws Exception {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request).getData()) {
            in.transferTo(body);
        }
        // The body is read as UTF-8.
        return body.toString(StandardCharsets.UTF_8.name());
    }
}
