/*
 * Checks how ConnectIMServerWorker connects the IM client. Before each test, the client is logged
 * out, the staff logged in and RongIM initialised with a key, so no connection is up. After a boot
 * broadcast, the worker fetches a token from the server, stores the token and cloud id, and
 * connects. With a token already stored, enqueue connects without asking the server.
 */
package com.norronex.workmanager;

import android.content.Intent;

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.receiver.BootBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectIMServerWorkerTest {

    @Before
    public void imSetUpButNotConnected() {
        // Logs out first so that connected() starts out false in every test.
        RongIMClient.getInstance().logout();
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
    }

    /**
     * True only in the CONNECTED state, not while the client is still connecting.
     */
    private static boolean connected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    @Test
    public void afterABootTheWorkerFetchesATokenKeepsItAndConnects() {
        // The token answer uses the data key, and cloud_id is the user id the client must end up
        // connected as.
        server().answer("GET", "/galaxy/api/app/rongyun/token",
                "{\"code\": 200, \"data\": {\"cloud_id\": \"staff-7\", \"cloud_token\": \"staff-7@t1\"}}");

        // Calls the receiver directly with a boot intent, as the system would deliver it.
        new BootBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(ConnectIMServerWorkerTest::connected);

        assertEquals("staff-7", RongIMClient.getInstance().getCurrentUserId());
        // Token and cloud id are stored under the keys im-token and im_cloud_id.
        assertEquals("staff-7@t1", SharedPreferenceDao.getInstance().getSafe("im-token"));
        assertEquals("staff-7", SharedPreferenceDao.getInstance().getSafe("im_cloud_id"));
    }

    @Test
    public void aKeptTokenConnectsWithoutAsking() {
        // Stored before enqueue so the worker finds a kept token.
        SharedPreferenceDao.getInstance().putSafe("im-token", "staff-7@kept");

        ConnectIMServerWorker.enqueue();
        waitFor(ConnectIMServerWorkerTest::connected);

        // The client still connects as staff-7 even though no token answer was queued.
        assertEquals("staff-7", RongIMClient.getInstance().getCurrentUserId());
        // No token request may have been sent; the full request log is the failure message.
        assertTrue(server().requests().toString(), server().requests().stream().noneMatch(r -> r.path.endsWith("/rongyun/token")));
    }
}
