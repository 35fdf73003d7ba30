package com.norronex.activity.common.web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norronex.activity.common.transfer.readMeter.ReadMeterTasksActivity;
import com.norronex.http.response.PushExtras;
import com.norronex.router.RouterDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web container: a "url" module opens its page; the page calls the app through the
 * VSNative_v2 bridge and gets its answer back in the callback it names.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private String page;
    private Activity container;
    private WebView web;

    @Before
    public void openAPage() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        page = server().url() + "/h5/notice";
        RouterDispatcher.INSTANCE.routeInternal(Robolectric.buildActivity(Activity.class).setup().get(), PushExtras.getRouterString("url", page), "公告", null);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        container = next();
        assertTrue(String.valueOf(container), container instanceof WebViewActivity);
        web = findWebView(container.getWindow().getDecorView());
    }

    @Test
    public void aUrlModuleShowsItsPageAndThePageGetsTheAppsAnswer() throws Exception {
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        callNative("{\"method\": \"getAppMsg\", \"success\": \"onApp\"}");

        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:onApp('{") && answer.contains("\"app_platform\":\"Android\""));
    }

    @Test
    public void thePageOpensAnAppScreenThroughTheBridge() throws Exception {
        callNative("{\"method\": \"router\", \"content\": \"{\\\"action_type\\\": \\\"read_meter_tasks\\\"}\"}");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertTrue(next() instanceof ReadMeterTasksActivity);
    }

    @Test
    public void thePagesFaceCheckEndsWithTheVerifiersAnswer() throws Exception {
        server().answer("POST", "/galaxy/api/app/face/token", "{\"code\": 0, \"result\": {\"token\": \"T-1\"}}");
        callNative("{\"method\": \"startFaceBioAuth\", \"error\": \"onFace\"}");
        Activity check = next();
        assertTrue(String.valueOf(check), check instanceof HandleFaceVerifyActivity);

        // The verifier (a stand-in here) answers "not verified"; the screen says so and hands the page its error.
        waitFor(check::isFinishing);
        assertEquals("未验证 real-person verification is not available_-1", toast());
        shadowOf(container).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals("javascript:onFace('-2')", shadowOf(web).getLastEvaluatedJavascript());
    }

    private void callNative(String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("VSNative_v2");
        bridge.getClass().getMethod("callNative", String.class).invoke(bridge, data);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
