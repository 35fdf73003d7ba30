/*
 * Opens the announcement route with a notice id and checks that the HTML the server returns for
 * that notice is loaded into the screen's WebView. Only the path with id 42 is answered, so the
 * route's noticeId extra has to reach the request path.
 */
package com.norronex.activity.common.announce;

import android.app.Activity;
import android.webkit.WebView;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnnounceActivityTest {

    @Test
    public void anAnnouncementOpensByItsIdAndShowsItsPage() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/notices/42", "{\"code\": 0, \"result\": {\"html\": \"<p>周六停水</p>\"}}");

        Activity announce = open("/common/announce/manager", "noticeId", "42");

        assertTrue(announce instanceof AnnounceActivity);
        WebView page = announce.findViewById(R.id.webView);
        // The page arrives asynchronously, so the test waits until the shadow WebView has recorded
        // loaded data and then compares it with the HTML from the answer.
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertEquals("<p>周六停水</p>", shadowOf(page).getLastLoadData().data);
    }
}
