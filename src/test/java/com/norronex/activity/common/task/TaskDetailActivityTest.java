/*
 * Exercises the task detail screen and each action button it offers, as the logged-in housekeeper
 * with id 7. The task helper builds a detail answer whose operation_list decides which buttons
 * appear. Each test stubs the detail GET plus the action endpoint, opens the screen through its
 * route, and waits for the description to show. It then follows the chain of screens the button
 * opens, passing each screen's result back to the screen that asked for it, and finally inspects
 * the request the server got.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import server.ApiServer;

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
public class TaskDetailActivityTest {

    /**
     * The detail endpoint for task T1. Several tests count or filter requests by this exact path,
     * and TaskGrabActivityTest reuses it.
     */
    static final String DETAIL = "/api/norronex/tasks/T1/detail";

    /**
     * A task of the logged-in housekeeper (7) that the server lets them act on as listed.
     */
    static String task(String status, String operations) {
        // The status code stays 1003 while only status_name varies, so what the screen shows comes
        // from operation_list. The operations text is placed inside the array brackets as is:
        // callers pass already-quoted names separated by commas, and an empty string gives an
        // empty list.
        return "{\"code\": 0, \"result\": {\"task_no\": \"T1\", \"status\": 1003, \"status_name\": \"" + status + "\","
                + " \"housekeeper\": 7, \"business_type\": \"BU01\", \"business_type_name\": \"维修\", \"contact\": \"王芳\","
                + " \"mobile\": \"13900000002\", \"desc\": \"厨房水管漏水\", \"address\": \"3栋1单元101\","
                + " \"operation_list\": [" + operations + "], \"timeline\": []}}";
    }

    /**
     * As the grab list and the route /common/task/detail open it.
     */
    static Activity openTask() {
        // Passes the task number as the taskNo extra, the same way the route is opened elsewhere.
        return open("/common/task/detail", "taskNo", "T1");
    }

    @Before
    public void logInAsHousekeeper() {
        // The user id 7 matches the task's housekeeper field, so the task belongs to the logged-in
        // user.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void aTaskShowsItsDetailsWithTheButtonsTheServerAllows() {
        server().answer("GET", DETAIL, task("待处理", "\"start_work\", \"close_task\""));

        Activity detail = openTask();
        waitFor(() -> text(detail).contains("厨房水管漏水"));

        assertTrue(detail instanceof TaskDetailActivity);
        String shown = text(detail);
        // The label pairs include a newline, so each label and its value must appear as adjacent
        // lines in the collected screen text.
        for (String s : new String[]{"任务编号\nT1", "任务类型\n维修", "王芳", "13900000002", "3栋1单元101", "待处理",
                detail.getString(R.string.btn_start_handle), detail.getString(R.string.btn_close_task)}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        // The first request is the detail GET, and it must carry the logged-in session's bearer
        // token.
        assertEquals("Bearer test-token", server().requests().get(0).header("Authorization"));
    }

    @Test
    public void startingWorkSendsTheActionAndReloadsTheTask() {
        server().answer("GET", DETAIL, task("待处理", "\"start_work\""));
        server().answer("POST", "/api/norronex/tasks/T1/in_progress", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask();
        waitFor(() -> text(detail).contains("厨房水管漏水"));

        // Start opens an intermediate handle screen, which posts the action and finishes by
        // itself, with nothing for the user to fill in.
        click(detail, detail.getString(R.string.btn_start_handle));
        Activity handle = next();
        waitFor(handle::isFinishing);

        // Only this test's requests: another test's late one may come in between.
        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get();
        assertEquals("POST /api/norronex/tasks/T1/in_progress", sent.method + " " + sent.path);
        assertTrue(sent.body, sent.body.contains("action=start"));
        assertEquals(Activity.RESULT_OK, shadowOf(handle).getResultCode());
        // Hands the handle screen's OK result back to the detail screen; the wait that follows
        // needs two detail GETs, the first load and the reload this result triggers.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> server().requests().stream().filter(r -> r.path.equals(DETAIL)).count() == 2);
    }

    @Test
    public void pausingWorkAsksForAReasonFirstThenSendsIt() {
        server().answer("GET", DETAIL, task("处理中", "\"pause_work\""));
        server().answer("POST", "/api/norronex/tasks/T1/in_progress", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask();
        waitFor(() -> text(detail).contains("厨房水管漏水"));

        click(detail, detail.getString(R.string.btn_pause));
        Activity handle = next();
        // The intent the handle screen started for a result is read before next() takes that
        // screen. It is kept so the reason can be delivered back under the same intent.
        Intent asked = shadowOf(handle).peekNextStartedActivityForResult().intent;
        Activity pause = next();
        // Submitting with an empty reason must raise the empty-data toast and leave the screen
        // open.
        click(pause, pause.getString(R.string.btn_submit));
        assertEquals(pause.getString(R.string.has_empty_data), toast());
        assertFalse(pause.isFinishing());

        ((com.norronex.commonview.Textarea) pause.findViewById(R.id.et_msg)).setText("等待配件");
        click(pause, pause.getString(R.string.btn_submit));
        assertTrue(pause.isFinishing());
        // Only once the reason screen's result intent reaches the handle screen does it post the
        // pause and finish.
        shadowOf(handle).receiveResult(asked, Activity.RESULT_OK, shadowOf(pause).getResultIntent());
        waitFor(handle::isFinishing);

        // Index 0 is the detail GET, so index 1 is the POST. Its form body is URL-encoded, so it
        // is decoded before the non-ASCII reason is searched for.
        String form = URLDecoder.decode(server().requests().get(1).body, StandardCharsets.UTF_8);
        assertTrue(form, form.contains("action=pause") && form.contains("msg=等待配件"));
    }

    @Test
    public void aLowRatingNeedsFiveWordsOfCommentBeforeItIsSent() {
        server().answer("GET", DETAIL, task("待评价", "\"score\""));
        server().answer("PATCH", "/api/norronex/tasks/T1/score", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask();
        waitFor(() -> text(detail).contains("厨房水管漏水"));

        click(detail, detail.getString(R.string.btn_rating));
        Activity rating = next();
        ((android.widget.RatingBar) rating.findViewById(R.id.rating_bar)).setRating(2);
        com.norronex.commonview.Textarea comment = rating.findViewById(R.id.et_rating);
        // A two-character comment with a rating of 2 is refused: the request count stays at 1, the
        // initial detail GET.
        comment.setText("太慢");
        rating.findViewById(R.id.btn_right).performClick();
        assertEquals(1, server().requests().size());

        // A six-character comment passes. Unlike the form bodies in the other tests, the score
        // goes out as JSON with score and msg fields.
        comment.setText("上门太慢了点");
        rating.findViewById(R.id.btn_right).performClick();
        waitFor(() -> text(rating).contains(rating.getString(R.string.title_rating_suc)));
        ApiServer.Request sent = server().requests().get(1);
        assertEquals("PATCH /api/norronex/tasks/T1/score", sent.method + " " + sent.path);
        assertTrue(sent.body, sent.body.contains("\"score\":2") && sent.body.contains("\"msg\":\"上门太慢了点\""));
    }

    @Test
    public void assigningATaskSendsTheStaffPickedFromThoseOnDuty() {
        server().answer("GET", DETAIL, task("待分配", "\"assign_staff\""));
        // The on-duty list also holds the logged-in user (id 7), so the pick must single out id 8
        // by name.
        server().answer("GET", "/api/norronex/tasks/T1/staff_on_duty", "{\"code\": 0, \"result\": ["
                + "{\"id\": 7, \"fullname\": \"Li Lei\"}, {\"id\": 8, \"fullname\": \"张伟\", \"job\": \"维修工\"}]}");
        server().answer("POST", "/api/norronex/tasks/T1/staff", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask();
        waitFor(() -> text(detail).contains("厨房水管漏水"));

        click(detail, detail.getString(R.string.btn_assign));
        Activity assign = next();
        waitFor(() -> text(assign).contains("张伟"));
        android.widget.ListView staff = assign.findViewById(R.id.list);
        // Each row's text is gathered through rowText because the staff rows are nested layouts
        // rather than single TextViews; every matching row is clicked.
        for (int i = 0; i < staff.getChildCount(); i++) {
            if (rowText(staff.getChildAt(i)).contains("张伟")) {
                staff.performItemClick(staff.getChildAt(i), staff.getFirstVisiblePosition() + i, 0);
            }
        }
        Activity append = next();
        click(append, append.getString(R.string.btn_submit));
        // Three requests are expected in order: detail GET, on-duty staff GET, then the assign
        // POST.
        waitFor(() -> server().requests().size() == 3);

        ApiServer.Request sent = server().requests().get(2);
        assertEquals("POST /api/norronex/tasks/T1/staff", sent.method + " " + sent.path);
        assertTrue(sent.body, URLDecoder.decode(sent.body, StandardCharsets.UTF_8).contains("staff=8"));
    }

    @Test
    public void reassigningATaskSendsTheStaffPicked() {
        // Leaves operation_list empty and adds a reassign flag just before that key, so the
        // reassign button can only come from the flag.
        server().answer("GET", DETAIL, task("处理中", "").replace("\"operation_list\"", "\"reassign\": true, \"operation_list\""));
        // Reassigning asks a staff endpoint that has no task number in its path, unlike assigning.
        server().answer("GET", "/api/norronex/tasks/staff_on_duty", "{\"code\": 0, \"result\": ["
                + "{\"id\": 7, \"fullname\": \"Li Lei\"}, {\"id\": 8, \"fullname\": \"张伟\"}]}");
        server().answer("POST", "/api/norronex/tasks/T1/reassign_staff", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask();
        waitFor(() -> text(detail).contains("厨房水管漏水"));

        click(detail, "转派");
        Activity reassign = next();
        waitFor(() -> text(reassign).contains("张伟"));
        click(reassign, "张伟");
        click(reassign, reassign.getString(R.string.btn_submit));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("POST")));

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get();
        assertEquals("/api/norronex/tasks/T1/reassign_staff", sent.path);
        // The reassign body is JSON, and the picked staff id goes out as a number.
        assertTrue(sent.body, sent.body.contains("\"reassign_staff_id\":8"));
    }

    @Test
    public void finishingSendsTheTagPickedOnItsSecondLevel() {
        server().answer("GET", DETAIL, task("处理中", "\"finish_work\""));
        server().answer("GET", "/api/norronex/tasks/T1/done", "{\"code\": 0, \"result\": {\"rm_task_tag\": "
                + "[{\"code\": \"A\", \"name\": \"水管\", \"sub_type\": [{\"code\": \"A1\", \"name\": \"换管\"}]}]}}");
        server().answer("POST", "/api/norronex/tasks/T1/done", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask();
        waitFor(() -> text(detail).contains("厨房水管漏水"));

        click(detail, detail.getString(R.string.btn_finish));
        Activity finish = next();
        // The next button appears only after the done GET has supplied the tag tree.
        waitFor(() -> text(finish).contains(finish.getString(R.string.str_next)));
        click(finish, finish.getString(R.string.str_next));
        // Each IntentForResult is taken from a screen before next() moves on to the screen it
        // started. This keeps the request codes for the results handed back later.
        ShadowActivity.IntentForResult askedTags = shadowOf(finish).getNextStartedActivityForResult();
        Activity setTag = next();
        ShadowActivity.IntentForResult askedTag = shadowOf(setTag).getNextStartedActivityForResult();
        Activity tags = next();
        click(tags, "水管");
        ShadowActivity.IntentForResult askedSub = shadowOf(tags).getNextStartedActivityForResult();
        Activity sub = next();
        click(sub, "换管");
        click(sub, sub.getString(R.string.btn_add));
        click(sub, "确定");
        // Each screen gets its result under the request code it asked with (both tag levels ask with
        // intents that filterEquals, so receiveResult would find only the last code).
        shadowOf(tags).callOnActivityResult(askedSub.requestCode, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        shadowOf(setTag).callOnActivityResult(askedTag.requestCode, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        // Once the sub-level result reaches the tag list and the tag list's result reaches the tag
        // setter, the setter shows both levels joined by a slash.
        waitFor(() -> text(setTag).contains("水管/换管"));
        click(setTag, setTag.getString(R.string.btn_confirm));
        // The tag setter's result reaches the finish screen, which then posts the done form.
        shadowOf(finish).callOnActivityResult(askedTags.requestCode, Activity.RESULT_OK, shadowOf(setTag).getResultIntent());
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("POST")));

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get();
        assertEquals("/api/norronex/tasks/T1/done", sent.path);
        // Only the second-level tag code is sent; the first-level code A is not checked for.
        assertTrue(sent.body, sent.body.contains("rm_task_tag=A1"));
    }

    /**
     * Flattens a row into one string. A TextView gives its text, a ViewGroup joins its children's
     * text with no separator by recursing depth first, and any other view gives an empty string.
     */
    private static String rowText(android.view.View row) {
        if (row instanceof android.widget.TextView) {
            return ((android.widget.TextView) row).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; row instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            all.append(rowText(((android.view.ViewGroup) row).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void publishingATaskPostsItsTypeAndMessage() {
        server().answer("GET", DETAIL, task("待发布", "\"publish_task\""));
        server().answer("POST", "/api/norronex/tasks/T1/publish", "{\"code\": 0, \"result\": {}}");
        Activity detail = openTask();
        waitFor(() -> text(detail).contains("厨房水管漏水"));

        click(detail, detail.getString(R.string.btn_publish_task));
        Activity publish = next();
        ((com.norronex.commonview.Textarea) publish.findViewById(R.id.et_msg)).setText("明早上门");
        click(publish, publish.getString(R.string.btn_submit));
        // The success toast is the sign that the publish answer was handled.
        waitFor(() -> publish.getString(R.string.publish_suc).equals(toast()));

        ApiServer.Request sent = server().requests().get(1);
        assertEquals("POST /api/norronex/tasks/T1/publish", sent.method + " " + sent.path);
        String form = URLDecoder.decode(sent.body, StandardCharsets.UTF_8);
        // The business type sent is the code from the detail answer (BU01), not its display name.
        assertTrue(form, form.contains("business_type=BU01") && form.contains("msg=明早上门"));
    }

    @Test
    public void aFailedLoadOffersToReload() {
        // The same path is stubbed twice: the test expects the first load to get the 500 answer
        // and the retry to get the task.
        server().answer("GET", DETAIL, 500, "{\"code\": 500, \"error\": \"服务异常\"}");
        server().answer("GET", DETAIL, task("待处理", ""));

        Activity detail = openTask();
        // After the failed load, the reload layout is shown and no task details are.
        waitFor(() -> detail.findViewById(R.id.reload_layout).isShown());
        assertFalse(text(detail).contains("厨房水管漏水"));

        // Tapping the retry text loads again; on success the reload layout must be hidden.
        click(detail, "加载失败，点击重试");
        waitFor(() -> text(detail).contains("厨房水管漏水"));
        assertFalse(detail.findViewById(R.id.reload_layout).isShown());
    }
}
