/*
 * Places a SIP call against the app's own stack, in the same process. Each test logs in, has the
 * server give the SIP account info, launches the main page and waits until LoginHelper reports
 * number 1007. It then creates a second pjsua2 account, 2002, on the same server and calls 1007
 * with an X-VR-URL header. The incoming call opens AudioCallDetailActivity with that header as an
 * extra. The first test answers and waits for the caller to see the call confirmed; the second
 * declines, closes the screen and checks that SipManage no longer holds its state listener.
 */
package com.norronex.sip;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;

import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.sip.ui.AudioCallDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SipManageTest {

    @Test
    public void theMainPageRegistersTheStaffsSipAccountAndAnIncomingCallOpensTheCallScreen() throws Exception {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // This endpoint answers with success and data rather than the code and result used
        // elsewhere.
        server().answer("GET", "/open/sip-gateway/apps/get_app_sip_info",
                "{\"success\": true, \"data\": {\"sipServer\": \"sip.test\", \"sipCode\": \"1007\", \"password\": \"pw-7\"}}");

        launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // Registration does not finish on the test thread, so this waits until the number from the
        // answer is stored.
        waitFor(() -> "1007".equals(LoginHelper.getSipNo()));
        // The info request carries staff id 7, from the login, as a query parameter.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/get_app_sip_info") && r.query.contains("userId=7")));

        // A caller account created in this process with only an id URI, on the same SIP server as
        // the app's account.
        Account caller = new Account();
        AccountConfig config = new AccountConfig();
        config.setIdUri("sip:2002@sip.test");
        caller.create(config);
        CallOpParam invite = new CallOpParam();
        SipHeader link = new SipHeader();
        link.setHName("X-VR-URL");
        link.setHValue("https://video.test/room/5");
        // The header rides on the INVITE, and the app turns it into an intent extra of the same
        // name.
        invite.getTxOption().getHeaders().add(link);
        // Written in onCallState and read inside waitFor, so a thread-safe list is used.
        List<pjsip_inv_state> callerStates = new CopyOnWriteArrayList<>();
        Call call = new Call(caller) {
            @Override
            public void onCallState(OnCallStateParam prm) {
                try {
                    // Records each state the caller sees; if getInfo throws, the exception is
                    // rethrown as an AssertionError.
                    callerStates.add(getInfo().getState());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        call.makeCall("sip:1007@sip.test", invite);

        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // Drains every started activity into started on each poll, since the call screen need
            // not be the first one started.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.stream().anyMatch(i -> i.hasExtra("X-VR-URL"));
        });
        Intent opened = started.stream().filter(i -> i.hasExtra("X-VR-URL")).findFirst().get();
        assertEquals(AudioCallDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://video.test/room/5", opened.getStringExtra("X-VR-URL"));
        // comingfrom must be 1; 0 is the default given when the extra is missing.
        assertEquals(1, opened.getIntExtra("comingfrom", 0));

        // The microphone permission is granted before the screen is launched, so it is already
        // held when answer is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = launch(opened);
        screen.findViewById(R.id.answer).performClick();
        // The caller's call reaching CONFIRMED shows that the answer went out over SIP.
        waitFor(() -> callerStates.contains(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED));
    }

    @Test
    public void aCallScreenThatWasDeclinedAndClosedIsNoLongerHeldForLaterCallStates() throws Exception {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/open/sip-gateway/apps/get_app_sip_info",
                "{\"success\": true, \"data\": {\"sipServer\": \"sip.test\", \"sipCode\": \"1007\", \"password\": \"pw-7\"}}");
        launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        waitFor(() -> "1007".equals(LoginHelper.getSipNo()));

        Account caller = new Account();
        AccountConfig config = new AccountConfig();
        config.setIdUri("sip:2002@sip.test");
        caller.create(config);
        CallOpParam invite = new CallOpParam();
        SipHeader link = new SipHeader();
        link.setHName("X-VR-URL");
        link.setHValue("https://video.test/room/5");
        invite.getTxOption().getHeaders().add(link);
        // No state callback here, because only the app side is checked.
        new Call(caller).makeCall("sip:1007@sip.test", invite);
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.stream().anyMatch(i -> i.hasExtra("X-VR-URL"));
        });

        // Built by hand from the call intent so the test can drive its lifecycle through to
        // destroy.
        ActivityController<AudioCallDetailActivity> screen = Robolectric.buildActivity(AudioCallDetailActivity.class,
                started.stream().filter(i -> i.hasExtra("X-VR-URL")).findFirst().get()).setup();
        screen.get().findViewById(R.id.decline).performClick();
        // Pause, stop and destroy, in the order the system ends a screen.
        screen.pause().stop().destroy();
        // After destroy, SipManage must not keep a listener that refers to the closed screen.
        assertNull(SipManage.getInstance().mOnStateChangedListner);
    }
}
