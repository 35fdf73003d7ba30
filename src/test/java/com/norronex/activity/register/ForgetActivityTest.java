/*
 * Robolectric tests for the password reset screen reached through 忘记密码 on the login screen.
 * Getting a code first looks up the phone. A registered phone leads to a captcha request, and
 * submitting the code with the new password posts the reset and closes the screen. An unregistered
 * phone shows the phone error and gets no code.
 */
package com.norronex.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.norronex.activity.mainPage.login.OauthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The password reset, from the login screen: a registered phone gets an SMS code, and the code
 * with the new password resets it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    private Activity forget;

    @Before
    public void openFromTheLogin() {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), OauthActivity.class));
        click(login, "忘记密码");
        forget = next();
        assertTrue(String.valueOf(forget), forget instanceof ForgetActivity);
    }

    @Test
    public void aRegisteredPhoneGetsACodeAndTheNewPasswordIsSent() {
        // The phone is in the lookup path. Code 0 counts as registered.
        server().answer("GET", "/api/norronex/staffs/mobile/13800000001", "{\"code\": 0}");
        server().answer("POST", "/galaxy/api/app/captcha/codes", "{\"code\": 0, \"result\": {}}");
        server().answer("POST", "/galaxy/api/app/me/password/reset", "{\"code\": 0, \"result\": {}}");

        ((EditText) forget.findViewById(R.id.ed_phone)).setText("13800000001");
        click(forget, "获取验证码");
        // The code fields are filled only after the captcha request has gone out.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/galaxy/api/app/captcha/codes")));
        ((EditText) forget.findViewById(R.id.ed_code)).setText("864209");
        ((EditText) forget.findViewById(R.id.ed_password)).setText("Newpass22");
        ((EditText) forget.findViewById(R.id.ed_password_confirm)).setText("Newpass22");
        click(forget, "提交");
        waitFor(forget::isFinishing);

        ApiServer.Request reset = server().requests().stream().filter(r -> r.path.endsWith("/password/reset")).findFirst().get();
        // The body is compared as a whole string, so field order and the absence of extra fields
        // both matter.
        assertEquals("{\"mobile\":\"13800000001\",\"verifyCode\":\"864209\",\"password\":\"Newpass22\"}", reset.body);
    }

    @Test
    public void anUnregisteredPhoneIsToldSoAndGetsNoCode() {
        // HTTP status 400 with code 211 marks the phone as unregistered.
        server().answer("GET", "/api/norronex/staffs/mobile/13800000009", 400, "{\"code\": 211, \"error\": \"未注册\"}");

        ((EditText) forget.findViewById(R.id.ed_phone)).setText("13800000009");
        click(forget, "获取验证码");
        // The phone's error line is shown under the field.
        waitFor(() -> forget.findViewById(R.id.tv_error_warn_phone).getVisibility() == View.VISIBLE);

        assertTrue(server().requests().stream().noneMatch(r -> r.path.equals("/galaxy/api/app/captcha/codes")));
        assertFalse(forget.isFinishing());
    }
}
