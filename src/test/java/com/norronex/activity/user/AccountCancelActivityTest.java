/*
 * Walks through account cancellation from account and security. An unchecked agreement stops it
 * with a toast, while a checked one leads through picking organisations, the SMS code and the
 * reasons to the quit request. Each step's screen is taken with next after a click, and the sent
 * bodies are read back from the stubbed server. The flow ends when the stored token becomes empty.
 */
package com.norronex.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Account cancellation, from Mine -> account and security: the agreement, the organisations
 * to leave, the SMS code and the reasons, then the request.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelActivityTest {

    /**
     * The cancellation screen opened in setup, which both tests start from.
     */
    private Activity agreement;

    @Before
    public void openFromAccountAndSecurity() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        Activity security = launch(new Intent(RuntimeEnvironment.getApplication(), AccountDeviceActivity.class));
        click(security, "注销账号");
        // The click is expected to start the cancellation screen, and the assertion checks its
        // type.
        agreement = next();
        assertTrue(agreement instanceof AccountCancelActivity);
    }

    @Test
    public void withoutTheAgreementNothingStarts() {
        click(agreement, "申请注销");

        assertEquals("请阅读并同意助英台注销协议", toast());
        // With the agreement unchecked, no organisation screen is started.
        assertNull(next());
    }

    @Test
    public void theAccountIsCancelledForThePickedOrganisationWithTheReasons() {
        // Two organisations, E1 and E2, are offered. Only E2 is picked, so the quit body must hold
        // E2 and not E1.
        server().answer("GET", "/galaxy/api/app/enterprise/list", "{\"code\": 200, \"data\": ["
                + "{\"enterpriseCode\": \"E1\", \"enterpriseName\": \"万家物业\"}, {\"enterpriseCode\": \"E2\", \"enterpriseName\": \"明远物业\"}]}");
        server().answer("POST", "/galaxy/api/app/common/sms/verification/code/send", "{\"code\": 200, \"data\": true}");
        server().answer("POST", "/galaxy/api/app/common/sms/verification/code/check", "{\"code\": 200, \"data\": true}");
        server().answer("POST", "/galaxy/api/app/staff/quit", "{\"code\": 200, \"data\": true}");

        ((CheckBox) agreement.findViewById(R.id.check_box)).setChecked(true);
        click(agreement, "申请注销");
        Activity organisations = next();
        RecyclerView orgaList = organisations.findViewById(R.id.recycler_view);
        // Waits until both organisations are bound before one is tapped.
        waitFor(() -> orgaList.getAdapter().getItemCount() == 2);
        row(orgaList, "明远物业").performClick();
        click(organisations, "确定");

        Activity sms = next();
        assertTrue(String.valueOf(sms), sms instanceof InputSmsCodeWhenACActivity);
        // The SMS screen sends a code on its own when it opens. Typing the six digits then sets
        // off the check without any button press.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/code/send")));
        ((TextView) sms.findViewById(R.id.codeEt)).setText("123456");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/code/check")));
        ApiServer.Request check = sent("/galaxy/api/app/common/sms/verification/code/check");
        assertTrue(check.body, check.body.contains("\"verificationCode\":\"123456\""));

        // The reasons screen starts only after the check is answered, so it is polled for instead
        // of read at once.
        Activity reasons = waitForNext();
        assertTrue(String.valueOf(reasons), reasons instanceof CancelAccountSubmitActivity);
        RecyclerView reasonList = reasons.findViewById(R.id.recycler_view);
        row(reasonList, "4.多余注册的帐号").performClick();
        ((TextView) reasons.findViewById(R.id.et_detail_desc)).setText("不再使用");
        // The submit button is clicked by its current label, read from startBtn.
        click(reasons, reasons.<TextView>findViewById(R.id.startBtn).getText().toString());
        // The stored token turning empty marks the end of the flow, after the quit was answered.
        waitFor(() -> "".equals(SharedPreferenceDao.getInstance().getSafe("token")));

        ApiServer.Request quit = sent("/galaxy/api/app/staff/quit");
        assertTrue(quit.body, quit.body.contains("E2") && !quit.body.contains("E1")
                && quit.body.contains("4.多余注册的帐号") && quit.body.contains("\"remark\":\"不再使用\""));
    }

    /**
     * Returns the first recorded request on exactly that path. get throws if no such request was
     * made.
     */
    private static ApiServer.Request sent(String path) {
        return server().requests().stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    private static Activity waitForNext() {
        // A one-slot array lets the lambda keep the activity that next returned, since a lambda
        // cannot assign a local variable.
        Activity[] started = new Activity[1];
        waitFor(() -> (started[0] = next()) != null);
        return started[0];
    }
}
