/*
 * Tests of the complaint-task list, its rank filter, its row colours, the detail screen's
 * operations and list paging, each run against canned server replies. The status tabs come from
 * statuses kept in SharedPreferenceDao. The first test shows that a first visit stores the
 * server's statuses and a second visit shows them as tabs. The other list tests put one status
 * into the store beforehand. List requests are POSTs whose JSON body carries the filter: status,
 * order, rank and the paging cursor. Operations are PATCHes that carry the action code and the
 * task number. The drag helper fakes a pull gesture on the list's spring view.
 */
package com.norronex.activity.complain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aldemex.wyguide.R;
import com.google.gson.Gson;
import com.norronex.commonview.Textarea;

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.result.complain.ComplainStatusResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplainListActivityTest {

    @Test
    public void theStatusesKeptFromTheLastVisitMakeTheTabsAndATaskOpensItsDetail() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // Two statuses are offered. The overview reply gives the first one a count of 4, which the
        // test later reads from tvCount2.
        server().answer("GET", "/api/complaint_tasks/status", "{\"code\": 0, \"result\": {\"status\": ["
                + "{\"code\": \"pending\", \"text\": \"待处理\"}, {\"code\": \"review\", \"text\": \"待回访\"}]}}");
        server().answer("GET", "/api/complaint_tasks/overview", "{\"code\": 0, \"result\": {\"overview\": {\"pending\": 4}}}");
        server().answer("POST", "/api/complaint_tasks", "{\"code\": 0, \"result\": {\"data\": [{\"bizTaskNo\": \"CP-1\","
                + " \"businessTypeName\": \"噪音投诉\", \"houseName\": \"8栋1单元601\", \"statusText\": \"待处理\", \"statusColor\": \"#FF5500\"}]}}");

        Activity first = open("/common/task/complain_list");
        // The first visit is awaited only until both statuses are in the store. The second
        // status's label must still be missing on this visit.
        waitFor(() -> SharedPreferenceDao.getInstance().getComplainStatus().size() == 2);
        assertTrue(text(first), !text(first).contains("待回访"));
        // Finishing the first screen and opening the route again makes a second visit that starts
        // with the stored statuses.
        first.finish();

        Activity list = open("/common/task/complain_list");
        // Idling the main looper for 100 ms lets work that was posted while opening run before the
        // wait begins.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView pending = list.findViewById(R.id.tvCount2);
        // The row from the list reply and the pending count must both be on screen before anything
        // is asserted.
        waitFor(() -> text(list).contains("8栋1单元601") && "4".contentEquals(pending.getText()));

        assertTrue(text(list), text(list).contains("待回访"));
        // Prefixing a newline lets the check match a line that is exactly "right" anywhere, the
        // first line included; no row may show that bare text.
        assertFalse(text(list), ("\n" + text(list)).contains("\nright\n"));
        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get();
        // The first list request filters on the first tab's status code and asks for ascending
        // order.
        assertTrue(sent.body, sent.body.contains("\"status\":\"pending\"") && sent.body.contains("\"order\":\"asc\""));
        click(list, "8栋1单元601");
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof ComplainDetailActivity);
        // The tapped row's task number reaches the detail screen as its bizTaskNo extra.
        assertEquals("CP-1", detail.getIntent().getStringExtra("bizTaskNo"));
    }

    @Test
    public void aRankPickedInThePopupFiltersTheList() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // One stored status gives the list a tab; this test registers no status reply.
        SharedPreferenceDao.getInstance().putComplainStatus(Arrays.asList(new Gson().fromJson("{\"code\": \"pending\", \"text\": \"待处理\"}", ComplainStatusResult.StatusBean.class)));
        server().answer("GET", "/api/complaint_tasks/rank", "{\"code\": 0, \"result\": {\"rank\": [{\"code\": \"urgent\", \"name\": \"紧急\"}]}}");
        server().answer("POST", "/api/complaint_tasks", "{\"code\": 0, \"result\": {\"data\": []}}");
        Activity list = open("/common/task/complain_list");

        list.findViewById(R.id.rankCb).performClick();
        // The rank checkbox opens a popup window, which the test reaches through the application
        // shadow's latest popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        GridView ranks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_option);
        // The grid fills only once the rank reply is in, so the test waits for its single child
        // before clicking it.
        waitFor(() -> ranks.getChildCount() == 1);
        ranks.performItemClick(ranks.getChildAt(0), 0, 0);
        // Picking a rank sends a new list request whose body carries the rank's code, and the
        // screen then shows the rank's name.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.body.contains("\"rank\":\"urgent\"")));
        assertTrue(text(list), text(list).contains("紧急"));
    }

    @Test
    public void eachTaskShowsItsStatusInItsOwnColour() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        SharedPreferenceDao.getInstance().putComplainStatus(Arrays.asList(new Gson().fromJson("{\"code\": \"pending\", \"text\": \"待处理\"}", ComplainStatusResult.StatusBean.class)));
        server().answer("POST", "/api/complaint_tasks", "{\"code\": 0, \"result\": {\"data\": ["
                + "{\"bizTaskNo\": \"CP-1\", \"houseName\": \"8栋1单元601\", \"statusText\": \"待处理\", \"statusColor\": \"#FF5500\"},"
                + " {\"bizTaskNo\": \"CP-2\", \"houseName\": \"9栋2单元302\", \"statusText\": \"已完成\", \"statusColor\": \"#4DB87F\"}]}}");

        Activity list = open("/common/task/complain_list");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitFor(() -> text(list).contains("8栋1单元601"));

        // row() finds each row by its house name, so each colour is checked against its own task
        // and not against a position.
        View first = row(list.findViewById(R.id.recyclerView), "8栋1单元601").findViewById(R.id.statusTv);
        View second = row(list.findViewById(R.id.recyclerView), "9栋2单元302").findViewById(R.id.statusTv);
        // The status view's background is a GradientDrawable filled with the row's statusColor, so
        // "#FF5500" from the reply must come back as the same parsed colour int.
        assertEquals(Color.parseColor("#FF5500"), ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#4DB87F"), ((GradientDrawable) second.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aTasksDetailShowsItsTimelineAndAnOperationIsSentToTheServer() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The detail screen loads the task, its operations and its timeline through three separate
        // GETs. The PATCH reply answers the operation.
        server().answer("GET", "/api/complaint_tasks/CP-1", "{\"code\": 0, \"result\": {\"bizTaskNo\": \"CP-1\", \"houseName\": \"8栋1单元601\"}}");
        server().answer("GET", "/api/complaint_tasks/CP-1/operations", "{\"code\": 0, \"result\": [{\"action\": \"accept\", \"text\": \"接单\", \"color\": \"#4DB87F\"}]}");
        server().answer("GET", "/api/complaint_tasks/CP-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": ["
                + "{\"title\": \"已派单\", \"content\": \"请尽快处理\", \"visible\": false}]}}");
        server().answer("PATCH", "/api/complaint_tasks/CP-1", "{\"code\": 0, \"result\": {}}");

        Activity detail = open("/common/task/complain_detail", "bizTaskNo", "CP-1");
        // A timeline entry marked visible false shows its content followed by the bracketed
        // marker, and the accept operation appears as a button.
        waitFor(() -> text(detail).contains("请尽快处理【住户不可见】") && text(detail).contains("接单"));

        click(detail, "接单");
        // Tapping an operation opens a handling screen. That screen sends the PATCH and finishes
        // with RESULT_OK, as the last assertion checks.
        Activity handle = next();
        waitFor(handle::isFinishing);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("PATCH")).findFirst().get();
        // The PATCH body carries both the operation's action code and the task number.
        assertTrue(sent.body, sent.body.contains("\"action\":\"accept\"") && sent.body.contains("\"bizTaskNo\":\"CP-1\""));
        assertEquals(Activity.RESULT_OK, shadowOf(handle).getResultCode());
    }

    @Test
    public void anOpinionIsWrittenAndSentWithTheStaffsName() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/complaint_tasks/CP-1", "{\"code\": 0, \"result\": {\"bizTaskNo\": \"CP-1\", \"houseName\": \"8栋1单元601\"}}");
        server().answer("GET", "/api/complaint_tasks/CP-1/operations", "{\"code\": 0, \"result\": [{\"action\": \"make_suggestion\", \"text\": \"提建议\"}]}");
        server().answer("GET", "/api/complaint_tasks/CP-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");
        server().answer("PATCH", "/api/complaint_tasks/CP-1", "{\"code\": 0, \"result\": {}}");
        Activity detail = open("/common/task/complain_detail", "bizTaskNo", "CP-1");
        waitFor(() -> text(detail).contains("提建议"));
        click(detail, "提建议");
        Activity handle = next();
        // The suggestion operation opens the handling screen and then an opinion screen on top of
        // it, hence two next() calls.
        Activity opinion = next();

        ((Textarea) opinion.findViewById(R.id.etOpinion)).setText("已联系住户协调");
        click(opinion, "添加");
        // The opinion screen's result code and intent are handed to the handling screen by hand,
        // paired with the intent the handler started for a result.
        shadowOf(handle).receiveResult(shadowOf(handle).getNextStartedActivityForResult().intent,
                shadowOf(opinion).getResultCode(), shadowOf(opinion).getResultIntent());
        waitFor(handle::isFinishing);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("PATCH")).findFirst().get();
        // The remark sent is the logged-in user's full name, a full-width colon, then the typed
        // opinion.
        assertTrue(sent.body, sent.body.contains("\"action\":\"make_suggestion\"") && sent.body.contains("\"remark\":\"Li Lei：已联系住户协调\""));
    }

    @Test
    public void aFilteredListRefreshedAfterItsLastPageLoadsMorePagesAgain() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // Both replies hold the same single row and cursor A1, so the screen text is the same
        // before and after the refresh.
        String row = "{\"bizTaskNo\": \"CP-1\", \"houseName\": \"8栋1单元601\"}";
        server().answer("POST", "/api/complaint_tasks", "{\"code\": 0, \"result\": {\"data\": [" + row + "], \"after\": \"A1\"}}");
        // The second reply, the one the refresh gets, adds a next value; that is what makes more
        // pages exist for the later pull-up.
        server().answer("POST", "/api/complaint_tasks", "{\"code\": 0, \"result\": {\"data\": [" + row + "], \"after\": \"A1\", \"next\": \"2\"}}");
        // The list is reached through the filter screen's confirm button instead of by route, so
        // it opens as a filtered list.
        Activity filter = launch(new Intent(RuntimeEnvironment.getApplication(), TopFilterActivity.class));
        click(filter, "确定");
        Activity list = next();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Waiting for the refreshing text to go away makes sure the first load has ended before
        // any drag starts.
        waitFor(() -> text(list).contains("8栋1单元601") && !text(list).contains("正在刷新"));

        // The last page came; the user pulls the list down, then, as more pages exist now, up.
        drag(list.findViewById(R.id.springview), 300);
        // A count of exactly two POSTs means the pull-down caused one refresh.
        waitFor(() -> server().requests().stream().filter(r -> r.method.equals("POST")).count() == 2 && !text(list).contains("正在刷新"));
        drag(list.findViewById(R.id.springview), -300);
        // The load-more request passes the last reply's cursor as its after field.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.body.contains("\"after\":\"A1\"")));
    }

    /**
     * Sends a down, two moves and an up at x 100, starting at y 400 and 20 ms apart, all sharing
     * one down time. With dy 300 the path goes 400, 550, 700, which is a pull down; -300 goes 400,
     * 250, 100, a push up. The main looper is idled afterwards so the callbacks the gesture posts
     * run before the caller's next wait.
     */
    private static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        ShadowLooper.idleMainLooper();
    }
}
