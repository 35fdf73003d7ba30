/*
 * Drives the Workbench tab against answers scripted on server(). Setup grants permissions, logs
 * in, answers the enterprise, menu, favourite-module and banner calls, and opens the home tab once
 * "抄表" shows. Each test then taps something on that shared screen and checks which activity
 * starts, which toast shows, or what request reaches the server. firstPage and findPager dig the
 * banner's ViewPager out of the banner view so a test can tap its first page.
 */
package com.norronex.activity.mainPage.moduleItem;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldemex.wyguide.R;
import com.norronex.activity.common.login.BannerActivity;
import com.norronex.activity.common.transfer.readMeter.ReadMeterTasksActivity;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import static com.norronex.TestSupport.findWebView;
import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.openMainPage;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Workbench tab: the server's menu lays it out, my apps and the banner come from the server,
 * a tap routes.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleItemFragmentTest {

    /**
     * Opened fresh in setup for every test, which then works on it directly.
     */
    private Activity main;

    @Before
    public void openTheWorkbench() {
        // Granted before launch, so these permissions are already held when the main page starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/galaxy/api/app/enterprise/current",
                "{\"code\": 200, \"result\": {\"enterpriseCode\": \"E1\", \"enterpriseName\": \"Org\", \"checkStatus\": 1}}");
        // The menu's workbench children decide which cards the tab builds; here they are only the
        // banner and my apps.
        server().answer("GET", "/galaxy/api/app/menu/v2/list", "{\"code\": 200, \"result\": [{\"code\": \"workbench\", \"child\": ["
                + "{\"code\": \"banner\", \"name\": \"头图\"}, {\"code\": \"my_app\", \"name\": \"我的应用\"}]}]}");
        // m1's action_type is one the app routes, to ReadMeterTasksActivity per the first test.
        // m2's is one it cannot open, which the update test relies on.
        server().answer("GET", "/galaxy/api/app/staff/favorite/module", "{\"code\": 0, \"result\": ["
                + "{\"code\": \"m1\", \"name\": \"抄表\", \"action_type\": \"read_meter_tasks\"},"
                + "{\"code\": \"m2\", \"name\": \"新功能\", \"action_type\": \"no_such_page\"}]}");
        server().answer("GET", "/galaxy/api/app/banner/lasttime", "{\"code\": 200, \"data\": {\"lastTime\": 5}}");
        // The banner's actionId is a page on server(). The banner test expects it to be what the
        // banner screen loads.
        server().answer("GET", "/galaxy/api/app/banner/list", "{\"code\": 200, \"data\": [{\"id\": 3, \"title\": \"春节\","
                + " \"image\": \"http://127.0.0.1:1/b.png\", \"actionType\": \"url\", \"actionId\": \"" + server().url() + "/h5/spring\", \"endTime\": 9999999999}]}");
        main = openMainPage(R.id.navigation_home);
        waitFor(() -> text(main).contains("抄表"));
    }

    @Test
    public void myAppsComeFromTheServerAndATapOpensTheModule() {
        // The enterprise name from the enterprise answer sits directly above the my-apps title, so
        // the text runs "Org\n我的应用".
        assertTrue(text(main), text(main).contains("Org\n我的应用"));
        assertTrue(text(main), text(main).contains("新功能"));

        click(main, "抄表");
        // The tap is routed asynchronously, so poll until a started activity is recorded before
        // next() takes it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertTrue(next() instanceof ReadMeterTasksActivity);
    }

    @Test
    public void aModuleThisVersionCannotOpenAsksForAnUpdate() {
        // "新功能" has an action_type no page matches, so the tap only shows the update toast.
        // assertNull(next()) confirms nothing was started.
        click(main, "新功能");
        waitFor(() -> ShadowToast.showedToast("请更新后使用该功能"));

        assertNull(next());
    }

    @Test
    public void aBannerOpensItsPageInTheBannerScreen() {
        // Answered here only, for the banner screen's request about banner 3; the last wait checks
        // that request arrived.
        server().answer("GET", "/api/norronex/banners/3/image", "{\"code\": 0, \"result\": {\"linkUrl\": \"\", \"imageUrl\": \"\"}}");
        View banner = main.findViewById(R.id.leBanner);
        // The pager gets its pages some time after the tab shows, so wait until it has a first
        // child.
        waitFor(() -> firstPage(banner) != null);

        firstPage(banner).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Activity page = next();
        assertTrue(String.valueOf(page), page instanceof BannerActivity);
        WebView web = findWebView(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is compared: the banner's actionId with an assetKey query appended.
        assertTrue(loaded, loaded.startsWith(server().url() + "/h5/spring?assetKey="));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/api/norronex/banners/3/image")));
    }

    @Test
    public void afterALogoutTheNextUsersBadgesAreAcknowledgedForThatUser() throws Exception {
        // The badges' one-a-second limiter is part of an object that outlives each test, while the
        // main looper drops its pending run between tests: it starts free, as in a new process.
        Field delegate = ModuleRepository.class.getDeclaredField("badgeAction$delegate");
        delegate.setAccessible(true);
        // badgeAction is a static Kotlin lazy delegate, so its value is read through
        // Lazy.getValue() to reach the limiter object itself.
        Object limiter = ((Lazy<?>) delegate.get(null)).getValue();
        Field waiting = limiter.getClass().getDeclaredField("waitExecute");
        waiting.setAccessible(true);
        // With waitExecute cleared, the next badge request runs instead of being held as if one
        // were already waiting.
        waiting.setBoolean(limiter, false);

        // Answers the token revoke made by the logout; the wait at 168 then sees the stored token
        // cleared.
        server().answer("POST", "/heimdall/api/oauth/revoke", "{\"code\": 0, \"result\": {}}");
        main.findViewById(R.id.navigation_mine).performClick();
        // Runs the mine tab's pending main-looper work so its logout entry is on screen before it
        // is clicked.
        ShadowLooper.idleMainLooper();
        click(main, "退出登录");
        click(main, "确定");
        waitFor(() -> "".equals(SharedPreferenceDao.getInstance().getSafe("token")));

        // A second staff, id 8 with another phone, whose details the badge acknowledgement must
        // carry instead of the first user's.
        logIn("13800000002", "{\"id\": 8, \"fullname\": \"Han Meimei\", \"mobile\": \"13800000002\"}");
        Activity again = openMainPage(R.id.navigation_home);
        waitFor(() -> text(again).contains("抄表"));
        // The acknowledgement goes a second after the badges are asked for.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The query must hold the new user's phone followed directly by staff id 8, so a request
        // left over from the first user fails the match.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/rs/app/msg/sendUserBadge")
                && r.query.contains("phone=13800000002&staffId=8")));
    }

    /**
     * Returns null while there is no pager or it has no children yet, which lets waitFor poll this
     * until the first page exists.
     */
    private static View firstPage(View banner) {
        androidx.viewpager.widget.ViewPager pager = findPager(banner);
        return pager == null || pager.getChildCount() == 0 ? null : pager.getChildAt(0);
    }

    /**
     * Depth-first search: returns the view itself if it is a ViewPager, otherwise the first pager
     * found among its descendants, or null. For a view that is not a ViewGroup the loop condition
     * fails at once.
     */
    private static androidx.viewpager.widget.ViewPager findPager(View view) {
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            return (androidx.viewpager.widget.ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            androidx.viewpager.widget.ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
