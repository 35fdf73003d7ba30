/*
 * Each test opens the login screen with the listed permissions granted up front and credentials
 * typed in, registers answers for the token POST and any later call, then clicks "登录". The toast,
 * the stored token or the started screen then show which way the failure went.
 */
package com.norronex.retrofit.core;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * How a failed answer reaches the user, through the login screen's calls: the app's envelope
 * (code, error) through AbsObserver, libvanke's (code, message) through LbHandleException.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorEnvelopeTest {

    /**
     * The token path every test answers; other paths are registered per test.
     */
    private static final String LOGIN = "/api/norronex/oauth/access_token";
    private OauthActivity login;

    @Before
    public void openLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login = launch(new Intent(RuntimeEnvironment.getApplication(), OauthActivity.class));
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass-1234");
    }

    @Test
    public void aFailedEnvelopeShowsItsErrorWhateverTheStatus() {
        // The first answer has HTTP status 200 but code 5 in its body; the second is a 502 whose
        // body is not JSON. The two clicks get them in order, so the second toast is the HTTP
        // status line itself.
        server().answer("POST", LOGIN, "{\"code\": 5, \"error\": \"账号已停用\"}");
        server().answer("POST", LOGIN, 502, "bad gateway");

        click(login, "登录");
        waitFor(() -> "账号已停用".equals(toast()));
        click(login, "登录");
        waitFor(() -> "HTTP 502 Bad Gateway".equals(toast()));

        // Neither failure may close the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void anExpiredLoginLogsOutToTheLoginScreen() {
        // A stale token is stored first, so the 401 can be seen to clear it to empty.
        SharedPreferenceDao.getInstance().putSafe("token", "old");
        server().answer("POST", LOGIN, 401, "{\"code\": 401, \"error\": \"expired\"}");

        click(login, "登录");
        waitFor(() -> SharedPreferenceDao.getInstance().getSafe("token").isEmpty());

        // The 401 restarts MainPageActivity with GO_ACTIVITY naming the login screen, and shows no
        // toast.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(OauthActivity.class.getName(), started.getStringExtra(MainPageActivity.GO_ACTIVITY));
        assertNull(toast());
    }

    @Test
    public void libvankesEnvelopeShowsItsMessage() {
        // The login succeeds with code 0 and a token, so the failure comes from the following
        // jobs-count call, whose "message" field, not "error", is toasted.
        server().answer("POST", LOGIN, "{\"code\": 0, \"result\": {\"accessToken\": \"t-1\"}}");
        server().answer("GET", "/galaxy/api/app/staff/jobs/count", "{\"code\": 500, \"message\": \"岗位服务不可用\"}");

        click(login, "登录");

        waitFor(() -> "岗位服务不可用".equals(toast()));
    }
}
