/*
 * Drives the report-type list as a logged-in user. The stubbed types endpoint returns a single
 * type, the test taps it by its shown name, and checks that the next screen is TaskReportActivity
 * carrying that type's code as the firstType extra. The final wait shows that the report form went
 * on to ask for the staff member's projects.
 */
package com.norronex.activity.common.task.PreTaskReport;

import android.app.Activity;

import com.norronex.activity.common.task.TaskReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreTaskReportActivityTest {

    @Test
    public void aReportTypeOpensTheReportFormForIt() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/business/types", "{\"code\": 0, \"result\": {\"data\": ["
                + "{\"code\": \"BUCR01\", \"name\": \"客户报修\", \"url\": \"task\", \"related_address_type\": 1}]}}");

        Activity types = open("/common/task/pre_list");
        waitFor(() -> text(types).contains("客户报修"));
        click(types, "客户报修");
        Activity report = next();

        // Using the activity's string as the message shows which screen opened instead if the type
        // check fails.
        assertTrue(String.valueOf(report), report instanceof TaskReportActivity);
        assertEquals("BUCR01", report.getIntent().getStringExtra("firstType"));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/api/norronex/staffs/me/projects")));
    }
}
