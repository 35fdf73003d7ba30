/*
 * Checks the worker the main page runs to upload stored push logs. Push logs are rows in the
 * PushDataLogDao table, inserted here the way the push handler keeps them. The upload posts them
 * to the report path and then deletes the rows it took. The second test inserts a new row while
 * the upload is in flight and expects only that row to remain.
 */
package com.norronex.workmanager;

import android.content.Intent;

import com.norronex.AppInstance;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.entity.PushDataLog;
import com.norronex.entity.dbMaster.PushDataLogDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostPushLogWorkerTest {

    @Test
    public void theMainPageUploadsThePushLogAndForgetsWhatWasTaken() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        PushDataLogDao logs = AppInstance.getInstance().getDaoSession().getPushDataLogDao();
        // As the push handler keeps a push that came.
        logs.insert(new PushDataLog("m-1", "7", "2026-12-15 10:00:00"));
        server().answer("POST", "/api/norronex/push/report", "{\"code\": 0, \"result\": {}}");

        launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // Rows are removed once the upload succeeds, so the count falling to zero marks the end.
        waitFor(() -> logs.count() == 0);

        ApiServer.Request sent = server().requests().stream()
                .filter(r -> r.path.equals("/api/norronex/push/report")).findFirst().get();
        // The body carries the message id and its time string.
        assertTrue(sent.body, sent.body.contains("m-1") && sent.body.contains("2026-12-15 10:00:00"));
    }

    @Test
    public void aPushKeptWhileTheUploadIsOnItsWayStaysForTheNextUpload() throws InterruptedException {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        PushDataLogDao logs = AppInstance.getInstance().getDaoSession().getPushDataLogDao();
        logs.insert(new PushDataLog("m-1", "7", "2026-12-15 10:00:00"));
        server().answer("POST", "/api/norronex/push/report", "{\"code\": 0, \"result\": {}}");

        launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // WorkManager starts the worker on the main thread, and the answer reaches the app there
        // too: the main thread runs only until the upload is on its way.
        for (int i = 0; i < 1500 && server().requests().stream().noneMatch(r -> r.path.equals("/api/norronex/push/report")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Inserted after the upload was sent, so this row was not among those taken.
        logs.insert(new PushDataLog("m-2", "7", "2026-12-15 10:05:00"));
        // Only m-1 is deleted, and m-2 stays for the next upload.
        waitFor(() -> logs.count() == 1);

        // The one row left must be the late push.
        assertEquals("m-2", logs.loadAll().get(0).getMsg_id());
    }
}
