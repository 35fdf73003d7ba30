/*
 * Covers the password change from account and security. The setup types a current password and
 * moves on to the new-password screen. One test checks that both passwords go in a single PUT body
 * and that account and security comes back. The other checks that a short password is refused on
 * the device and that a server error's message is shown as a toast.
 */
package com.norronex.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;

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
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The password change, from Mine -> account and security: the current password, then the new
 * one, sent together.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeviceActivityTest {

    private Activity newPassword;

    @Before
    public void openThePasswordChange() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        Activity security = launch(new Intent(RuntimeEnvironment.getApplication(), AccountDeviceActivity.class));
        security.findViewById(R.id.changePasswordMenu).performClick();
        // The click on changePasswordMenu must start the current-password screen, which the
        // assertion checks.
        Activity oldPassword = next();
        assertTrue(String.valueOf(oldPassword), oldPassword instanceof InputOldPasswordActivity);
        ((EditText) oldPassword.findViewById(R.id.passwordEt)).setText("Old-pass1");
        click(oldPassword, "下一步");
        newPassword = next();
        assertTrue(String.valueOf(newPassword), newPassword instanceof InputNewPasswordActivity);
    }

    @Test
    public void theNewPasswordIsSentWithTheCurrentOne() {
        server().answer("PUT", "/galaxy/api/app/me/password", "{\"code\": 0, \"result\": {}}");

        ((EditText) newPassword.findViewById(R.id.passwordEt)).setText("New-pass2");
        click(newPassword, "确定");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("PUT")));
        Activity[] back = new Activity[1];
        // The next screen is polled for, because it starts only after the PUT is answered.
        waitFor(() -> (back[0] = next()) != null);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get();
        // The body holds both passwords in this exact order of fields. The current one is the
        // password typed on the previous screen during setup.
        assertEquals("{\"oldPassword\":\"Old-pass1\",\"newPassword\":\"New-pass2\"}", sent.body);
        assertTrue(String.valueOf(back[0]), back[0] instanceof AccountDeviceActivity);
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersMessageAndAWeakOneIsNotSent() {
        // A 400 answer carrying the error text, which the toast must repeat.
        server().answer("PUT", "/galaxy/api/app/me/password", 400, "{\"code\": 400, \"error\": \"原密码错误\"}");

        ((EditText) newPassword.findViewById(R.id.passwordEt)).setText("short");
        click(newPassword, "确定");
        // short has five characters, below the eight-character minimum, so it is refused before
        // any request is made.
        assertTrue(toast(), toast().startsWith("密码应当为8-16个字符"));
        assertTrue(server().requests().stream().noneMatch(r -> r.method.equals("PUT")));

        ((EditText) newPassword.findViewById(R.id.passwordEt)).setText("New-pass2");
        click(newPassword, "确定");
        waitFor(() -> "原密码错误".equals(toast()));
        // After the error no screen starts, so the user stays on the new-password step.
        assertNull(next());
    }
}
