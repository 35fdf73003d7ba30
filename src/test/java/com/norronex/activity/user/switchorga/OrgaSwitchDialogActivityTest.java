/*
 * Tests the organisation switch dialog against the test server's enterprise list, with E1 stored
 * as the current organisation. Setup waits until both served organisations are listed. Tapping the
 * other organisation sends a change request. On success the dialog finishes, MainPageActivity is
 * started with reLoginFlag and the stored token is emptied. A refusal only toasts the error, and
 * tapping the current organisation closes the dialog without any request.
 */
package com.norronex.activity.user.switchorga;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching the organisation, as Mine -> 切换组织 opens it: the server's organisations; another
 * one is switched to and the app logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgaSwitchDialogActivityTest {

    private Activity dialog;
    private RecyclerView list;

    @Before
    public void open() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\"}");
        // E1 is stored as current, so its row counts as the one in use, and the second test relies
        // on that.
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E1");
        server().answer("GET", "/galaxy/api/app/enterprise/list", "{\"code\": 200, \"data\": ["
                + "{\"enterpriseCode\": \"E1\", \"enterpriseName\": \"万家物业\"}, {\"enterpriseCode\": \"E2\", \"enterpriseName\": \"明远物业\"}]}");
        dialog = launch(new Intent(RuntimeEnvironment.getApplication(), OrgaSwitchDialogActivity.class));
        list = dialog.findViewById(R.id.recycler_view);
        // Both rows must be bound before row() can find one by its name.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void anotherOrganisationIsSwitchedToAndTheAppLogsInAgain() {
        server().answer("GET", "/galaxy/api/app/enterprise/change", "{\"code\": 200, \"result\": {}}");

        row(list, "明远物业").performClick();
        waitFor(dialog::isFinishing);

        ApiServer.Request change = server().requests().stream()
                .filter(r -> r.path.equals("/galaxy/api/app/enterprise/change")).findFirst().get();
        // The change is a GET query carrying the logged-in staff's id 7 and the tapped row's code
        // E2.
        assertTrue(change.query, change.query.contains("staffId=7") && change.query.contains("enterpriseCode=E2"));
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("reLoginFlag", false));
        // The empty token shows the old session was dropped as part of logging in again.
        assertEquals("", SharedPreferenceDao.getInstance().getSafe("token"));
    }

    @Test
    public void theCurrentOrganisationOnlyClosesAndARefusalStays() {
        server().answer("GET", "/galaxy/api/app/enterprise/change", "{\"code\": 403, \"error\": \"无权切换\"}");

        row(list, "明远物业").performClick();
        waitFor(() -> "无权切换".equals(toast()));
        assertFalse(dialog.isFinishing());

        row(list, "万家物业").performClick();
        assertTrue(dialog.isFinishing());
        // Exactly one change request was recorded, the refused one, which shows the tap on the
        // current organisation sent nothing.
        assertEquals(1, server().requests().stream().filter(r -> r.path.endsWith("/enterprise/change")).count());
    }
}
