/*
 * Robolectric tests of the code scanner at /common/qrcode. scan() feeds a decoded result straight
 * into the BarcodeView's callback, so no camera frame is needed; what follows depends on how the
 * screen was opened. Opened plainly, the code and its format are posted to /galaxy/api/app/qrcode,
 * and the answer's action_type picks the outcome: a tip shown on screen, a WebViewActivity for a
 * url, or a toast asking for an upgrade when the type is unknown. Opened through the route built
 * with callback true, the code goes back to the caller and nothing reaches the server.
 */
package com.norronex.activity.common.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldemex.wyguide.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.router.ResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrcodeActivityTest {

    @Before
    public void logInFirst() {
        // The camera permission is granted before the scanner screen opens, in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    /**
     * What the camera's decoder reports when a frame holds the code.
     */
    private static void scan(Activity scanner, String code) throws ReflectiveOperationException {
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.barcode_view)).getBarcodeView();
        // The decoder's callback is held in a private field of BarcodeView, so it is read by
        // reflection; the result carries only the text and the QR_CODE format, with no raw bytes,
        // points or source image.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(view)).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // Work the callback posts to the main thread runs only once the looper is idled.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aScannedCodeGoesToTheServerAndItsTipShows() throws Exception {
        server().answer("POST", "/galaxy/api/app/qrcode", "{\"code\": 0, \"result\": {\"action_type\": \"tips\", \"action_id\": \"该设备已巡检\"}}");
        Activity scanner = open("/common/qrcode");
        assertTrue(text(scanner), text(scanner).contains("将二维码/条码放入框内，即可自动扫描"));

        scan(scanner, "DEV-0042");
        waitFor(() -> text(scanner).contains("该设备已巡检"));

        // The scan's post is the only request expected so far, so it is the first one recorded.
        ApiServer.Request sent = server().requests().get(0);
        assertTrue(sent.body, sent.body.contains("\"code\":\"DEV-0042\"") && sent.body.contains("\"code_type\":\"QR_CODE\""));
        click(scanner, scanner.getString(R.string.btn_close));
        assertFalse(text(scanner).contains("该设备已巡检"));
    }

    @Test
    public void aUrlCodeOpensThePageAndAnUnknownActionAsksForAnUpgrade() throws Exception {
        server().answer("POST", "/galaxy/api/app/qrcode", "{\"code\": 0, \"result\": {\"action_type\": \"url\", \"action_id\": \"http://page.test/q\"}}");
        // The two answers for the same path are used in the order they were registered, one per
        // scan: the first scan gets the url, the second gets the unknown type.
        server().answer("POST", "/galaxy/api/app/qrcode", "{\"code\": 0, \"result\": {\"action_type\": \"newer\", \"action_id\": \"x\"}}");
        Activity scanner = open("/common/qrcode");

        scan(scanner, "URL-1");
        // The page opens only after the server's answer arrives, so the test waits until an
        // activity start is recorded before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://page.test/q", page.getStringExtra("url"));

        scan(scanner, "NEW-1");
        waitFor(() -> "App版本过低，请升级".equals(toast()));
    }

    @Test
    public void openedForACallerTheCodeGoesBackToItAndNotToTheServer() throws Exception {
        // As the task steps ask for a code: the route with callback=true.
        ARouter.getInstance().build(Uri.parse(QrcodeActivity.getRouter(true))).navigation();
        Activity scanner = next();

        scan(scanner, "TASK-7");

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The result intent's data extra is a ResultData whose payload is the QrCodeResult,
        // holding the scanned text and the format's name.
        QrCodeResult result = (QrCodeResult) ((ResultData<?>) shadowOf(scanner).getResultIntent().getSerializableExtra("data")).getData();
        assertEquals("TASK-7", result.getCode());
        assertEquals("QR_CODE", result.getType());
        assertTrue(server().requests().isEmpty());
    }
}
