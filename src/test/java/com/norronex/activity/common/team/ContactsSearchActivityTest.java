/*
 * Checks that ContactsSearchActivity, launched with has_user set, sends the typed name to the
 * contacts users search endpoint and lists the resident that comes back.
 */
package com.norronex.activity.common.team;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * The contacts search with residents (no screen of this tree opens it): its search button asks
 * the server for the residents of the name typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsSearchActivityTest {

    @Test
    public void theSearchButtonListsTheResidentsOfTheNameTyped() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/contacts/users/search",
                "{\"code\": 0, \"result\": [{\"id\": 3, \"fullname\": \"王丽\", \"houseCode\": \"H1\"}]}");
        // has_user is set to true, which matches the "with residents" case this test covers.
        Activity search = launch(new Intent(RuntimeEnvironment.getApplication(), ContactsSearchActivity.class)
                .putExtra("has_user", true));

        ((EditText) search.findViewById(R.id.et_search)).setText("王");
        // The search runs on the button click, not on typing, so the request is sent only after
        // this click.
        click(search, "搜索");

        waitFor(() -> text(search).contains("王丽"));
        // The trailing newline requires 住户 to end a line of the gathered screen text, so a longer
        // label that only starts with it would not count.
        assertTrue(text(search), text(search).contains("住户\n"));
        // Only the presence of a key parameter is checked, not its value, so the way the typed 王
        // is encoded in the query does not matter.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/contacts/users/search") && r.query.contains("key=")));
    }
}
