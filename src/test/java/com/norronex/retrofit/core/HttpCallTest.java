/*
 * Drives the main page's task tab against a scripted server to check what an HTTP call does when
 * it gets a 401. Each test logs in, stores a refresh token, stores false under the per-staff key
 * is_show7, and queues answers by method and path before launching the page. The first test reads
 * the request log to follow the failure, the refresh and the retry, then reads the stored tokens.
 * The second test has the refresh refused and waits for the stored token to be emptied.
 */
package com.norronex.retrofit.core;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpCallTest {

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallSentAgain() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        SharedPreferenceDao.getInstance().putSafe("refresh_token", "r-1");
        // The key ends in 7, the id of the staff logged in just above.
        SPDao.getInstance().saveData("is_show7", false);
        String list = "/hulk/taskaggregation/api/app/workorder/list";
        // The list path is queued a 401 with an empty body and then a page of one record, so the
        // first call fails and only the resent call can show the record.
        server().answer("GET", list, 401, "");
        server().answer("GET", list, "{\"code\": 200, \"result\": {\"total\": 1, \"full\": true,"
                + " \"records\": [{\"workNo\": \"T1\", \"workName\": \"漏水维修\"}]}}");
        // The refresh answers code 0 with a new access token and a new refresh token, and both
        // must end up stored.
        server().answer("POST", "/heimdall/api/oauth/access_token",
                "{\"code\": 0, \"result\": {\"accessToken\": \"t-2\", \"refreshToken\": \"r-2\", \"expires\": 7200}}");

        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.task);
        // Waits until the tab shows the one record's name, which only the resent list call
        // returns.
        waitFor(() -> text(main).contains("漏水维修"));

        // Keeps only list and refresh requests in the order they were sent: index 0 is the first
        // list call, 1 the refresh and 2 the resent call.
        List<ApiServer.Request> sent = server().requests().stream()
                .filter(r -> r.path.equals(list) || r.path.equals("/heimdall/api/oauth/access_token")).collect(Collectors.toList());
        assertEquals("Bearer test-token", sent.get(0).header("Authorization"));
        // The refresh body carries the stored refresh token r-1, written as JSON with no space
        // after the colon.
        assertTrue(sent.get(1).body, sent.get(1).body.contains("\"refresh_token\":\"r-1\""));
        assertEquals("Bearer t-2", sent.get(2).header("Authorization"));
        // Both new tokens replace the stored ones, so later calls send t-2 and the next refresh
        // sends r-2.
        assertEquals("t-2", SharedPreferenceDao.getInstance().getSafe("token"));
        assertEquals("r-2", SharedPreferenceDao.getInstance().getSafe("refresh_token"));
    }

    @Test
    public void aRefreshTheServerRefusesEndsTheLogin() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        SharedPreferenceDao.getInstance().putSafe("refresh_token", "r-old");
        SPDao.getInstance().saveData("is_show7", false);
        // Only a 401 is queued for the list, and the refresh answers code 101 with an error.
        server().answer("GET", "/hulk/taskaggregation/api/app/workorder/list", 401, "");
        server().answer("POST", "/heimdall/api/oauth/access_token", "{\"code\": 101, \"error\": \"refresh token expired\"}");

        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.task);
        // A refused refresh clears the stored token, and the wait calls isEmpty on it, so getSafe
        // must give a string here and not null.
        waitFor(() -> SharedPreferenceDao.getInstance().getSafe("token").isEmpty());

        // Exactly two list requests reach the server, so a refused refresh does not keep resending
        // the call.
        assertEquals(2, server().requests().stream().filter(r -> r.path.endsWith("/workorder/list")).count());
        assertTrue(server().requests().stream().anyMatch(r -> r.body.contains("\"refresh_token\":\"r-old\"")));
    }
}
