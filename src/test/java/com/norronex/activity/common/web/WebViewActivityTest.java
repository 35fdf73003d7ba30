/*
 * Most tests open a notice page through openAPage, which routes a url module from a bare activity,
 * takes the started WebViewActivity and finds its WebView. callNative calls the page-side bridge
 * object by reflection. argument unescapes the javascript callback string that the app evaluates,
 * so answers can be compared as the page would read them. The fields page, container and web are
 * set by openAPage and reused by the later steps of each test.
 */
package com.norronex.activity.common.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldemex.wyguide.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.common.transfer.readMeter.ReadMeterTasksActivity;
import com.norronex.http.response.PushExtras;
import com.norronex.router.RouterDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.norronex.TestSupport.findWebView;
import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.openMainPage;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web containers: a "url" module opens its page; the page calls the app through the
 * VSNative_v2 bridge and gets its answer back in the callback it names. A partner's task page
 * offers to reload the app's authorization page; the Mine tab's feedback page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * These are the page URL asked for, the activity that shows it and its WebView, all set by
     * openAPage.
     */
    private String page;
    private Activity container;
    private WebView web;

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    private void openAPage() {
        page = server().url() + "/h5/notice";
        // A bare activity built by Robolectric gives the router a context. The "url" router string
        // carries the page address.
        RouterDispatcher.INSTANCE.routeInternal(Robolectric.buildActivity(Activity.class).setup().get(), PushExtras.getRouterString("url", page), "公告", null);
        // The router may start the container later, so the test waits until a started activity is
        // recorded before taking it with next().
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        container = next();
        assertTrue(String.valueOf(container), container instanceof WebViewActivity);
        web = findWebView(container.getWindow().getDecorView());
    }

    @Test
    public void aUrlModuleShowsItsPageAndThePageGetsTheAppsAnswer() throws Exception {
        openAPage();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The success field names onApp, so the app must answer by evaluating
        // javascript:onApp('...').
        callNative("{\"method\": \"getAppMsg\", \"success\": \"onApp\"}");

        String answer = argument(shadowOf(web).getLastEvaluatedJavascript(), "onApp");
        // The answer must be a JSON object that names Android as app_platform.
        assertTrue(answer, answer.startsWith("{") && answer.contains("\"app_platform\":\"Android\""));
    }

    @Test
    public void thePageAsksFromTheBridgesOwnThreadForTheMapApps() throws Exception {
        openAPage();
        // The web view calls the bridge on a thread of its own, not on the screen's.
        Throwable[] failed = new Throwable[1];
        // The call runs on a thread named JavaBridge. Its failures are caught into failed[0],
        // because an exception thrown on another thread would not fail the JUnit test by itself.
        Thread bridge = new Thread(() -> {
            try {
                // content is itself a JSON string, so its quotes are escaped twice: once for Java
                // and once inside the outer JSON.
                callNative("{\"method\": \"openMap\", \"content\": \"{\\\"latitude\\\": 22.5, \\\"longitude\\\": 114.0, \\\"address\\\": \\\"1号楼\\\"}\"}");
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        // join waits for the bridge call, then idling runs any work it posted to the main looper
        // before the screen text is read.
        ShadowLooper.idleMainLooper();

        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
        // The offered choices must include both map apps, 高德地图 and 百度地图.
        assertTrue(text(container), text(container).contains("高德地图") && text(container).contains("百度地图"));
    }

    @Test
    public void thePageOpensAnAppScreenThroughTheBridge() throws Exception {
        openAPage();
        // The router method with action_type read_meter_tasks must start ReadMeterTasksActivity.
        callNative("{\"method\": \"router\", \"content\": \"{\\\"action_type\\\": \\\"read_meter_tasks\\\"}\"}");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertTrue(next() instanceof ReadMeterTasksActivity);
    }

    @Test
    public void aScannedCodeInQuotesReachesThePageWhole() throws Exception {
        // Camera permission is granted before the page asks, so the scan request can start
        // QrcodeActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openAPage();
        callNative("{\"method\": \"scanZxing\", \"success\": \"onCode\"}");
        Activity scanner = next();
        assertTrue(String.valueOf(scanner), scanner instanceof QrcodeActivity);

        BarcodeView camera = ((DecoratedBarcodeView) scanner.findViewById(R.id.barcode_view)).getBarcodeView();
        // The BarcodeView's private callback field is read by reflection, so a decoded result can
        // be delivered without a camera.
        Field decoded = BarcodeView.class.getDeclaredField("callback");
        decoded.setAccessible(true);
        ((BarcodeCallback) decoded.get(camera)).barcodeResult(new BarcodeResult(new Result("{\"room\": \"3'A\"}", null, null, BarcodeFormat.QR_CODE), null));
        ShadowLooper.idleMainLooper();
        // Robolectric does not deliver activity results by itself, so the scanner's result is
        // handed to the container here.
        shadowOf(container).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        String answer = argument(shadowOf(web).getLastEvaluatedJavascript(), "onCode");
        // The answer is JSON whose content field must equal the scanned text exactly, quotes and
        // apostrophe included.
        assertEquals("{\"room\": \"3'A\"}", new JSONObject(answer).getString("content"));
    }

    @Test
    public void thePagesFaceCheckEndsWithTheVerifiersAnswer() throws Exception {
        openAPage();
        // The face token request is answered, so HandleFaceVerifyActivity can get as far as the
        // verifier.
        server().answer("POST", "/galaxy/api/app/face/token", "{\"code\": 0, \"result\": {\"token\": \"T-1\"}}");
        callNative("{\"method\": \"startFaceBioAuth\", \"error\": \"onFace\"}");
        Activity check = next();
        assertTrue(String.valueOf(check), check instanceof HandleFaceVerifyActivity);

        // The verifier (a stand-in here) answers "not verified"; the screen says so and hands the page its error.
        waitFor(check::isFinishing);
        assertEquals("未验证 real-person verification is not available_-1", toast());
        shadowOf(container).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // The page's error callback receives '-2', a code separate from the -1 shown in the toast.
        assertEquals("javascript:onFace('-2')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void thePageGetsItsLocationWhenTheFixComesWithoutAnAddress() throws Exception {
        // stubs.location is set for this test only. The finally block clears it even when an
        // assertion fails, so it cannot reach later tests in the same JVM.
        System.setProperty("stubs.location", "22.5431,114.0579");
        try {
            // GPS is enabled and fine location granted, so getLocation can ask for updates.
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            openAPage();
            callNative("{\"method\": \"getLocation\", \"success\": \"onPlace\"}");
            // The fix is reported once a second; with no address the page gets the point after a few.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

            String answer = argument(shadowOf(web).getLastEvaluatedJavascript(), "onPlace");
            assertTrue(answer, answer.contains("latitude") && answer.contains("longitude"));
        } finally {
            System.clearProperty("stubs.location");
        }
    }

    @Test
    public void aPartnerTasksPageOffersToReloadItsAuthorizationPage() {
        // The canned partner task list, its detail and an empty timeline lead to the task screen.
        server().answer("GET", "/api/norronex/biz_task/tasks", "{\"code\": 0, \"result\": {\"data\": [{\"bizTaskNo\": \"B1\", "
                + "\"statusText\": \"服务中\", \"statusColor\": \"#FF8800\", \"content\": \"厨房深度清洁\"}]}}");
        server().answer("GET", "/api/norronex/biz_task/tasks/B1", "{\"code\": 0, \"result\": {\"bizTaskNo\": \"B1\", "
                + "\"statusText\": \"服务中\", \"statusColor\": \"#FF8800\", \"content\": \"厨房深度清洁\"}}");
        server().answer("GET", "/api/norronex/biz_task/tasks/B1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");
        // The single operation, finish_work_3rd_partner, carries in its extras the partner URL
        // that its button must open.
        server().answer("GET", "/api/norronex/biz_task/tasks/B1/operations", "{\"code\": 0, \"result\": [{\"action\": "
                + "\"finish_work_3rd_partner\", \"text\": \"三方完工\", \"color\": \"#33AA33\", \"extras\": {\"url\": \"https://partner.test/finish\"}}]}");
        Activity tasks = open("/keeper/business/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(tasks).contains("厨房深度清洁"));
        click(tasks, "厨房深度清洁");
        Activity task = next();
        // The operations' buttons, below the task's details.
        waitFor(() -> ((ViewGroup) task.findViewById(R.id.ll_bottom)).getChildCount() > 0);

        click(task, "三方完工");
        Activity partner = next();
        // The partner page opens in com.norronex.activity.fm.WebViewActivity, a different class
        // from the container used above.
        assertTrue(String.valueOf(partner), partner instanceof com.norronex.activity.fm.WebViewActivity);
        web = findWebView(partner.getWindow().getDecorView());
        assertEquals("https://partner.test/finish", shadowOf(web).getLastLoadedUrl());
        // Before the authorization page is reached, no 刷新 button is shown.
        assertFalse(text(partner), text(partner).contains("刷新"));
        // The partner's page sends the web view to the app's authorization page.
        String authorize = server().url() + "api/norronex/oauth/app/authorize?client_id=partner";
        // shouldOverrideUrlLoading is called directly, which acts as the page navigating the web
        // view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, authorize);
        // The headers of the last load are kept to compare with those of the reload.
        Map<String, String> loaded = shadowOf(web).getLastAdditionalHttpHeaders();

        click(partner, "刷新");
        assertEquals(authorize, shadowOf(web).getLastLoadedUrl());
        // A different map instance shows that 刷新 made a new load call of the authorization URL
        // rather than reusing the earlier one.
        assertNotSame("loaded again", loaded, shadowOf(web).getLastAdditionalHttpHeaders());
    }

    @Test
    public void theMineTabsFeedbackPageClosesWithItsCloseButton() {
        // The dictionary answer sets txc_flag to true, in a code-200 data shape unlike the other
        // answers.
        server().answer("GET", "/galaxy/api/bms/dict/getDictItems/app_txc_type", "{\"code\": 200, \"data\": [{\"value\": \"txc_flag\", \"text\": \"true\"}]}");
        Activity main = openMainPage(R.id.navigation_mine);
        // Shown when the server's dictionary says so, further down the tab.
        waitFor(() -> main.findViewById(R.id.feedbackTxc).isShown());
        click(main, "吐个槽");
        Activity feedback = next();
        assertTrue(String.valueOf(feedback), feedback instanceof FeedbackWebActivity);

        click(feedback, "关闭");
        // Finishing right after the click shows that 关闭 closes the page without any further step.
        assertTrue(feedback.isFinishing());
    }

    /**
     * The text the page's callback gets: the quoted argument of "javascript:callback('...')", read
     * as the page's script reads it.
     */
    private static String argument(String script, String callback) {
        String start = "javascript:" + callback + "('";
        assertTrue(script, script.startsWith(start));
        StringBuilder text = new StringBuilder();
        int i = start.length();
        // The loop reads up to the first apostrophe that is not escaped; escaped apostrophes are
        // consumed inside the loop, so they do not end it.
        for (char c; (c = script.charAt(i)) != '\''; i++) {
            if (c == '\\' && script.charAt(i + 1) == 'u') {
                text.append((char) Integer.parseInt(script.substring(i + 2, i + 6), 16));
                i += 5;
            } else if (c == '\\') {
                // Any other backslash keeps the next character as written, so \' becomes ' and \\
                // becomes \.
                text.append(script.charAt(++i));
            } else {
                text.append(c);
            }
        }
        // After the closing apostrophe only ")" may remain, so a second argument or trailing
        // script fails the test.
        assertEquals(script, "')", script.substring(i));
        return text.toString();
    }

    private void callNative(String data) throws Exception {
        // The bridge is looked up by the name VSNative_v2, and its callNative(String) is called by
        // reflection, as the page would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("VSNative_v2");
        bridge.getClass().getMethod("callNative", String.class).invoke(bridge, data);
    }
}
