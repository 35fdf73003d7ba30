/*
 * Exercises the message centre with canned answers for the message list, the class icons and a
 * message's detail. The class list is checked for grouping new messages by class and for fetching
 * after the highest id it has seen. It must stop cleanly on a failed page and show a failure's
 * message. A class opens its messages, and a message opens its detail and then the screen the
 * message points to. One test launches the older message list directly to check pick-all delete.
 */
package com.norronex.activity.common.messageCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.aldemex.wyguide.R;
import com.norronex.activity.user.NewSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageClassifyListActivityTest {

    @Before
    public void logInAs() {
        // Every test here runs as this signed-in staff member.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theMessageCentreGroupsTheNewMessagesByClass() {
        // Two unread messages, ids 5 and 6, in one class; the second answer for the same path is
        // empty and ends the fetching.
        server().answer("GET", "/api/norronex/messages", "{\"code\": 0, \"result\": ["
                + "{\"id\": 5, \"classify\": \"工单提醒\", \"message\": \"您有一条新工单\", \"created\": \"2026-12-01 09:00\", \"read\": false},"
                + "{\"id\": 6, \"classify\": \"工单提醒\", \"message\": \"工单已完成\", \"created\": \"2026-12-01 10:00\", \"read\": false}]}");
        server().answer("GET", "/api/norronex/messages", "{\"code\": 0, \"result\": []}");
        server().answer("GET", "/api/norronex/messages/classify/icons", "{\"code\": 0, \"result\": []}");

        Activity centre = open("/common/message_center/list");
        assertTrue(centre instanceof MessageClassifyListActivity);
        // Advancing the main looper by a second lets any delayed loading work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The icons request is waited for as the sign that the message fetching is done.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/classify/icons")));

        // The class row shows the class, its latest message (the 10:00 one), that message's time
        // and the unread count, 2.
        assertTrue(text(centre), text(centre).contains("工单提醒\n工单已完成\n2026-12-01 10:00\n2\n"));
        // The follow-up fetch asks for messages after the highest id seen, so ids 5 and 6 give
        // max_id=6.
        assertTrue(server().requests().toString(), server().requests().stream()
                .anyMatch(r -> r.path.equals("/api/norronex/messages") && r.query.contains("max_id=6")));
    }

    @Test
    public void aPageThatFailsAfterAnotherEndsTheLoadingWithoutCountingItTwice() {
        server().answer("GET", "/api/norronex/messages", "{\"code\": 0, \"result\": ["
                + "{\"id\": 5, \"classify\": \"工单提醒\", \"message\": \"您有一条新工单\", \"created\": \"2026-12-01 09:00\", \"read\": false}]}");
        // Here the follow-up fetch fails with a 500.
        server().answer("GET", "/api/norronex/messages", 500, "{\"code\": 1, \"error\": \"服务繁忙\"}");
        server().answer("GET", "/api/norronex/messages/classify/icons", "{\"code\": 0, \"result\": []}");

        Activity centre = open("/common/message_center/list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/classify/icons")));

        // The count stays 1, so the failed page adds nothing to it.
        assertTrue(text(centre), text(centre).contains("工单提醒\n您有一条新工单\n2026-12-01 09:00\n1\n"));
        // Exactly two message requests go out, so the failure stops the paging instead of
        // retrying.
        assertEquals(2, server().requests().stream().filter(r -> r.path.equals("/api/norronex/messages")).count());
    }

    @Test
    public void aClassListsItsMessagesAndAMessageOpensWhatItIsAbout() {
        server().answer("GET", "/api/norronex/messages", "{\"code\": 0, \"result\": ["
                + "{\"id\": 15, \"classify\": \"停水通知\", \"message\": \"周五停水\", \"created\": \"2026-12-01 09:00\", \"read\": false}]}");
        server().answer("GET", "/api/norronex/messages", "{\"code\": 0, \"result\": []}");
        server().answer("GET", "/api/norronex/messages/classify/icons", "{\"code\": 0, \"result\": []}");
        // The detail answer's actionType "setting" is what makes the detail screen's link open the
        // settings screen.
        server().answer("GET", "/api/norronex/staffs/me/msgs/15", "{\"code\": 0, \"result\": {\"id\": 15, \"message\": \"周五停水\","
                + " \"content\": \"请到设置里打开通知\", \"time\": \"2026-12-01 09:00\", \"actionType\": \"setting\"}}");
        Activity centre = open("/common/message_center/list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/classify/icons")));

        click(centre, "停水通知");
        Activity type = next();
        assertTrue(String.valueOf(type), type instanceof SomeTypeMsgListActivity);
        // The class's own list starts with the class name, then the message and its time.
        assertTrue(text(type), text(type).startsWith("停水通知\n周五停水\n2026-12-01 09:00\n"));
        click(type, "周五停水");
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof MessageDetailActivity);
        waitFor(() -> text(detail).contains("请到设置里打开通知"));

        // Following the detail's link starts the settings screen with the message id, 15, as a
        // string extra.
        click(detail, "查看详情");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewSettingsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("15", opened.getStringExtra("FROM_ID"));
    }

    /** The older message list (no screen of this tree opens it): its right button picks all to delete. */
    @Test
    public void theOlderListDeletesAllMessagesPickedWithItsRightButton() {
        server().answer("GET", "/api/norronex/staffs/me/msgs", "{\"code\": 0, \"result\": ["
                + "{\"id\": 5, \"message\": \"您有一条新工单\", \"time\": \"09:00\", \"read\": false},"
                + "{\"id\": 6, \"message\": \"工单已完成\", \"time\": \"10:00\", \"read\": true}]}");
        server().answer("POST", "/api/norronex/staffs/me/msgs/delete", "{\"code\": 0, \"result\": {}}");
        // This list is started directly from an intent, not by a route.
        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class));
        waitFor(() -> text(list).contains("工单已完成"));

        // Edit mode, pick all, delete, then confirm: the delete request goes out only after this
        // order of taps.
        click(list, "编辑");
        click(list, "全选");
        click(list, "删除");
        click(list, "确定");

        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/msgs/delete")));
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/msgs/delete")).findFirst().get();
        // The test only checks that the delete body carries -1 for the pick-all case.
        assertTrue(sent.body, sent.body.contains("-1"));
    }

    @Test
    public void aFailedAnswerShowsItsMessageAndEndsTheLoading() {
        // The message request fails with a 500 and error code 1.
        server().answer("GET", "/api/norronex/messages", 500, "{\"code\": 1, \"error\": \"服务繁忙\"}");

        Activity centre = open("/common/message_center/list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The toast joins the error text with its code in brackets, so code 1 gives "服务繁忙(1)".
        waitFor(() -> "服务繁忙(1)".equals(toast()));

        // After the failure the tips text is visible.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tips_txt).getVisibility());
    }
}
