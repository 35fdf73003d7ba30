/*
 * Checks that a failed load of business types is not retried on its own. After the first failed
 * request, the main looper is idled for about a second, and exactly one request must have been
 * made. A tap on the retry text must send one more request, and the retry text is expected back.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskSelectDialogActivityTest {

    @Test
    public void typesThatFailToLoadAreAskedOnceAndRetriedOnATap() throws InterruptedException {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/business/types", 500, "{\"code\": 500, \"error\": \"busy\"}");

        Activity types = launch(new Intent(RuntimeEnvironment.getApplication(), TaskSelectDialogActivity.class));
        waitFor(() -> !server().requests().isEmpty());
        // Twenty rounds of a 50 ms sleep plus idling give roughly one second for any automatic
        // retry to show up.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(String.valueOf(server().requests()), 1, server().requests().size());

        click(types, "刷新重试");
        // The tap must produce exactly one new request; the retry text is expected back
        // afterwards, as the second request fails too.
        waitFor(() -> server().requests().size() == 2);
        waitFor(() -> text(types).contains("刷新重试"));
    }
}
