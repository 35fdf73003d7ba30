/*
 * Robolectric tests of the welcome-home feature. Each test logs in, gives the stub server canned
 * replies, then drives the screens and checks both the text shown and the requests the server
 * recorded. The first two tests share one waiting-list reply and differ only in the tab they look
 * at. On the first tab the row carries its entrance line and a serve button, and serving posts a
 * service-type body. On the second tab neither shows. The third test starts from a parsed push
 * message instead of the list and checks the same service body, then the hand-off from the welcome
 * screen to the detail screen.
 */
package com.norronex.activity.common.welcomeHome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.aldemex.wyguide.R;
import com.google.android.material.tabs.TabLayout;
import com.norronex.http.response.PushExtras;
import com.norronex.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeHomeListActivityTest {

    @Test
    public void aResidentBackHomeIsServedFromTheWaitingList() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The single row's name and house are shown joined by two spaces, which is the exact text
        // the wait below looks for before anything is asserted.
        server().answer("GET", "/api/customer_return_home/lists", "{\"code\": 0, \"result\": {\"page\": 1, \"data\": [{\"black_cat_code\": \"BC-1\","
                + " \"customer_type\": 1, \"customer_name\": \"张伟\", \"house_name\": \"5栋202\", \"entrance_name\": \"东门\", \"entrance_time\": 1700000000}]}}");
        server().answer("POST", "/api/customer_return_home/BC-1", "{\"code\": 0, \"result\": {}}");

        Activity list = open("/common/welcomehome/list");
        waitFor(() -> text(list).contains("张伟  5栋202"));
        assertTrue(text(list), text(list).contains("东门进"));

        click(list, "已为您服务");
        // The POST goes out after the click, not during it, so the test waits until one is
        // recorded before reading it back.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("POST")));

        // findFirst().get() would throw if no POST were recorded; the wait above makes sure one
        // exists.
        ApiServer.Request served = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get();
        assertEquals("/api/customer_return_home/BC-1", served.path);
        assertEquals("{\"type\":\"service\"}", served.body);
        // The first tab's list request is matched on its whole query string: the waiting list,
        // page 1.
        assertTrue(server().requests().stream().anyMatch(r -> "list_type=waiting&page=1".equals(r.query)));
        // Once the return is served, the row's entrance line is gone from the screen.
        assertFalse(text(list), text(list).contains("东门进"));
    }

    @Test
    public void aServedReturnOffersNoServeButton() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/customer_return_home/lists", "{\"code\": 0, \"result\": {\"page\": 1, \"data\": [{\"black_cat_code\": \"BC-1\","
                + " \"customer_type\": 1, \"customer_name\": \"张伟\", \"house_name\": \"5栋202\", \"entrance_name\": \"东门\", \"entrance_time\": 1700000000}]}}");

        Activity list = open("/common/welcomehome/list");
        waitFor(() -> text(list).contains("张伟  5栋202"));
        ((TabLayout) list.findViewById(R.id.layout_tab)).getTabAt(1).view.performClick();
        // The pager scrolls to the tab as the frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A draw is requested by hand, into a throwaway bitmap the size of the window, so that the
        // frames the comment above relies on take place.
        View window = list.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // Both conditions are needed: the same row must be on screen while its entrance line is
        // absent, which tells the second tab's row apart from the first tab's.
        waitFor(() -> text(list).contains("张伟  5栋202") && !text(list).contains("东门进"));

        // On this tab the return carries no serve button at all.
        assertFalse(text(list), text(list).contains("已为您服务"));
    }

    @Test
    public void aResidentsReturnPushOpensTheWelcomeAndGoingToServeIsReported() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("POST", "/api/customer_return_home/BC-2", "{\"code\": 0, \"result\": {}}");
        // As the push receiver parses a "customer_return_home" message.
        WelcomePushResult push = JsonUtil.parse("{\"data\": {\"message\": {\"black_cat_code\": \"BC-2\", \"customer_type\": 1,"
                + " \"customer_name\": \"李娜\", \"house_name\": \"6栋502\", \"parking_place\": \"B2-17\"}}}", WelcomePushResult.class);

        // The push goes straight to the app's push handling with the application context, so the
        // screen it starts is read back with next().
        PushExtras.disposeWelcomeHomePush(RuntimeEnvironment.getApplication(), push);
        Activity welcome = next();
        assertTrue(String.valueOf(welcome), welcome instanceof WelcomeHomeActivity);
        assertTrue(text(welcome), text(welcome).contains("李娜") && text(welcome).contains("6栋502"));

        click(welcome, "去服务");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("POST")));

        assertEquals("{\"type\":\"service\"}", server().requests().get(0).body);
        // Going to serve closes the welcome screen, and the activity started after it is the
        // detail screen.
        assertTrue(welcome.isFinishing());
        assertTrue(String.valueOf(welcome), next() instanceof WelcomeHomeDetailActivity);
    }
}
