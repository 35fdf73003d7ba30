/*
 * Robolectric tests for the SMS code screen that the main page starts when the account's trusted
 * device list, as the server returns it, holds only another device. Setup logs in and launches the
 * main page. It drains recorded starts until one targets OauthCodeActivity, launches that intent,
 * and waits for the code request. Each test then enters a code and answers the credit/add request
 * with success or with an error.
 */
package com.norronex.activity.oauth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.norronex.activity.mainPage.MainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device binding: the main page finds this device among none of the account's trusted ones
 * and asks for the SMS code; the code trusts the device.
 */
@RunWith(RobolectricTestRunner.class)
public class OauthCodeActivityTest {

    private Activity verify;

    @Before
    public void openFromTheMainPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The only trusted device listed is "another-phone", so this device is not among them.
        server().answer("POST", "/heimdall/api/oauth/app/credit/device/list", "{\"code\": 200, \"result\": [{\"deviceNumber\": \"another-phone\"}]}");
        server().answer("POST", "/heimdall/api/oauth/app/credit/device/verification-code", "{\"code\": 200, \"result\": {}}");
        launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // A one-element array, because the lambda can capture only effectively final locals but
        // must hand out the found intent.
        Intent[] asked = new Intent[1];
        waitFor(() -> {
            // Each poll drains every recorded start and keeps the last one aimed at
            // OauthCodeActivity. Other screens the main page starts are skipped, and a start with
            // no component is passed over.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && OauthCodeActivity.class.getName().equals(i.getComponent().getClassName())) {
                    asked[0] = i;
                }
            }
            return asked[0] != null;
        });
        verify = launch(asked[0]);
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/device/verification-code")));
        // The SMS code is requested for the logged-in phone, sent in the query.
        assertTrue(sent("/device/verification-code").query.contains("mobile=13800000001"));
    }

    @Test
    public void theSmsCodeTrustsThisDevice() {
        server().answer("POST", "/heimdall/api/oauth/app/credit/add", "{\"code\": 200, \"result\": {}}");

        ((EditText) verify.findViewById(R.id.codeEt)).setText("135790");
        // A success answer to credit/add closes the screen.
        click(verify, "是");
        waitFor(verify::isFinishing);

        String query = sent("/credit/add").query;
        // Only the presence of the deviceModel key is checked, not its value.
        assertTrue(query, query.contains("code=135790") && query.contains("mobile=13800000001") && query.contains("deviceModel="));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        server().answer("POST", "/heimdall/api/oauth/app/credit/add", "{\"code\": 400, \"error\": \"验证码错误\"}");

        ((EditText) verify.findViewById(R.id.codeEt)).setText("000000");
        // 否 also submits the code, as the server's error reaching the toast shows.
        click(verify, "否");
        waitFor(() -> "验证码错误".equals(toast()));

        // A failed check leaves the screen open for another try.
        assertFalse(verify.isFinishing());
    }

    private static ApiServer.Request sent(String pathEnd) {
        // Takes the first request whose path ends with the suffix. get() throws
        // NoSuchElementException if no such request was made.
        return server().requests().stream().filter(r -> r.path.endsWith(pathEnd)).findFirst().get();
    }
}
