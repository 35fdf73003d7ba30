/*
 * Checks the night-school question list reached by its route. A stubbed list with one question is
 * shown after the screen's delayed refresh, and tapping that question starts the detail screen
 * with the question's id as an extra. The setup logs in first, so the screen's requests run for a
 * signed-in user.
 */
package com.norronex.activity.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreUSleepListActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theNightSchoolListsItsQuestionsAndOneOpensItsDetail() {
        // The stubbed result holds a single question with id q1, and that id is the one expected
        // to reach the detail screen.
        server().answer("GET", "/api/norronex/night_school/list", "{\"code\": 0, \"result\": ["
                + "{\"id\": \"q1\", \"topic\": \"夜间巡逻要注意什么\", \"status\": \"1\", \"start_time\": \"2026-12-14 22:00\"}]}");

        Activity list = open("/security/qa/list");
        // The list refreshes half a second after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> text(list).contains("夜间巡逻要注意什么"));
        click(list, "夜间巡逻要注意什么");

        // The tap starts the detail screen, which Robolectric only records, so its intent is read
        // from the application's shadow.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("q1", detail.getStringExtra("id"));
    }
}
