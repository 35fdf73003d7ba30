/*
 * Robolectric tests of the bind-record screen and of BindPhoneActivity, with a user logged in
 * before each test and the server scripted per test. The records test opens a route and reads the
 * warning, the record fields and the link to the full list. The binding tests grant phone-state,
 * camera and storage permissions, launch BindPhoneActivity directly, and check what it shows or
 * starts for the scripted bind status and intercom whitelist.
 */
package com.norronex.activity.common.checkin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneRecordsActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theBindingExceptionShowsTheWarningAndRecordsAndOpensTheFullList() {
        // The result carries the name, job, warning text and a list of binding records, each with
        // its text, date, device model, device id and description.
        server().answer("GET", "/rm/api/app/staffs/getBindRecords", "{\"code\": 0, \"result\": {\"name\": \"Li Lei\", \"job\": \"保安\", "
                + "\"warningDesc\": \"30天内已换绑2次\", \"bindList\": [{\"bindText\": \"第2次绑定\", \"bindDate\": \"2026-12-01\", "
                + "\"deviceModel\": \"Pixel 8\", \"deviceID\": \"SN-1\", \"bindDesc\": \"旧手机坏了\"}]}}");

        Activity records = open("/common/bind/error");
        waitFor(() -> text(records).contains("Pixel 8"));

        // Name and job are shown joined with " - ".
        assertTrue(text(records), text(records).contains("Li Lei - 保安"));
        assertTrue(text(records), text(records).contains("30天内已换绑2次"));
        assertTrue(text(records), text(records).contains("旧手机坏了"));
        // A newline is prefixed so that a line reading exactly right is found even when it is the
        // first line of the text.
        assertFalse(text(records), ("\n" + text(records)).contains("\nright\n"));
        click(records, "完整绑定记录");
        Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindPhoneRecordsActivity.class.getName(), all.getComponent().getClassName());
        // The full list is the same activity, reopened with the type extra set to the string "0".
        assertEquals("0", all.getStringExtra("type"));
    }

    @Test
    public void aPhoneOtherThanTheBoundOneOffersToChangeTheBinding() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server().answer("GET", "/galaxy/api/app/whitelists/interphone", "{\"code\": 0, \"result\": [\"INTER-1\"]}");
        // matchCurrent false means the server says this phone is not the bound one, which is the
        // case where the screen offers to change the binding.
        server().answer("GET", "/api/app/staffs/getBindPhoneMsg", "{\"code\": 0, \"result\": {\"bindStatus\": true, "
                + "\"deviceModel\": \"Pixel 8\", \"bindPhoneList\": [\"SN-1\"], \"matchCurrent\": false, \"stationMatch\": false}}");

        // No screen of the app opens it yet: the system starts it as the manifest declares it.
        Activity bind = launch(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class));
        waitFor(() -> text(bind).contains("若这是你的新手机，请更换绑定"));
        click(bind, "更换绑定");

        Intent change = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The change button starts ChangeBindPhoneActivity.
        assertEquals(ChangeBindPhoneActivity.class.getName(), change.getComponent().getClassName());
    }

    @Test
    public void theBindingShowsWhenTheIntercomListFailsAndNoBoundCodeComes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The intercom whitelist call fails with a 500 and bindPhoneList is left out of the bind
        // status.
        server().answer("GET", "/galaxy/api/app/whitelists/interphone", 500, "{\"code\": 1, \"error\": \"服务繁忙\"}");
        server().answer("GET", "/api/app/staffs/getBindPhoneMsg", "{\"code\": 0, \"result\": {\"bindStatus\": true, "
                + "\"deviceModel\": \"Pixel 8\", \"matchCurrent\": true, \"stationMatch\": false}}");

        Activity bind = launch(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class));
        // Even so, the bound model is shown after the 我的绑定手机： label.
        waitFor(() -> text(bind).contains("我的绑定手机：Pixel 8"));
    }
}
