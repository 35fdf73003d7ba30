/*
 * Tests the add-owner screen, opened through ARouter with a house code, project code, project name
 * and unit passed as strings. Setup stubs the house's current relations and waits until the
 * existing relation shows. One test saves a new name and mobile. It checks that the posted JSON
 * carries them with the house and project codes, that a success toast shows, and that the
 * invitation screen starts with the answer's code_url. The other test checks that a short number
 * is refused by toast and nothing is posted.
 */
package com.norronex.activity.keeper.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddOwnerActivityTest {

    /**
     * This is the save request's path. The save test finds its body by it, and the phone test
     * asserts no request used it.
     */
    private static final String ADD = "/innerapi/flyingdutchman/garnet/api/v1/customer";

    /**
     * JUnit builds a new test instance for each test, so each test gets the screen that its own
     * setup opened.
     */
    private Activity add;

    @Before
    public void openForAHouse() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/innerapi/flyingdutchman/garnet/api/v1/relation/house/customer/list", "{\"code\": 200, \"data\": [{\"real_name\": \"周九\","
                + " \"identity_type\": 1, \"is_vip\": \"0\", \"property_status\": 2, \"relation_id\": \"R1\", \"avatar_url\": \"\", \"customer_id\": \"c1\", \"mobile\": \"13900000009\"}]}");
        ARouter.getInstance().build("/keeper/customer/add/owner").withString("houseCode", "H1").withString("projectCode", "P01")
                .withString("projectName", "翠湖苑").withString("data", "1-101").navigation();
        add = next();
        // Waiting for the existing relation shows the relation list answer has arrived before a
        // test reads or types.
        waitFor(() -> text(add).contains("周九"));
    }

    @Test
    public void aNewOwnerIsSavedAndInvitedByQrCode() {
        server().answer("POST", ADD, "{\"code\": 200, \"data\": {\"code_url\": \"http://qr.example/5\", \"record_id\": 5, \"is_user_exist\": false}}");
        // The header joins the project name and the unit with no separator.
        assertTrue(text(add), text(add).contains("翠湖苑1-101"));
        // The existing relation row lists the name and then its two labels, in screen order.
        assertTrue(text(add), text(add).contains("周九\n产权人\n共有产权人"));

        ((EditText) add.findViewById(R.id.name_et)).setText("吴十");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13900000010");
        click(add, "保存");
        // The save finishes the screen once the answer is handled, so the test waits for that
        // before reading the recorded request.
        waitFor(add::isFinishing);

        String body = server().requests().stream().filter(r -> r.path.equals(ADD)).findFirst().get().body;
        assertTrue(body, body.contains("\"real_name\":\"吴十\"") && body.contains("\"mobile\":\"13900000010\"")
                && body.contains("\"house_code\":\"H1\"") && body.contains("\"project_code\":\"P01\""));
        // The toast and the started invitation are read after the finish, once the answer has been
        // handled.
        assertEquals("保存成功", toast());
        Intent invitation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrdinaryPropertyInvitationActivity.class.getName(), invitation.getComponent().getClassName());
        assertEquals("http://qr.example/5", invitation.getStringExtra("code_url"));
    }

    @Test
    public void aWrongPhoneIsRefused() {
        ((EditText) add.findViewById(R.id.name_et)).setText("吴十");
        ((EditText) add.findViewById(R.id.phone_et)).setText("12345");
        click(add, "保存");

        // "12345" has only five digits, so the mobile check refuses it with this toast.
        assertEquals("请输入正确的手机号", toast());
        // No request to the save path means the check runs before anything is sent.
        assertTrue(server().requests().stream().noneMatch(r -> r.path.equals(ADD)));
    }
}
