/*
 * Tests of the keeper's business-task list, the task detail and its operations. TASK is the canned
 * one-row list reply, and openTask builds on it. It serves the list, the row's operations and an
 * empty timeline, opens the list by route, and taps the row to reach the detail. Operations go out
 * form-encoded; form() finds them by exact path and decodes them so assertions read plain text.
 * Child screens' results are handed to their parents with receiveResult. Some tests replace the
 * server's replies partway through with clear() and answers(), so a timeline can fail once and
 * then load.
 */
package com.norronex.activity.keeper.bizTask;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.wyguide.R;
import com.norronex.commonview.Textarea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizTasksActivityTest {

    /**
     * One task B1 with cursor B1. Its row shows the customer's name, mobile, status and type, and
     * its content is the text the tests tap to open it.
     */
    private static final String TASK = "{\"code\": 0, \"result\": {\"after\": \"B1\", \"data\": [{\"bizTaskNo\": \"B1\","
            + " \"businessTypeCode\": \"HOME01\", \"businessTypeName\": \"家政保洁\", \"statusText\": \"待接单\", \"statusColor\": \"#FF8800\","
            + " \"username\": \"张三\", \"mobile\": \"13900000004\", \"content\": \"厨房深度清洁\", \"appointmentStartTime\": 0}]}}";

    @Before
    public void logInAsKeeper() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    /**
     * The detail of task B1 as the list's row opens it, with the server's operation buttons.
     */
    private static Activity openTask(String route, String path, String operation) {
        server().answer("GET", path, TASK);
        server().answer("GET", path + "/B1/operations", "{\"code\": 0, \"result\": [" + operation + "]}");
        server().answer("GET", "/api/norronex/biz_task/tasks/B1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");
        Activity tasks = open(route);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(tasks).contains("厨房深度清洁"));
        // A newline is prefixed so a line that is exactly "right" is caught even at the very start
        // of the text.
        assertFalse(text(tasks), ("\n" + text(tasks)).contains("\nright\n"));
        click(tasks, "厨房深度清洁");
        Activity detail = next();
        // The operations' buttons, below the task's details.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ll_bottom)).getChildCount() > 0);
        return detail;
    }

    private static String form(String path) {
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals(path)).findFirst().get();
        // Returns the method, a space, then the URL-decoded body, so a Chinese remark reads as
        // typed. Throws NoSuchElementException if no request has exactly this path.
        return sent.method + " " + URLDecoder.decode(sent.body, StandardCharsets.UTF_8);
    }

    @Test
    public void theWaitingTabListsTasksAndATapOpensTheTask() {
        server().answer("GET", "/api/norronex/biz_task/tasks", TASK);

        Activity tasks = open("/keeper/business/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(tasks).contains("厨房深度清洁"));

        // The three tabs appear in this order, one per line.
        assertTrue(text(tasks), text(tasks).contains("待处理\n处理过\n我发起"));
        assertTrue(text(tasks), text(tasks).contains("张三\n13900000004\n待接单\n家政保洁"));
        // The waiting tab loads with status=wait as its whole query.
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> "status=wait".equals(r.query)));

        click(tasks, "厨房深度清洁");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BizTaskDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("B1", started.getStringExtra("bizTaskNo"));
    }

    @Test
    public void eachTaskShowsItsStatusInItsOwnColour() {
        server().answer("GET", "/api/norronex/biz_task/tasks", "{\"code\": 0, \"result\": {\"data\": ["
                + "{\"bizTaskNo\": \"B1\", \"statusText\": \"待接单\", \"statusColor\": \"#FF8800\", \"content\": \"厨房深度清洁\"},"
                + " {\"bizTaskNo\": \"B2\", \"statusText\": \"已完成\", \"statusColor\": \"#4DB87F\", \"content\": \"擦玻璃\"}]}}");

        Activity tasks = open("/keeper/business/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(tasks).contains("厨房深度清洁"));

        View first = row(tasks.findViewById(R.id.recyclerView), "厨房深度清洁").findViewById(R.id.tv_status);
        assertEquals(Color.parseColor("#FF8800"), ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aPauseAsksForTheRemarkThenSendsIt() {
        server().answer("PATCH", "/api/norronex/biz_task/tasks/B1", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask("/keeper/business/list", "/api/norronex/biz_task/tasks", "{\"action\": \"pause_work\", \"text\": \"暂停\", \"color\": \"#FF8800\"}");

        click(detail, "暂停");
        Activity handle = next();
        // The handler's request for a result is peeked before next() takes the pause screen, so
        // the pause screen's result can be delivered back against it.
        Intent asked = shadowOf(handle).peekNextStartedActivityForResult().intent;
        Activity pause = next();
        click(pause, "恢复时间");
        // Tapping the time field opens a picker dialog over the pause screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((Textarea) pause.findViewById(R.id.et_msg)).setText("等待配件");
        click(pause, "提交");
        assertTrue(pause.isFinishing());
        // The pause screen's result is delivered by hand; the handler then sends the PATCH and
        // finishes.
        shadowOf(handle).receiveResult(asked, Activity.RESULT_OK, shadowOf(pause).getResultIntent());
        waitFor(handle::isFinishing);

        String sent = form("/api/norronex/biz_task/tasks/B1");
        assertTrue(sent, sent.startsWith("PATCH ") && sent.contains("action=pause_work") && sent.contains("remark=等待配件"));
    }

    @Test
    public void aTaskIsFinishedOrReportedFailedWithItsRemark() {
        // Finishing and failing both PATCH the same /done path and differ only in the action
        // field.
        server().answer("PATCH", "/api/norronex/biz_task/tasks/B1/done", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask("/keeper/business/list", "/api/norronex/biz_task/tasks", "{\"action\": \"finish_work\", \"text\": \"完成\", \"color\": \"#00AA00\"}");

        click(detail, "完成");
        Activity finish = next();
        // Tapping the customer's mobile starts a dial intent with a tel: URI.
        click(finish, "13900000004");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900000004", String.valueOf(dial.getData()));
        // The fail button opens its own screen, whose remark is sent with action fail_work.
        click(finish, "无法完成");
        Activity fail = next();
        ((Textarea) fail.findViewById(R.id.et_work_desc)).setText("业主不在家");
        click(fail, "提交");
        waitFor(fail::isFinishing);
        String sent = form("/api/norronex/biz_task/tasks/B1/done");
        assertTrue(sent, sent.startsWith("PATCH ") && sent.contains("action=fail_work") && sent.contains("remark=业主不在家"));

        // With the fail request checked, the server is cleared and the /done reply registered
        // again, so form() then reads only the finish screen's own request.
        server().clear();
        server().answer("PATCH", "/api/norronex/biz_task/tasks/B1/done", "{\"code\": 0, \"result\": {}}");
        click(finish, "提交");
        waitFor(finish::isFinishing);
        assertTrue(form("/api/norronex/biz_task/tasks/B1/done"), form("/api/norronex/biz_task/tasks/B1/done").contains("action=finish_work"));
    }

    @Test
    public void anOperationListedAfterTheFailOneStillGetsItsButton() {
        // The fail operation is listed first. It gets no button in the bottom bar, while the pause
        // listed after it still does.
        Activity detail = openTask("/keeper/business/list", "/api/norronex/biz_task/tasks", "{\"action\": \"fail_work\", \"text\": \"无法完成\","
                + " \"color\": \"#FF0000\"}, {\"action\": \"pause_work\", \"text\": \"暂停\", \"color\": \"#FF8800\"}");

        ViewGroup bottom = detail.findViewById(R.id.ll_bottom);
        assertEquals(1, bottom.getChildCount());
        assertEquals("暂停", ((TextView) bottom.getChildAt(0)).getText().toString());
    }

    @Test
    public void aDetailThatFailedToLoadIsLoadedAgainOnATap() {
        // answers() maps "METHOD path" to one reply or to a list of replies; here the timeline's
        // first load gets a 500 and the retry gets one entry.
        server().answers("{\"GET /api/norronex/biz_task/tasks/B1/timeline\": [{\"status\": 500, \"body\": {}},"
                + " {\"body\": {\"code\": 0, \"result\": {\"timeline\": [{\"title\": \"管家已接单\", \"created\": \"2026-12-01 10:00:00\"}]}}}]}");
        server().answer("GET", "/api/norronex/biz_task/tasks", TASK);
        server().answer("GET", "/api/norronex/biz_task/tasks/B1/operations", "{\"code\": 0, \"result\": [{\"action\": \"pause_work\", \"text\": \"暂停\", \"color\": \"#FF8800\"}]}");
        Activity tasks = open("/keeper/business/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(tasks).contains("厨房深度清洁"));
        click(tasks, "厨房深度清洁");
        Activity detail = next();
        View reload = detail.findViewById(R.id.reload_layout);
        // The timeline failed; the operations are in (a retry while a request is still out is refused as a repeat).
        waitFor(() -> reload.isShown() && ((ViewGroup) detail.findViewById(R.id.ll_bottom)).getChildCount() > 0);

        click(detail, "加载失败，点击重试");
        ViewGroup timeline = detail.findViewById(R.id.ll_timeline);
        waitFor(() -> timeline.getChildCount() == 1);
        assertFalse(reload.isShown());
        // Exactly two timeline requests: the failed first load and one retry.
        assertEquals(2, server().requests().stream().filter(r -> r.path.endsWith("/timeline")).count());
    }

    @Test
    public void aTimelineThatFailsToReloadAfterTheFinishIsLoadedAgainOnATap() {
        server().answer("PATCH", "/api/norronex/biz_task/tasks/B1/done", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask("/keeper/business/list", "/api/norronex/biz_task/tasks", "{\"action\": \"finish_work\", \"text\": \"完成\", \"color\": \"#00AA00\"}");
        click(detail, "完成");
        // The finish screen is started for a result from the detail, so the request is peeked on
        // the detail.
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity finish = next();
        click(finish, "提交");
        waitFor(finish::isFinishing);
        // The finished task's detail and operations come in; its timeline fails once.
        server().clear();
        // After the finish the detail loads the task, its operations and its timeline again. These
        // replies give a completed status, a single close operation and a timeline that fails once
        // and then returns one entry.
        server().answers("{\"GET /api/norronex/biz_task/tasks/B1\": {\"body\": {\"code\": 0, \"result\": {\"bizTaskNo\": \"B1\", \"statusText\": \"已完成\","
                + " \"statusColor\": \"#00AA00\", \"username\": \"张三\", \"content\": \"厨房深度清洁\", \"appointmentStartTime\": 0}}},"
                + " \"GET /api/norronex/biz_task/tasks/B1/operations\": {\"body\": {\"code\": 0, \"result\": [{\"action\": \"close_task\", \"text\": \"关闭\", \"color\": \"#FF0000\"}]}},"
                + " \"GET /api/norronex/biz_task/tasks/B1/timeline\": [{\"status\": 500, \"body\": {}},"
                + " {\"body\": {\"code\": 0, \"result\": {\"timeline\": [{\"title\": \"管家已完成\", \"created\": \"2026-12-01 12:00:00\"}]}}}]}");
        // Delivering RESULT_OK is what makes the detail load again.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(finish).getResultIntent());
        View reload = detail.findViewById(R.id.reload_layout);
        ViewGroup bottom = detail.findViewById(R.id.ll_bottom);
        // The wait needs the reload prompt, the new status and the close button all in place
        // before the retry is tapped.
        waitFor(() -> reload.isShown() && text(detail).contains("已完成") && "关闭".equals(((TextView) bottom.getChildAt(0)).getText().toString()));

        click(detail, "加载失败，点击重试");
        ViewGroup timeline = detail.findViewById(R.id.ll_timeline);
        waitFor(() -> timeline.getChildCount() == 1);
        assertFalse(reload.isShown());
    }

    @Test
    public void theAssignmentListOpensATaskThatIsAssignedToThePickedStaff() {
        // One staff candidate, whose staff_id S9 must appear in the assign request.
        server().answer("GET", "/api/norronex/biz_task/assignment/tasks/B1/staffs", "{\"code\": 0, \"result\": [{\"staff_id\": \"S9\","
                + " \"name\": \"赵六\", \"roles\": \"保洁员\", \"current_task\": 2, \"current_workhour\": \"3\"}]}");
        server().answer("POST", "/api/norronex/biz_task/assignment/tasks/B1/assign", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask("/keeper/business/assign_list", "/api/norronex/biz_task/assignment/tasks", "{\"action\": \"assign\", \"text\": \"指派\", \"color\": \"#0088FF\"}");

        click(detail, "指派");
        Activity staffs = next();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(staffs).contains("赵六"));
        // The staff member is picked first, then confirmed.
        click(staffs, "赵六");
        click(staffs, "确定");
        waitFor(staffs::isFinishing);

        String sent = form("/api/norronex/biz_task/assignment/tasks/B1/assign");
        // The assignment goes out as a POST whose decoded body names the picked staff id.
        assertTrue(sent, sent.startsWith("POST ") && sent.contains("S9"));
    }
}
