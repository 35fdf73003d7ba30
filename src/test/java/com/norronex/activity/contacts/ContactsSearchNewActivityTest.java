/*
 * Tests of the staff search reached from the contact directory. Before each test, the directory is
 * opened with an organisation code stored and two service lines served; the test then taps the
 * search bar and keeps the search screen that opens. Typing a name sends a staff query scoped to
 * that organisation and to the codes of both service lines. Typing three digits must not query by
 * that mobile number.
 */
package com.norronex.activity.contacts;

import android.app.Activity;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsSearchNewActivityTest {

    /**
     * Set by openTheSearch before each test and used by every test as the screen to type into.
     */
    private Activity search;

    /** The search opened from the directory's search bar, once the service lines came. */
    @Before
    public void openTheSearch() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The stored organisation code must come back in the staff query as enterpriseCode.
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E01");
        server().answer("GET", "/galaxy/api/app/department/v2/serviceline/page",
                "{\"code\": 200, \"data\": {\"records\": [{\"code\": \"SL1\", \"name\": \"物业服务线\"}, {\"code\": \"SL2\", \"name\": \"工程服务线\"}]}}");
        Activity home = open("/common/contact/manager");
        waitFor(() -> text(home).contains("物业服务线"));
        home.findViewById(R.id.common_search_input).performClick();
        search = next();
        assertTrue(search instanceof ContactsSearchNewActivity);
    }

    @Test
    public void aNameFindsTheStaffOfTheServiceLines() {
        server().answer("GET", "/galaxy/api/app/contacts/v2/staff",
                "{\"code\": 200, \"data\": [{\"id\": 11, \"cloudId\": \"staff-11\", \"fullname\": \"王芳\", \"pinyin\": \"wangfang\", \"mobile\": \"13900000011\"}]}");

        ((EditText) search.findViewById(R.id.editSearch)).setText("王");

        // The query goes out after the text changes, so the test waits first for the request and
        // then for the result row it fills.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/contacts/v2/staff")));
        waitFor(() -> text(search).contains("王芳\n13900000011"));
        assertFalse(text(search), ("\n" + text(search)).contains("\nright\n"));
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/contacts/v2/staff")).findFirst().get();
        // The two service-line codes are joined by a comma, which appears URL-encoded as %2C in
        // the query.
        assertTrue(sent.query, sent.query.contains("enterpriseCode=E01") && sent.query.contains("codes=SL1%2CSL2"));
    }

    @Test
    public void aShortNumberIsNotSearched() {
        ((EditText) search.findViewById(R.id.editSearch)).setText("138");

        // No staff request may carry mobile=138 after only three digits are typed.
        assertFalse(server().requests().stream().anyMatch(r -> r.path.endsWith("/contacts/v2/staff") && r.query.contains("mobile=138")));
    }
}
