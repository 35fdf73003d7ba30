/*
 * Robolectric tests of the clock-in screen. Setup grants location, phone, camera and storage
 * permissions, fixes the location through stubs.location, moves the system clock forward, logs in
 * and scripts the whitelist, application and bind-status endpoints. Each test scripts
 * signedDataCheck with a project polygon that either contains the fixed point or has been moved
 * one degree west, opens the route, and calls fixesUntil until the screen shows the area result.
 * Then it taps and checks the requests sent, the stored check-in records, or the activities and
 * service that start; teardown clears the location property.
 */
package com.norronex.activity.common.checkin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.norronex.AppInstance;
import com.norronex.service.SyncBaseImgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

    /** The project's area: a square around the point where the phone is. */
    private static final String PROJECT = "[{\"project_code\": \"P1\", \"project_name\": \"福华项目\", \"attendanceRule\": true, "
            + "\"allowPhotoCheckIn\": true, \"map_points\": [[{\"longitude\": 114.05, \"latitude\": 22.54}, "
            + "{\"longitude\": 114.06, \"latitude\": 22.54}, {\"longitude\": 114.06, \"latitude\": 22.55}, "
            + "{\"longitude\": 114.05, \"latitude\": 22.55}]]}]";

    @Before
    public void logInHere() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("stubs.location", "22.5431,114.0579,中国广东省深圳市福田区福华路1号,广东省");
        // The phone has been on for a while (the last clock-in gate counts from boot).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The bind status says this phone matches the binding, so the location fixes can go on to
        // be checked against the project area.
        server().answer("GET", "/galaxy/api/app/whitelists/interphone", "{\"code\": 0, \"result\": [\"INTER-1\"]}");
        server().answer("GET", "/api/app/staffs/getApplication", "{\"code\": 0, \"result\": []}");
        server().answer("GET", "/api/app/staffs/getBindPhoneMsg", "{\"code\": 0, \"result\": "
                + "{\"bindStatus\": true, \"matchCurrent\": true, \"isRandom\": false, \"stationMatch\": false, \"faceCheckInWhiteList\": true}}");
    }

    @After
    public void noLocation() {
        System.clearProperty("stubs.location");
    }

    /**
     * Lets the location come every four seconds until done (the first fixes may come before the
     * phone's binding has). Each fix builds a new record whose area a background thread works
     * out: the clock stands still a moment so that it has, before the screen is read or tapped.
     */
    private static void fixesUntil(BooleanSupplier done) {
        // Each round moves the main looper four seconds so the next location fix is delivered,
        // then gives the background area work 300 ms, then runs what it posted back.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // BooleanSupplier cannot throw checked exceptions, so an interrupt is rethrown as
                // an AssertionError and fails the test.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return done.getAsBoolean();
        });
    }

    @Test
    public void aClockInInsideTheProjectsAreaIsSentAndListed() {
        // The point 22.5431, 114.0579 lies inside PROJECT's square, which spans latitude 22.54 to
        // 22.55 and longitude 114.05 to 114.06.
        server().answer("POST", "/api/app/staffs/signedDataCheck", "{\"code\": 0, \"result\": " + PROJECT + "}");
        server().answer("POST", "/api/app/staffs/saveSignedCard", "{\"code\": 0, \"result\": {\"attendance_no\": \"A-1\"}}");

        Activity checkIn = open("/common/checkin/manager");
        // Fixes only start once both the bind status and the project list have been requested,
        // since the area test needs the project.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/getBindPhoneMsg"))
                && server().requests().stream().anyMatch(r -> r.path.endsWith("/signedDataCheck")));
        // The fixes that follow, every four seconds, are tested against the project's area.
        fixesUntil(() -> text(checkIn).contains("已进入打卡范围内:福华项目"));

        checkIn.findViewById(R.id.checkin_btn_layout).performClick();
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/saveSignedCard")));

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/saveSignedCard")).findFirst().get();
        // The sent body names project P1, area 1 for inside, the logged-in mobile and the stubbed
        // latitude.
        assertTrue(sent.body, sent.body.contains("\"project_code\":\"P1\"") && sent.body.contains("\"area\":1")
                && sent.body.contains("\"mobile\":\"13800000001\"") && sent.body.contains("\"latitude\":22.5431"));
        // Kept on the phone as sent, with the server's number.
        waitFor(() -> "A-1".equals(AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().loadAll().get(0).getServerReturn()));
        assertFalse(AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().loadAll().get(0).getIsLocalCache());
    }

    @Test
    public void outsideAnAreaWithoutPhotoClockInTheButtonRefusesAndAnAccountTheServerBarsIsSentAway() {
        // Replacing 114.05, and 114.06, (each with its trailing comma) changes only longitudes, so
        // the square spans 113.05 to 113.06 and 114.0579 falls outside; photo clock-in is also
        // switched off.
        String elsewhere = PROJECT.replace("114.05,", "113.05,").replace("114.06,", "113.06,").replace("\"allowPhotoCheckIn\": true", "\"allowPhotoCheckIn\": false");
        server().answer("POST", "/api/app/staffs/signedDataCheck", "{\"code\": 0, \"result\": " + elsewhere + "}");
        // The second answer, code -99, is served to the next signedDataCheck request, which is the
        // relocation below.
        server().answer("POST", "/api/app/staffs/signedDataCheck", "{\"code\": -99, \"error\": \"你已离职，无法打卡\"}");

        Activity checkIn = open("/common/checkin/manager");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/signedDataCheck")));
        fixesUntil(() -> text(checkIn).contains("不在打卡范围内"));
        checkIn.findViewById(R.id.checkin_btn_layout).performClick();
        // Outside the area with photos off, the tap sends no saveSignedCard request.
        assertTrue(server().requests().stream().noneMatch(r -> r.path.endsWith("/saveSignedCard")));

        // "重新定位" asks the server again, which now bars the account.
        click(checkIn, "重新定位");
        waitFor(() -> text(checkIn).contains("你已离职，无法打卡"));
        click(checkIn, "知道了");
        // Acknowledging the barring message finishes the clock-in screen.
        assertTrue(checkIn.isFinishing());
    }

    @Test
    public void outsideAnAreaThatAllowsPhotosTheButtonOpensThePhotoClockInAndItsFaceMatch() {
        // The same moved square, but with allowPhotoCheckIn left true.
        server().answer("POST", "/api/app/staffs/signedDataCheck", "{\"code\": 0, \"result\": "
                + PROJECT.replace("114.05,", "113.05,").replace("114.06,", "113.06,") + "}");

        Activity checkIn = open("/common/checkin/manager");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/signedDataCheck")));
        fixesUntil(() -> text(checkIn).contains("拍照打卡"));
        checkIn.findViewById(R.id.checkin_btn_layout).performClick();

        Intent photo = shadowOf(checkIn).getNextStartedActivityForResult().intent;
        assertEquals(PhotoCheckInActivity.class.getName(), photo.getComponent().getClassName());
        // The photo screen is started for a result and flagged as an out-of-area clock-in, and no
        // clock-in is sent directly.
        assertTrue(photo.getBooleanExtra("isOutAreaCheckIn", false));
        assertTrue(server().requests().stream().noneMatch(r -> r.path.endsWith("/saveSignedCard")));

        // The first photo clock-in shows the photo standard; then the photo cell opens the face match.
        Activity photoCheckIn = next();
        // The second next() is the photo standard screen; its acknowledge button dismisses it.
        next().findViewById(R.id.btn_know).performClick();
        photoCheckIn.findViewById(R.id.pic_iv).performClick();
        Activity face = next();
        assertTrue(String.valueOf(face), face instanceof VSFaceMatchActivity);
        // CameraX binds the preview and the frame analysis to the front camera: the preview takes its view.
        ViewGroup preview = face.findViewById(R.id.previewView);
        waitFor(() -> preview.getChildCount() > 0);
        assertFalse(face.isFinishing());

        // The detector (its native library does not load here) finds nothing; going back, the clock-in
        // falls back and fetches the face base image again.
        face.findViewById(R.id.back).performClick();
        // Robolectric does not pass results between activities, so the face screen's result is
        // handed to the photo screen by hand.
        shadowOf(photoCheckIn).receiveResult(face.getIntent(), shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncBaseImgService.class.getName(), sync.getComponent().getClassName());
        // Runs the started IntentService synchronously so that its request is made within the
        // test.
        Robolectric.buildIntentService(SyncBaseImgService.class, sync).create().handleIntent();
        // The service's fetch shows up as a GET on a path ending in /face/image.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("GET") && r.path.endsWith("/face/image")));
    }

    @Test
    public void aClockInProblemIsSentAsFeedbackFromTheProblemScreens() {
        // Moved out of the area with photo clock-in off, the case in which the feedback button
        // appears.
        server().answer("POST", "/api/app/staffs/signedDataCheck", "{\"code\": 0, \"result\": " + PROJECT.replace("114.05,", "113.05,")
                .replace("114.06,", "113.06,").replace("\"allowPhotoCheckIn\": true", "\"allowPhotoCheckIn\": false") + "}");
        server().answer("POST", "/api/norronex/feedbacks", "{\"code\": 0, \"result\": {}}");

        Activity checkIn = open("/common/checkin/manager");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/signedDataCheck")));
        // Out of the area, the screen offers help with the problem.
        fixesUntil(() -> checkIn.findViewById(R.id.feedback_btn).isShown());
        click(checkIn, "打卡遇到问题？");
        Activity problems = next();
        click(problems, "其他问题");
        Activity feedback = next();
        assertTrue(text(feedback), feedback instanceof CheckInFeedbackActivity);
        ((EditText) feedback.findViewById(R.id.et_textarea)).setText("打卡按钮一直灰色");
        // Submitting posts the text to the feedback endpoint, and the wait below ends once the
        // screen finishes.
        click(feedback, "提交");
        waitFor(feedback::isFinishing);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals("/api/norronex/feedbacks")).findFirst().get();
        // The body carries the typed text, problem_type other and category_code attendance.
        assertTrue(sent.body, sent.body.contains("\"content\":\"打卡按钮一直灰色\"") && sent.body.contains("\"problem_type\":\"other\"")
                && sent.body.contains("\"category_code\":\"attendance\""));
    }
}
