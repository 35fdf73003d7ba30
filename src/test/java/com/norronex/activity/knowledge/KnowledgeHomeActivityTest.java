/*
 * Opens the knowledge base home with one scripted page of spaces. It checks that the space's name
 * and introduction are shown, that no line of the screen text is the bare word right, and that the
 * space list was requested from current=1.
 */
package com.norronex.activity.knowledge;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeHomeActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theKnowledgeBaseListsTheSpacesTheServerGives() {
        // The answer is a paged result with a single record, and both its name and introduction
        // are expected on the row.
        server().answer("GET", "/galaxy/api/app/knowledge/space/query", "{\"code\": 200, \"result\": {\"current\": 1, \"size\": 30, "
                + "\"total\": 1, \"pages\": 1, \"records\": [{\"id\": 3, \"name\": \"保洁手册\", \"introduction\": \"清洁标准与流程\"}]}}");

        Activity home = open("/user/knowledge/list");
        waitFor(() -> text(home).contains("保洁手册"));

        assertTrue(text(home), text(home).contains("清洁标准与流程"));
        // A newline is prepended so that a line holding only the word right is caught even when it
        // is the first line.
        assertFalse(text(home), ("\n" + text(home)).contains("\nright\n"));
        // Only current=1 is checked, so any other query parameters sent alongside it do not matter
        // here.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.equals("/galaxy/api/app/knowledge/space/query")
                && r.query.contains("current=1")));
    }
}
