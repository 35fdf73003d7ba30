/*
 * Exercises the renovation screens end to end, with the server's answers registered first and each
 * screen opened by its route. The task list is checked for what it shows, for the empty body of
 * its first request and for opening a task's verification. It is also checked for cursor-based
 * paging and for what a failed load shows. The verification screen must refuse a reject without a
 * reason and send an approve, and the filings list must group reports and records under their
 * heads. The last test checks that a delete sheet on the report screen does not come back when
 * that screen is recreated.
 */
package com.norronex.activity.common.decoration;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.norronex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

import static com.norronex.TestSupport.aSheetShows;
import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DecorationListActivityTest {

    @Before
    public void logInFirst() {
        // Every test here runs as this signed-in staff member.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theListShowsTheRenovationsAndOneOpensItsVerification() {
        // The first list request gets a single task whose house name, content and status text the
        // assertions look for.
        server().answer("POST", "/api/decoration_management_tasks", "{\"code\": 0, \"result\": {\"data\": [{\"bizTaskNo\": \"DC-1\","
                + " \"projectName\": \"东湖花园\", \"houseName\": \"9栋1102\", \"content\": \"更换地板\", \"statusText\": \"待验收\", \"statusColor\": \"#3388FF\"}]}}");

        Activity list = open("/common/decoration/list");
        // The rows come from an asynchronous answer, so the test waits for the house name before
        // reading anything else.
        waitFor(() -> text(list).contains("9栋1102"));

        assertTrue(text(list), text(list).contains("更换地板") && text(list).contains("待验收"));
        // Prepending a newline lets a first line that reads exactly "right" match as well, so no
        // line anywhere may be that bare word.
        assertFalse(text(list), ("\n" + text(list)).contains("\nright\n"));
        // The first page is asked for with an empty JSON object, with no cursor yet.
        assertEquals("{}", server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get().body);
        // Tapping the row must start the verification screen for that task's number.
        click(list, "9栋1102");
        Activity verify = next();
        assertTrue(String.valueOf(verify), verify instanceof DecorationVerifyActivity);
        assertEquals("DC-1", verify.getIntent().getStringExtra("bizTaskNo"));
    }

    @Test
    public void scrollingToTheEndOfAFullPageAddsTheNextPageBelowIt() {
        StringBuilder page = new StringBuilder();
        // Builds a full page of 20 rows, DC-1 to DC-20, each with its own house name.
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? ", " : "").append("{\"bizTaskNo\": \"DC-").append(i).append("\", \"houseName\": \"第").append(i).append("户\"}");
        }
        // The first answer carries the cursor "DC-20" and the second holds only row 21, so the
        // second list request must get the second answer.
        server().answer("POST", "/api/decoration_management_tasks", "{\"code\": 0, \"result\": {\"data\": [" + page + "], \"after\": \"DC-20\"}}");
        server().answer("POST", "/api/decoration_management_tasks", "{\"code\": 0, \"result\": {\"data\": [{\"bizTaskNo\": \"DC-21\", \"houseName\": \"第21户\"}]}}");

        Activity list = open("/common/decoration/list");
        waitFor(() -> text(list).contains("第1户"));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Scrolling to the last of the 20 rows is what should trigger the next-page request.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> server().requests().stream().filter(r -> r.method.equals("POST")).count() == 2);

        // The second request sends back the cursor from the first answer, {"after":"DC-20"}.
        assertEquals("{\"after\":\"DC-20\"}", server().requests().stream().filter(r -> r.method.equals("POST")).skip(1).findFirst().get().body);
        rows.scrollToPosition(20);
        // Row 21 must sit directly after row 20, so the new page goes below the old one.
        waitFor(() -> text(list).contains("第20户\n第21户"));
        rows.scrollToPosition(0);
        // Row 1 is still there after scrolling back, so the first page was kept and not replaced.
        waitFor(() -> text(list).contains("第1户\n"));
    }

    @Test
    public void aFailedLoadShowsTheServersMessageAndTheEmptyTip() {
        // A 500 status with an error text must reach the user as that text in a toast.
        server().answer("POST", "/api/decoration_management_tasks", 500, "{\"code\": 500, \"error\": \"服务繁忙\"}");

        Activity list = open("/common/decoration/list");
        waitFor(() -> "服务繁忙".equals(toast()));

        // After the failure the empty-list tip is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_data_tips).getVisibility());
    }

    @Test
    public void aRegistrationIsApprovedButNotRejectedWithoutAReason() {
        // The detail answer puts the task in status 1007, and the operations answer pairs each
        // button text with the action it sends.
        server().answer("GET", "/api/decoration_management_tasks/DC-1", "{\"code\": 0, \"result\": {\"bizTaskNo\": \"DC-1\","
                + " \"houseName\": \"9栋1102\", \"statusCode\": \"1007\", \"statusText\": \"待审核\"}}");
        server().answer("GET", "/api/decoration_management_tasks/DC-1/operations", "{\"code\": 0, \"result\": ["
                + "{\"action\": \"approve\", \"text\": \"通过\"}, {\"action\": \"reject\", \"text\": \"驳回\"}]}");
        server().answer("PATCH", "/api/decoration_management_tasks/DC-1", "{\"code\": 0, \"result\": {}}");

        Activity verify = open("/common/decoration/verify", DecorationVerifyActivity.BIZ_TASK_NO, "DC-1");
        Button reject = verify.findViewById(R.id.rejectBtn);
        // The buttons read 驳回/通过 from the start; their actions come with the operations.
        waitFor(() -> "reject".equals(reject.getTag()));

        // Rejecting with no reason entered shows the prompt for a reason and sends nothing.
        click(verify, "驳回");
        assertEquals("请填写拒绝理由", toast());
        assertTrue(server().requests().stream().noneMatch(r -> r.method.equals("PATCH")));
        click(verify, "通过");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("PATCH")));

        // The approve goes out as a PATCH whose body names both the action and the task number.
        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("PATCH")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("\"action\":\"approve\"") && sent.body.contains("\"bizTaskNo\":\"DC-1\""));
    }

    @Test
    public void theFilingsListShowsTheReportsAndTheRecordsUnderTheirHeadsAndAReportOpens() {
        // The filings screen makes two requests, one for reports and one for records, and lists
        // each under its own head.
        server().answer("GET", "/innerapi/flyingdutchman/fd/api/decoration/v1/report/batch", "{\"code\": 200, \"data\": [{\"id\": 3, \"house_name\": \"9栋1102\"}]}");
        server().answer("GET", "/innerapi/flyingdutchman/fd/api/decoration/v1/record/batch", "{\"code\": 200, \"data\": [{\"house_name\": \"2栋301\","
                + " \"start_time\": \"2020-01-01 00:00:00\", \"end_time\": \"2099-01-01 00:00:00\", \"actual_finish_time\": \"2099-01-01 00:00:00\"}]}");

        Activity filings = open("/common/decoration/status_list");
        waitFor(() -> text(filings).contains("2栋301"));

        String shown = text(filings);
        // The record's times lose their time of day and trade dashes for dots, so "2020-01-01
        // 00:00:00" shows as 2020.01.01.
        assertTrue(shown, shown.contains("装修报备\n报备中\n9栋1102\n装修记录\n装修中\n2栋301\n2020.01.01 - 2099.01.01"));
        click(filings, "9栋1102");
        Activity report = next();
        assertTrue(String.valueOf(report), report instanceof DecorationStatusDetailActivity);
        // The report's id, 3, is handed on as an int extra.
        assertEquals(3, report.getIntent().getIntExtra("report_id", -1));
    }

    @Test
    public void aReportsDeleteSheetClosesWhenThePhoneIsTurned() {
        server().answer("GET", "/innerapi/flyingdutchman/fd/api/decoration/v1/report/batch", "{\"code\": 200, \"data\": [{\"id\": 3, \"house_name\": \"9栋1102\"}]}");
        server().answer("GET", "/innerapi/flyingdutchman/fd/api/decoration/v1/record/batch", "{\"code\": 200, \"data\": []}");
        server().answer("GET", "/innerapi/flyingdutchman/fd/api/decoration/v1/report/3", "{\"code\": 200, \"data\": {\"id\": 3,"
                + " \"house_name\": \"9栋1102\", \"company_type\": 3, \"content\": \"更换地板\", \"timeline\": []}}");
        Activity filings = open("/common/decoration/status_list");
        waitFor(() -> text(filings).contains("9栋1102"));
        click(filings, "9栋1102");
        // Idling the main looper lets the click start its activity before that start is read back.
        ShadowLooper.idleMainLooper();
        // The report screen is built from the started intent by hand, so the test holds a
        // controller that can recreate it.
        ActivityController<DecorationStatusDetailActivity> report = Robolectric.buildActivity(DecorationStatusDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> text(report.get()).contains("9栋1102"));
        // The delete button is found by its string resource, and tapping it should raise a sheet.
        click(report.get(), report.get().getString(R.string.decoration_status_delete));
        waitFor(TestSupport::aSheetShows);

        // Turning the phone rebuilds the screen and the sheet on it, which no longer has its confirm.
        report.recreate();
        // Idling lets the recreation finish before the sheet is looked for again.
        ShadowLooper.idleMainLooper();

        assertFalse(text(report.get()), aSheetShows());
    }
}
