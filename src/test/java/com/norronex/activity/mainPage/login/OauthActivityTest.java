/*
 * Tests the login screen against a scripted server. Setup grants four permissions and opens the
 * screen with both fields filled, so each test only presses login or reopens the screen. A
 * successful login posts the credentials, stores the access token, and opens the main page with
 * five tabs in a fixed order. A server error keeps the user on the screen and shows its message. A
 * refused phone permission shows a rationale that leads to the app's settings page.
 */
package com.norronex.activity.mainPage.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.Menu;
import android.widget.EditText;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldemex.wyguide.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norronex.activity.mainPage.IM.IMMessageFragment;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.mainPage.MineFragment;
import com.norronex.activity.mainPage.contact.ContactFragment;
import com.norronex.activity.mainPage.moduleItem.ModuleItemFragment;
import com.norronex.activity.mainPage.task.TaskContainerFragment;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OauthActivityTest {

    private OauthActivity login;

    @Before
    public void openLogin() {
        // Granting all four up front keeps the screen from stopping at a permission request; the
        // last test denies one on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login = launch(new Intent(RuntimeEnvironment.getApplication(), OauthActivity.class));
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass-1234");
    }

    @Test
    public void aLoginReachesTheMainPageWithItsTabs() {
        // The accessToken of this answer is the value expected to be stored as token.
        server().answer("POST", "/api/norronex/oauth/access_token",
                "{\"code\": 0, \"result\": {\"accessToken\": \"t-1\", \"refreshToken\": \"r-1\", \"expires\": 7200}}");
        server().answer("GET", "/api/norronex/staffs/me/detail",
                "{\"code\": 0, \"result\": {\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}}");
        server().answer("GET", "/galaxy/api/app/staff/jobs/count", "{\"code\": 200, \"data\": 1}");
        // Each call the login flow makes is answered so the flow can reach the main page.
        server().answer("GET", "/api/norronex/info", "{\"code\": 0, \"result\": {}}");

        click(login, "登录");
        // The login screen finishes once the main page starts, so finishing marks the end of the
        // flow.
        waitFor(login::isFinishing);

        ApiServer.Request sent = server().requests().stream()
                .filter(r -> r.path.equals("/api/norronex/oauth/access_token")).findFirst().get();
        // Username and password are sent as JSON fields in the token request body.
        assertTrue(sent.body, sent.body.contains("\"username\":\"13800000001\"") && sent.body.contains("\"password\":\"pass-1234\""));
        assertEquals("t-1", SharedPreferenceDao.getInstance().getSafe("token"));
        Activity main = next();
        assertTrue(main instanceof MainPageActivity);
        ViewPager pages = main.findViewById(R.id.viewpager);
        List<Class<?>> tabs = Arrays.asList(IMMessageFragment.class, ContactFragment.class, ModuleItemFragment.class,
                TaskContainerFragment.class, MineFragment.class);
        // The pager adapter holds exactly five fragments in the order message, contacts,
        // workbench, task, mine, and each must have built its view.
        assertEquals(tabs.size(), pages.getAdapter().getCount());
        for (int i = 0; i < tabs.size(); i++) {
            androidx.fragment.app.Fragment tab = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(i);
            assertEquals(tabs.get(i), tab.getClass());
            assertTrue(tab.getClass().getSimpleName(), tab.getView() != null);
        }
        Menu navigation = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
        // The bottom navigation titles follow the same order as the pages.
        String[] titles = {"消息", "通讯录", "工作台", "任务", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], navigation.getItem(i).getTitle().toString());
        }
        // After login the workbench item is selected rather than the first tab.
        assertTrue(navigation.findItem(R.id.navigation_home).isChecked());
        assertTrue(text(main), text(main).contains("工作台"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        // A 400 status with an error body, whose error text is expected as a toast.
        server().answer("POST", "/api/norronex/oauth/access_token", 400, "{\"code\": 118, \"error\": \"用户名或密码错误\"}");

        click(login, "登录");
        waitFor(() -> "用户名或密码错误".equals(toast()));

        assertFalse(login.isFinishing());
        assertNull(next());
        // A failed login leaves no token stored.
        assertEquals("", SharedPreferenceDao.getInstance().getSafe("token"));
    }

    @Test
    public void refusingThePhonePermissionSaysWhyAndLeadsToTheSettings() {
        // With the phone permission denied, the newly opened screen requests it again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        OauthActivity asking = launch(new Intent(RuntimeEnvironment.getApplication(), OauthActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        // Every requested permission is answered as denied, one result per name, as the system
        // reports a refusal.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        // Idling the main looper lets the posted dialog appear before its text is read.
        ShadowLooper.idleMainLooper();

        assertTrue(text(asking), text(asking).contains(asking.getString(R.string.permission_rationale_message)));
        click(asking, asking.getString(R.string.permission_tips_setting));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The settings button opens the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
