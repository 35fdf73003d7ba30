/*
 * Runs one reporting round of LocationService with a stubbed position and checks what gets posted.
 * Before each test, the location permissions are granted, the stub position is set through a
 * system property, the staff is logged in, and a location config and a shift covering now are
 * stored the way the main page keeps them. aRound starts the service, expects it to start
 * HeartbeatService, then runs the report work and the location work by hand, in that order. After
 * each test the service is destroyed and the property cleared.
 */
package com.norronex.service.report.location;

import android.Manifest;
import android.content.Intent;

import com.norronex.dao.kv.KeyValue;
import com.norronex.service.report.heartbeat.HeartbeatService;
import com.norronex.service.report.heartbeat.WorkTaskHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Set by aRound and destroyed in stopReporting, so every test must call aRound.
     */
    private ServiceController<LocationService> service;

    @Before
    public void startReporting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The first two comma-separated values come back as latitude and longitude in the posted
        // body.
        System.setProperty("stubs.location", "22.5431,114.0579,中国广东省深圳市福田区福华路1号,广东省");
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // What the main page keeps from the server: report the location, on shift now.
        long now = System.currentTimeMillis();
        // Turns uploading on, with a location duration of 1000 ms.
        KeyValue.INSTANCE.getReportSetting().setLocationConfig("{\"uploadLocation\": true, \"locationDurationMillis\": 1000}");
        // One shift for staff 7 running from 3_600_000 ms (one hour) before now to one hour after,
        // so the phone counts as on shift.
        KeyValue.INSTANCE.getReportSetting().setScheduleList("[{\"staffId\": 7, \"startTime\": " + (now - 3_600_000)
                + ", \"endTime\": " + (now + 3_600_000) + "}]");
    }

    @After
    public void stopReporting() {
        service.destroy();
        System.clearProperty("stubs.location");
    }

    /**
     * What WorkManager's WrapWorker runs when the named work is due.
     */
    private static void workDue(String name) {
        // Looks the work up by name in WorkTaskHelper's map and runs its task on this thread, then
        // drains the main looper so callbacks posted by the task run too.
        WorkTaskHelper.INSTANCE.getTaskMap().get(name).getMTask().run();
        ShadowLooper.idleMainLooper();
    }

    private void aRound() {
        // Phone type 1 is passed as an extra and must come back as phoneType 1 in the body;
        // startCommand gets flags 0 and start id 1.
        service = Robolectric.buildService(LocationService.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationService.class).putExtra(LocationService.KEY_PHONE_TYPE, 1))
                .create().startCommand(0, 1);
        // The service must first start HeartbeatService, which is popped here.
        assertEquals(HeartbeatService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        workDue("work_report");
        // The location window ends.
        workDue("work_location");
    }

    @Test
    public void onShiftARoundPostsWhereThePhoneIs() {
        // A code 200 answer, so the point goes out on the single-point path.
        server().answer("POST", "/hulk/position/api/location/upload", "{\"code\": 200, \"result\": {}}");

        aRound();
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/location/upload")));

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/location/upload")).findFirst().get();
        // Checks staff id, both coordinates, phone type and the gcj02 coordinate system in the
        // JSON body.
        assertTrue(sent.body, sent.body.contains("\"staffId\":7") && sent.body.contains("\"latitude\":22.5431")
                && sent.body.contains("\"longitude\":114.0579") && sent.body.contains("\"phoneType\":1")
                && sent.body.contains("\"coordinateSystems\":\"gcj02\""));
    }

    @Test
    public void aPointThatFailsIsKeptAndSentInTheBatch() {
        // The single upload answers code 500 so the point is kept, while the batch path answers
        // 200.
        server().answer("POST", "/hulk/position/api/location/upload", "{\"code\": 500, \"error\": \"busy\"}");
        server().answer("POST", "/hulk/position/api/location/upload/batch", "{\"code\": 200, \"result\": {}}");

        aRound();
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/upload/batch")));

        ApiServer.Request batch = server().requests().stream().filter(r -> r.path.endsWith("/upload/batch")).findFirst().get();
        // The batch body carries the failed point's latitude and staff id.
        assertTrue(batch.body, batch.body.contains("\"latitude\":22.5431") && batch.body.contains("\"staffId\":7"));
    }
}
