/*
 * Each test keeps a stored login, hands MainPageActivity an intent, and checks either the activity
 * started next or the request posted to the scripted server. Because results arrive after launch,
 * they are awaited with waitFor before any assertion.
 */
package com.norronex.activity.mainPage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.activity.common.transfer.readMeter.ReadMeterTasksActivity;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page shell: an app link (norronex://aldemex.com/<type>) opens its screen; a QR code
 * link (norronex://api/qrcode) posts its code; a login the server ended sends the user back to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    @Before
    public void keepALogin() {
        // Every test needs a stored login, and the last one checks that the token is cleared when
        // the server ends it.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void anAppLinkOpensItsScreen() {
        // The last path segment names the screen to open; read_meter_tasks leads to the
        // meter-reading task list.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norronex://aldemex.com/read_meter_tasks"),
                RuntimeEnvironment.getApplication(), MainPageActivity.class);

        launch(link);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertTrue(next() instanceof ReadMeterTasksActivity);
        // The stored route is expected to be empty afterward, so the link's screen is not left
        // behind as a pending route.
        assertEquals("", SPDao.getInstance().getData("KEY_NAVI_ROUTER", "", String.class));
    }

    @Test
    public void aQrCodeLinkOpensTheMainPageThroughItsFilterAndPostsTheCode() {
        server().answer("POST", "/galaxy/api/app/qrcode", "{\"code\": 0, \"result\": {\"action_type\": \"tips\", \"action_id\": \"该设备已巡检\"}}");
        // The BROWSABLE category is added so the intent matches a browsable filter, as a link
        // opened from a browser would.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norronex://api/qrcode?qrcode=QR-42")).addCategory(Intent.CATEGORY_BROWSABLE);
        // As the system does: the manifest's filters pick the activity.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainPageActivity.class.getName(), resolved.activityInfo.name);

        Activity main = launch(link.setClassName(RuntimeEnvironment.getApplication(), resolved.activityInfo.name));
        // The tips answer carries its message in action_id, and the page shows that text.
        waitFor(() -> text(main).contains("该设备已巡检"));

        // The qrcode query parameter's value is posted as the JSON field code, together with
        // code_type QR_CODE.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.equals("/galaxy/api/app/qrcode") && r.body.contains("\"code\":\"QR-42\"")
                && r.body.contains("\"code_type\":\"QR_CODE\"")));
    }

    @Test
    public void anEndedLoginAsksToLogInAgain() {
        ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)).setup();
        Activity main = controller.get();

        // The logout is signalled through the local broadcast manager, which the page listens on
        // once it is set up.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MainPageActivity.ACTION_LOGOUT));
        Activity dialog = next();

        assertTrue(text(dialog), text(dialog).contains("登录保持失效，请重新登录"));
        // The dialog offers only a confirm button, with no cancel text, so the re-login cannot be
        // dismissed.
        assertFalse(text(dialog), text(dialog).contains("cancel"));
        // The token is already cleared when the broadcast arrives, before the user confirms.
        assertEquals("", SharedPreferenceDao.getInstance().getSafe("token"));
        click(dialog, "确认");
        assertTrue(dialog.isFinishing());
        // The main page (single top) takes the login back and opens the login screen.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The login screen opens only after the started intent is handed back to the page.
        assertTrue(next() instanceof OauthActivity);
    }
}
