/*
 * Sends links through RouterDispatcher.routeInternal from a freshly set-up bare activity, then
 * reads back either the next activity the application started or the Uri handed to onLost. route
 * waits until a start is recorded and pops it, so each call uses up exactly one started intent.
 * send on its own is used where nothing should start.
 */
package com.norronex.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.aldemex.libvanke.router.RouterCallback;
import com.norronex.activity.common.baojie.BaojieDetailActivity;
import com.norronex.activity.common.baojie.BaojieListActivity;
import com.norronex.activity.common.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route dispatch, from a screen as the app routes (ARouter starts a route for a result, which
 * needs an activity): an app link (norronex://aldemex.com/<type>) goes through RouterTransformer's
 * filters to the route table; a web address opens the web container.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterDispatcherTest {

    /**
     * Filled by onLost, which can run after send has returned; this is why the lost test waits on
     * it.
     */
    private final List<Uri> lost = new ArrayList<>();

    @Test
    public void aServerTypeOpensItsListAndWithATaskNumberItsDetail() {
        // A type with no query opens that type's list screen.
        assertEquals(BaojieListActivity.class.getName(), route("norronex://aldemex.com/cleaning_task").getComponent().getClassName());

        // The same type with bizTaskNo opens the detail screen instead, and the number is carried
        // as a string extra of the same name.
        Intent detail = route("norronex://aldemex.com/cleaning_task?bizTaskNo=BT-9");

        assertEquals(BaojieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("BT-9", detail.getStringExtra("bizTaskNo"));
    }

    @Test
    public void aWebAddressOpensTheWebContainer() {
        Intent web = route("https://h5.example.com/notice?id=1");

        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The whole address, query included, is passed on unchanged as the url extra.
        assertEquals("https://h5.example.com/notice?id=1", web.getStringExtra("url"));
    }

    @Test
    public void aTypeNoTableHoldsIsReportedLost() {
        send("norronex://aldemex.com/no_such_page?id=1");
        waitFor(() -> !lost.isEmpty());

        // The reported Uri is the link that was sent, so its path is the type with a leading
        // slash.
        assertEquals("/no_such_page", lost.get(0).getPath());
        // Nothing is started for a lost route.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private Intent route(String url) {
        send(url);
        // Peeks first so the wait does not use up the intent, and getNextStartedActivity then
        // takes it off the queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void send(String url) {
        // Each send builds and sets up its own empty Activity, because the route is started for a
        // result from a screen. Only onLost records anything; the other callbacks are left empty.
        RouterDispatcher.INSTANCE.routeInternal(Robolectric.buildActivity(Activity.class).setup().get(), url, "", new RouterCallback() {
            @Override
            public void onFound() {
            }

            @Override
            public void onLost(Uri uri) {
                lost.add(uri);
            }

            @Override
            public void onArrival() {
            }

            @Override
            public void onInterceptor() {
            }
        });
    }
}
