/*
 * Robolectric tests of the cleaning-task list, a task's detail and the screens that its operations
 * open. Each test answers the server paths it needs, opens a route, waits for text and clicks by
 * visible text. Handling tests go through handle, which opens the detail of task BJ-1 offering one
 * operation and returns the second screen that the operation leads to, keeping the first in
 * handling. sent then gives the returned screen's result back to that first screen and finds the
 * PATCH it sent, so handle must run before sent.
 */
package com.norronex.activity.common.baojie;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.wyguide.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norronex.commonview.Textarea;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.BusinessTypesResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaojieListActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theListShowsTheCleaningTasksAndATaskOpensItsDetail() {
        // A row's label joins the area and point names with a space, which is why the wait looks
        // for "3号楼 大堂".
        server().answer("GET", "/api/cleaning_tasks", "{\"code\": 0, \"result\": {\"data\": [{\"bizTaskNo\": \"BJ-1\","
                + " \"engine\": \"cleaning_task\", \"extras\": {\"area\": {\"name\": \"3号楼\"}, \"point\": {\"name\": \"大堂\"}}, \"statusText\": \"待处理\", \"statusColor\": \"#FF8800\","
                + " \"created\": 1700000000000}], \"next\": null}}");

        Activity list = open("/common/baojie/list");
        // Idling the main looper for half a second lets delayed list work run before the wait
        // starts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(list).contains("3号楼 大堂"));

        assertTrue(text(list), text(list).contains("待处理"));
        assertFalse(text(list), ("\n" + text(list)).contains("\nright\n"));
        click(list, "3号楼 大堂");
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof BaojieDetailActivity);
        // Clicking a row must pass its bizTaskNo on to the detail as an extra.
        assertEquals("BJ-1", detail.getIntent().getStringExtra("bizTaskNo"));
    }

    @Test
    public void eachTaskShowsItsStatusInItsOwnColour() {
        server().answer("GET", "/api/cleaning_tasks", "{\"code\": 0, \"result\": {\"data\": ["
                + "{\"bizTaskNo\": \"BJ-1\", \"engine\": \"cleaning_task\", \"extras\": {\"area\": {\"name\": \"3号楼\"}}, \"statusText\": \"处理中\", \"statusColor\": \"#FF8800\"},"
                + " {\"bizTaskNo\": \"BJ-2\", \"engine\": \"cleaning_task\", \"extras\": {\"area\": {\"name\": \"5号楼\"}}, \"statusText\": \"已完成\", \"statusColor\": \"#4DB87F\"}], \"next\": null}}");

        Activity list = open("/common/baojie/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(list).contains("5号楼"));

        // The row is found by its area text, and its status badge is a GradientDrawable filled
        // with that task's own statusColor, here #FF8800 rather than the second task's #4DB87F.
        View first = row(list.findViewById(R.id.recyclerView), "3号楼").findViewById(R.id.statusTv);
        assertEquals(Color.parseColor("#FF8800"), ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aStatusPickedInTheStatusTabFiltersTheList() {
        // The list is empty, so the only text to click is the status tab, which loads its choices
        // from the status path.
        server().answer("GET", "/api/cleaning_tasks", "{\"code\": 0, \"result\": {\"data\": [], \"next\": null}}");
        server().answer("GET", "/api/cleaning_tasks/status", "{\"code\": 0, \"result\": {\"status\": [{\"code\": \"doing\", \"text\": \"处理中\"},"
                + " {\"code\": \"done\", \"text\": \"已完成\"}]}}");
        Activity list = open("/common/baojie/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        click(list, "待处理");
        waitFor(() -> text(list).contains("已完成"));
        click(list, "已完成");
        click(list, "确定");
        // The refetch must filter by the picked status's code, done, not by its shown text.
        waitFor(() -> server().requests().stream().anyMatch(r -> "status=done".equals(r.query)));
    }

    @Test
    public void aTasksDetailOffersTheServersOperationsAndOneOpensItsHandling() {
        // The operations answer has two entries, but only handle becomes a bottom button, so the
        // wait expects one child in ll_bottom.
        server().answer("GET", "/api/cleaning_tasks/BJ-1", "{\"code\": 0, \"result\": {\"bizTaskNo\": \"BJ-1\", \"engine\": \"cleaning_task\","
                + " \"statusText\": \"待处理\", \"statusColor\": \"#FF8800\", \"content\": \"楼道有垃圾\"}}");
        server().answer("GET", "/api/cleaning_tasks/BJ-1/operations", "{\"code\": 0, \"result\": [{\"action\": \"handle\", \"text\": \"处理\", \"color\": \"#4DB87F\"},"
                + " {\"action\": \"suspend\", \"text\": \"挂起\"}]}");
        server().answer("GET", "/api/cleaning_tasks/BJ-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");

        Activity detail = open("/common/baojie/detail", "bizTaskNo", "BJ-1");
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ll_bottom)).getChildCount() == 1);
        // Waiting for the status text as well covers the task and its operations arriving in
        // either order.
        waitFor(() -> "待处理".contentEquals(((TextView) detail.findViewById(R.id.statusTv)).getText()));

        // The task's content shows under its photos.
        assertTrue(text(detail), text(detail).contains("楼道有垃圾"));
        click(detail, "处理");
        Activity handle = next();
        assertTrue(String.valueOf(handle), handle instanceof HandleBaojieTaskActivity);
        // The handling screen gets the operation's action and the task number as extras.
        assertEquals("handle", handle.getIntent().getStringExtra("action"));
        assertEquals("BJ-1", handle.getIntent().getStringExtra("bizTaskNo"));

        // The suspend is offered at the title bar's right button, and asks first.
        click(detail, "挂起");
        assertTrue(text(detail), text(detail).contains("确定“挂起”将延长三天该任务的反馈时间"));
    }

    @Test
    public void aRejectAsksNoRankAndSendsItsReasonAndPhoto() throws Exception {
        Activity upload = handle("reject", "驳回");
        // A reject hides the rank menu, which is why no ranks path is answered for it.
        assertEquals(View.GONE, upload.findViewById(R.id.rankMenu).getVisibility());

        BaojieReportActivityTest.addPhoto(upload);
        ((Textarea) upload.findViewById(R.id.et_detail_desc)).setText("地面未拖干净");
        click(upload, "提交");

        // sent waits for the upload screen to finish, returns its result to the handling screen
        // and reads the body of the PATCH that follows.
        JsonObject param = JsonParser.parseString(sent(upload).body).getAsJsonObject();
        assertEquals("reject", param.get("action").getAsString());
        assertEquals("地面未拖干净", param.get("remark").getAsString());
        // One photo was added, so the PATCH carries exactly one image.
        assertEquals(1, param.getAsJsonArray("images").size());
    }

    @Test
    public void aPassSendsTheServersFirstRankWithItsRemark() throws Exception {
        // A pass loads its ranks from the v2 pass path; the approval test answers the other ranks
        // path.
        server().answer("GET", "/api/cleaning_tasks/v2/pass/ranks", "{\"code\": 0, \"result\": {\"ranks\": [{\"code\": \"R1\", \"name\": \"优\"}]}}");
        Activity upload = handle("pass", "合格");
        waitFor(() -> text(upload).contains("优"));

        BaojieReportActivityTest.addPhoto(upload);
        click(upload, "提交");

        JsonObject param = JsonParser.parseString(sent(upload).body).getAsJsonObject();
        // No remark is typed, yet the remark holds the rank name on one line and the operation's
        // text 合格 on the next.
        assertEquals("考核等级：优\n说明：合格", param.get("remark").getAsString());
        // The rank sent in taskExtras is the first, and only, rank from the answer, by its code.
        assertEquals("R1", param.getAsJsonObject("taskExtras").getAsJsonObject("rank").get("code").getAsString());
    }

    @Test
    public void anApprovalSendsTheRankAndTheTaskPackagePicked() {
        server().answer("GET", "/api/cleaning_tasks/ranks", "{\"code\": 0, \"result\": {\"ranks\": [{\"code\": \"R1\", \"name\": \"优\"}]}}");
        Activity rank = handle("approve", "审核通过");
        waitFor(() -> text(rank).contains("优"));
        click(rank, "提交");
        // Submitting before a task package is picked is refused with a toast and nothing is sent.
        assertEquals("请选择任务包", toast());

        click(rank, "任务包");
        // The package list comes from the detail's dutyPost.taskPackages, so 包B is the second of
        // the two packages there.
        Activity packages = next();
        click(packages, "包B");
        shadowOf(rank).receiveResult(shadowOf(rank).getNextStartedActivityForResult().intent,
                shadowOf(packages).getResultCode(), shadowOf(packages).getResultIntent());
        click(rank, "提交");

        JsonObject extras = JsonParser.parseString(sent(rank).body).getAsJsonObject().getAsJsonObject("taskExtras");
        assertEquals("R1", extras.getAsJsonObject("rank").get("code").getAsString());
        assertEquals("包B", extras.getAsJsonObject("task_package").get("name").getAsString());
    }

    @Test
    public void aFailsTaskTypesOfACleaningTypeWithoutChildrenOpenWithNone() {
        // The stored business types hold one type whose url matches the task's engine, with one
        // subtype that has no sub_type of its own.
        SharedPreferenceDao.getInstance().putBusinessTypes(new Gson().fromJson("[{\"code\": \"C\", \"name\": \"保洁\","
                + " \"url\": \"cleaning_task\", \"sub_type\": [{\"code\": \"C1\", \"name\": \"日常保洁\"}]}]",
                new TypeToken<List<BusinessTypesResponse.Data>>() {}.getType()));
        Activity fail = handle("fail", "不合格");

        click(fail, "任务类型");
        // Clicking the task type with no deeper types must leave the fail screen open.
        assertFalse(fail.isFinishing());
    }

    /**
     * The screen that the operation opened first; handle sets it and sent returns the later
     * screen's result to it.
     */
    private Activity handling;

    /**
     * The screen that a task's operation opens, from the task's detail through its handling.
     */
    private Activity handle(String action, String text) {
        server().answer("GET", "/api/cleaning_tasks/BJ-1", "{\"code\": 0, \"result\": {\"bizTaskNo\": \"BJ-1\", \"engine\": \"cleaning_task\","
                + " \"statusText\": \"待审核\", \"statusColor\": \"#FF8800\", \"extras\": {\"dutyPost\": {\"name\": \"大堂保洁岗\","
                + " \"taskPackages\": [{\"id\": 1, \"name\": \"包A\"}, {\"id\": 2, \"name\": \"包B\"}]}}}}");
        // Only the operation passed in is offered, so clicking its text finds a single button.
        server().answer("GET", "/api/cleaning_tasks/BJ-1/operations", "{\"code\": 0, \"result\": [{\"action\": \"" + action + "\", \"text\": \"" + text + "\"}]}");
        server().answer("GET", "/api/cleaning_tasks/BJ-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");
        // The PATCH is answered so that the handling screen can finish after sending.
        server().answer("PATCH", "/api/cleaning_tasks/BJ-1", "{\"code\": 0, \"result\": {}}");
        Activity detail = open("/common/baojie/detail", "bizTaskNo", "BJ-1");
        // The task and its operations, which come in either order.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ll_bottom)).getChildCount() == 1
                && "待审核".contentEquals(((TextView) detail.findViewById(R.id.statusTv)).getText()));
        click(detail, text);
        // The operation opens a handling screen, and that screen starts another for result, which
        // is the one returned.
        handling = next();
        return next();
    }

    /**
     * What the handling sent once the screen gave back its result.
     */
    private ApiServer.Request sent(Activity screen) {
        // The screen must finish before its result exists; the handling screen then sends its
        // PATCH and finishes, and the first PATCH recorded is returned.
        waitFor(screen::isFinishing);
        shadowOf(handling).receiveResult(shadowOf(handling).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(handling::isFinishing);
        return server().requests().stream().filter(r -> r.method.equals("PATCH")).findFirst().get();
    }
}
