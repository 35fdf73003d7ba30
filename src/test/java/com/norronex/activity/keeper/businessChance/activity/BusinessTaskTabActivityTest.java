/*
 * Checks that a waiting lead on the task tab leads to the report screen. The test stubs a task
 * list with one lead whose task number is B1, and the clue fetched by that number. It then opens
 * the tab by route, taps the lead's content, waits for the detail to show the clue's note, taps
 * the report button, and checks that the next started intent targets BusinessReportActivity.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessTaskTabActivityTest {

    @Test
    public void aWaitingRentalLeadIsReportedFromItsDetail() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/biz_task/tasks", "{\"code\": 0, \"result\": {\"after\": \"B1\", \"data\": [{\"bizTaskNo\": \"B1\","
                + " \"businessTypeCode\": \"BUCR240101\", \"businessTypeName\": \"商机线索\", \"statusText\": \"待跟进\", \"statusColor\": \"#FF8800\","
                + " \"username\": \"赵敏\", \"mobile\": \"13900000003\", \"content\": \"业主想出租\", \"appointmentStartTime\": 0}]}}");
        // The detail asks for the clue by the task's bizTaskNo, so this path ends in the same B1
        // that the list answer gives.
        server().answer("GET", "/devers/api/clues/ticket/B1", "{\"code\": 200, \"data\": {\"clue\": {\"id\": 3, \"type\": \"房源出租\","
                + " \"client_name\": \"赵敏\", \"client_mobile\": \"13900000003\", \"project_name\": \"翠湖苑\", \"asset_name\": \"1-101\", \"note\": \"两室一厅\"}}}");
        Activity tasks = open("/keeper/chance/task/tab");
        waitFor(() -> text(tasks).contains("业主想出租"));
        click(tasks, "业主想出租");
        Activity detail = next();
        // The note only appears once the clue answer has been shown, so the tap below acts on a
        // loaded detail.
        waitFor(() -> text(detail).contains("两室一厅"));

        click(detail, "提报");
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail's screen text is the message, so a missing intent shows what the screen held
        // when the tap did nothing.
        assertNotNull(text(detail), report);
        assertEquals(BusinessReportActivity.class.getName(), report.getComponent().getClassName());
    }
}
