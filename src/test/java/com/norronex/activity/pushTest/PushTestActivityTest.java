/*
 * Robolectric test of the push test screen reached from settings. Starting a test posts push/add,
 * and the server answers with the test id TEST-1. A local broadcast on PUSH_TEST_FILTER then
 * counts as the push arriving. The screen reports the push as received and posts push/update with
 * that id and "1".
 */
package com.norronex.activity.pushTest;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTestActivityTest {

    @Test
    public void aTestPushThatArrivesIsReportedAsReceived() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The id returned here is the one the screen must later send back in push/update.
        server().answer("POST", "/galaxy/api/app/push/add", "{\"code\": 200, \"data\": \"TEST-1\"}");
        server().answer("POST", "/galaxy/api/app/push/update", "{\"code\": 200, \"data\": true}");

        Activity settings = open("/user/setting");
        settings.findViewById(R.id.pushTestMenu).performClick();
        Activity test = next();
        test.findViewById(R.id.start_test).performClick();
        waitFor(() -> text(test).contains("消息推送测试中..."));

        // As the IM client does when the server's test push ("推送测试") comes.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("PUSH_TEST_FILTER"));
        // LocalBroadcastManager delivers through a main-looper handler, so the looper must run
        // before the receiver updates the text.
        ShadowLooper.idleMainLooper();
        assertTrue(text(test), text(test).contains("测试消息已收到"));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/galaxy/api/app/push/update")));
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals("/galaxy/api/app/push/update")).findFirst().get();
        // The update names the test id and carries a quoted "1".
        assertTrue(sent.body, sent.body.contains("TEST-1") && sent.body.contains("\"1\""));
        ApiServer.Request asked = server().requests().stream().filter(r -> r.path.equals("/galaxy/api/app/push/add")).findFirst().get();
        // The add request carries the logged-in staff id 7.
        assertTrue(asked.body, asked.body.contains("7"));
    }
}
