package com.norronex.programme;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
// A phone's height: the month grid fills the default 470dp, leaving the list no room.
@Config(qualifiers = "h800dp")
public class ProgrammeActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void mySchedulesListTodaysOnly() {
        String today = LocalDate.now().toString();
        String other = LocalDate.now().minusDays(3).toString();
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryMy", "{\"code\": 200, \"result\": ["
                + "{\"id\": 1, \"subject\": \"项目例会\", \"scheduleDate\": \"" + today + " 00:00:00\", \"startTime\": \"" + today
                + " 09:00:00\", \"endTime\": \"" + today + " 10:00:00\", \"allDay\": 1},"
                + "{\"id\": 2, \"subject\": \"消防演练\", \"scheduleDate\": \"" + other + " 00:00:00\", \"startTime\": \"" + other
                + " 14:00:00\", \"endTime\": \"" + other + " 15:00:00\", \"allDay\": 0}]}");

        Activity schedules = open("/user/calendar/list");
        waitFor(() -> text(schedules).contains("项目例会"));

        assertTrue(text(schedules), text(schedules).contains("全天"));
        assertFalse(text(schedules), text(schedules).contains("消防演练"));
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/schedule/queryMy") && r.query.contains("staffId=7")));
    }
}
