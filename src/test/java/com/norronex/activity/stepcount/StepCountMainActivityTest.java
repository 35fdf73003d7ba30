package com.norronex.activity.stepcount;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StepCountMainActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theSportPageShowsTheFirstServiceLineAndItsStepTotal() {
        server().answer("GET", "/hulk/sport/api/app/step/dept/servicelines",
                "{\"code\": 200, \"result\": [{\"serviceLineCode\": \"SL1\", \"serviceLineName\": \"住宅物业\"}]}");
        server().answer("GET", "/hulk/sport/api/app/step/dept/SL1/count", "{\"code\": 200, \"result\": 1234567}");
        server().answer("GET", "/hulk/sport/api/app/step/staff/check/join-status", "{\"code\": 200, \"result\": true}");

        Activity sport = open("/user/sport/list");
        waitFor(() -> text(sport).contains("1,234,567"));

        assertTrue(text(sport), text(sport).contains("住宅物业"));
        assertTrue(server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/staff/check/join-status")
                && r.query.contains("staffId=7")));
    }
}
