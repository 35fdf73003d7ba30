/*
 * Runs self-registration from the login screen. Setup taps register, fills phone and SMS code, and
 * ticks the agreement; each test then sets a password and taps next. The full flow verifies the
 * code, registers the real name and stores the returned token and the phone as username. It then
 * checks the organisation code and reaches the service-line screen. A digits-only password is
 * refused before any request goes out.
 */
package com.norronex.activity.newRegister;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.wyguide.R;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.activity.newRegister.selectPosition.RegisterSelectBusinessLineAct;
import com.norronex.dao.SharedPreferenceDao;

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
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Self-registration, from the login screen: phone, password and SMS code, then the real name,
 * then the organisation code.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFirstActivityTest {

    private Activity register;

    @Before
    public void openFromTheLogin() {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), OauthActivity.class));
        click(login, "注册");
        register = next();
        assertTrue(String.valueOf(register), register instanceof RegisterFirstActivity);
        server().answer("POST", "/galaxy/api/app/captcha/pic_codes", "{\"code\": 0, \"result\": {}}");
        ((EditText) register.findViewById(R.id.phoneEt)).setText("13800000002");
        ((EditText) register.findViewById(R.id.smsCodeEt)).setText("246810");
        ((CheckBox) register.findViewById(R.id.agreeCb)).setChecked(true);
    }

    @Test
    public void aNewStaffRegistersAndIsAskedForTheOrganisation() {
        server().answer("POST", "/galaxy//api/app/captcha/verify", "{\"code\": 0, \"result\": {}}");
        // The ID types arrive with 护照 first, but the screen must show "身份证". Its value "1" is what
        // the register body must carry.
        server().answer("GET", "/galaxy/api/app/register/getidentityidtypes",
                "{\"code\": 200, \"data\": [{\"text\": \"护照\", \"value\": \"2\"}, {\"text\": \"身份证\", \"value\": \"1\"}]}");
        server().answer("POST", "/galaxy/api/app/v2/register",
                "{\"code\": 200, \"data\": {\"accessToken\": \"t-9\", \"refreshToken\": \"r-9\", \"expires\": 7200}}");
        server().answer("GET", "/galaxy/api/app/enterprise/listByChannel",
                "{\"code\": 200, \"data\": [{\"enterpriseCode\": \"E1\", \"enterpriseName\": \"万家物业\"}]}");
        // Answered on the path ending in the code typed later, WJWY2024; the check sends the code
        // in its path.
        server().answer("GET", "/galaxy/api/app/enterprise/check/WJWY2024", "{\"code\": 200, \"data\": {}}");

        ((EditText) register.findViewById(R.id.passwordEt)).setText("Abcd1234!");
        click(register, "下一步");
        // The first screen finishes once verification succeeds and the next screen is started.
        waitFor(register::isFinishing);
        ApiServer.Request verify = server().requests().stream().filter(r -> r.path.endsWith("/captcha/verify")).findFirst().get();
        assertTrue(verify.body, verify.body.contains("\"mobile\":\"13800000002\"") && verify.body.contains("\"code\":\"246810\""));

        Activity realName = next();
        assertTrue(String.valueOf(realName), realName instanceof RegisterWithIDActivity);
        waitFor(() -> "身份证".contentEquals(((TextView) realName.findViewById(R.id.idTypeTv)).getText()));
        ((EditText) realName.findViewById(R.id.nameEt)).setText("王芳");
        ((EditText) realName.findViewById(R.id.idEt)).setText("110101199001011234");
        click(realName, "注册");
        // Registration counts as done once the access token from the register answer, t-9, is
        // stored.
        waitFor(() -> "t-9".equals(SharedPreferenceDao.getInstance().getSafe("token")));
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/v2/register")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("王芳") && sent.body.contains("\"identityIdType\":\"1\"")
                && sent.body.contains("13800000002") && sent.body.contains("Abcd1234!") && sent.body.contains("246810"));
        // The phone typed on the first screen is stored as the username.
        assertEquals("13800000002", SharedPreferenceDao.getInstance().getSafe("username"));

        Activity organisation = next();
        assertTrue(String.valueOf(organisation), organisation instanceof VerifyOrgaCodeActivity);
        ((EditText) organisation.findViewById(R.id.et_code)).setText("WJWY2024");
        click(organisation, "下一步");
        Activity[] line = new Activity[1];
        // The next screen starts only after the check is answered, so poll next(). The array keeps
        // the first non-null result, since the lambda cannot assign a local.
        waitFor(() -> (line[0] = next()) != null);
        assertTrue(String.valueOf(line[0]), line[0] instanceof RegisterSelectBusinessLineAct);
        // The typed organisation code is passed on under ORGA_CODE.
        assertEquals("WJWY2024", line[0].getIntent().getStringExtra(VerifyOrgaCodeActivity.ORGA_CODE));
    }

    @Test
    public void aWeakPasswordIsRefusedBeforeAnythingIsSent() {
        ((EditText) register.findViewById(R.id.passwordEt)).setText("12345678");
        click(register, "下一步");

        // Eight digits meet the length but are still refused, with a toast that starts with the
        // password rule. No verify request is sent and no screen is opened.
        assertTrue(toast(), toast().startsWith("密码应当为8-16个字符"));
        assertTrue(server().requests().stream().noneMatch(r -> r.path.endsWith("/captcha/verify")));
        assertNull(next());
    }
}
