package com.norronex.activity.keeper.housekeepertransfer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.stream.Collectors;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseKeeperTransferHomeActivityTest {

    @Before
    public void logInAsKeeper() {
        // Every test runs as the same logged-in keeper.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theHandoverHomeShowsTheServersTabsAndTheTodos() {
        // The navbar answer gives plain titles, while navbar_statistics repeats the same keys with
        // a count in the title. The test expects the counted title to be the one shown.
        server().answer("GET", "/api/keeper_handover/navbar", "{\"code\": 0, \"result\": {\"navbar_top\": ["
                + "{\"bar_key\": \"todo_list\", \"bar_title\": \"待办\"}, {\"bar_key\": \"handover_schedule\", \"bar_title\": \"进度\"}]}}");
        server().answer("GET", "/api/keeper_handover/navbar_statistics", "{\"code\": 0, \"result\": {\"navbar_top\": ["
                + "{\"bar_key\": \"todo_list\", \"bar_title\": \"待办(1)\"}, {\"bar_key\": \"handover_schedule\", \"bar_title\": \"进度\"}]}}");
        server().answer("GET", "/api/keeper_handover/apply", "{\"code\": 0, \"result\": {\"application_procedure\": {\"tabbar_top\": \"发起交接\"}}}");
        // The schedule has three steps with different statuses and detail flags. Only the words of
        // the first two steps are asserted later.
        server().answer("GET", "/api/keeper_handover/handover_schedules", "{\"code\": 0, \"result\": {\"data\": [{\"new_keeper\": \"王五\", \"old_keeper\": \"Li Lei\","
                + " \"content_items\": [{\"action\": \"customer_visit\", \"content\": \"拜访业主3户\", \"status\": 1, \"has_detail\": 1, \"lists_id\": 11},"
                + " {\"action\": \"patrol_record\", \"content\": \"巡楼2次\", \"status\": 0, \"has_detail\": 1, \"lists_id\": 12},"
                + " {\"action\": \"handover\", \"content\": \"交接资料\", \"status\": 0, \"has_detail\": 0, \"lists_id\": 13}]}]}}");
        server().answer("GET", "/api/keeper_handover/todo_lists", "{\"code\": 0, \"result\": {\"data\": [{\"id\": 1, \"title\": \"拜访业主\","
                + " \"content\": \"1-101 张三\", \"comment\": \"已拜访2次\", \"residue\": 3, \"status\": 0}]}}");

        Activity handover = open("/keeper/keeper_transfer/manager");
        waitFor(() -> text(handover).contains("拜访业主"));

        // Tab titles appear in the screen text one per line, so this checks both the counted title
        // and the order of the tabs.
        assertTrue(text(handover), text(handover).contains("待办(1)\n进度"));
        assertTrue(text(handover), text(handover).contains("发起交接"));
        // A newline is prepended so that a line holding only the word right is caught even when it
        // is the first line. A row must not show that word in place of its arrow.
        assertFalse(text(handover), ("\n" + text(handover)).contains("\nright\n"));
        assertTrue(text(handover), text(handover).contains("拜访业主\n1-101 张三\n已拜访2次,还差3次\n去完成"));
        // At least one list request asked for page 1.
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> "page=1".equals(r.query)));

        ((TabLayout) handover.findViewById(R.id.layout_tab)).getTabAt(1).view.performClick();
        // The pager scrolls to the tab as the frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = handover.getWindow().getDecorView();
        // The bitmap only serves as a target the size of the window, and its pixels are never
        // read.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // The schedule row puts a label in front of each keeper's name, so the new keeper from the
        // answer shows up as a single line.
        waitFor(() -> text(handover).contains("新管家：王五"));
        // The steps show their words and nothing in place of their icons, arrows and rows.
        assertTrue(text(handover), text(handover).contains("新管家：王五\n原管家：Li Lei\n拜访业主3户\n巡楼2次\n"));
    }

    @Test
    public void aMenuWithNoEntriesStartsNoHandover() {
        // tabbar_bottom is an empty list, so the start menu has no entry to open.
        server().answer("GET", "/api/keeper_handover/apply", "{\"code\": 0, \"result\": {\"application_procedure\": {\"tabbar_top\": \"发起交接\","
                + " \"tabbar_bottom\": []}}}");
        Activity home = open("/keeper/keeper_transfer/manager");
        waitFor(() -> text(home).contains("发起交接"));

        click(home, "发起交接");
        // A null from next() means tapping the button started no activity, and the home stays
        // open.
        assertNull(next());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aHandoverStartedFromTheHomeShowsItsApprovers() {
        // With a single initiative entry, tapping the start button leads straight to the start
        // screen.
        server().answer("GET", "/api/keeper_handover/apply", "{\"code\": 0, \"result\": {\"application_procedure\": {\"tabbar_top\": \"发起交接\","
                + " \"tabbar_bottom\": [{\"bar_key\": \"initiative\", \"bar_title\": \"自己发起\"}]}}}");
        // create_prepare supplies the old keeper, two approvers and a list of reasons. Each
        // approver must show up as a row of the approver list.
        server().answer("GET", "/api/keeper_handover/create_prepare", "{\"code\": 0, \"result\": {\"old_keeper\": {\"staff_id\": 7, \"name\": \"Li Lei\","
                + " \"grid\": [{\"code\": \"G1\", \"name\": \"一网格\"}], \"grid_names\": \"一网格\", \"grid_codes\": \"G1\"},"
                + " \"first_approver\": {\"staff_id\": 8, \"name\": \"王经理\", \"description\": \"一审\"},"
                + " \"second_approver\": {\"staff_id\": 9, \"name\": \"刘总监\", \"description\": \"二审\"}, \"reason\": [\"调岗\"]}}");
        Activity home = open("/keeper/keeper_transfer/manager");
        waitFor(() -> text(home).contains("发起交接"));

        click(home, "发起交接");
        Activity start = next();
        // The test takes the enabled submit button as its sign that the prepare answer has been
        // applied, before it looks for the rows.
        waitFor(() -> start.findViewById(R.id.submitBtn).isEnabled());

        RecyclerView approvers = start.findViewById(R.id.recyclerView);
        assertNotNull(row(approvers, "王经理"));
        assertNotNull(row(approvers, "刘总监"));
        // The menu entry's bar_key is sent as the type query of create_prepare.
        assertEquals("type=initiative", server().requests().stream().filter(r -> r.path.equals("/api/keeper_handover/create_prepare")).findFirst().get().query);
    }

    @Test
    public void aHandoverBeingSentCannotBeSentAgain() {
        server().answer("GET", "/api/keeper_handover/apply", "{\"code\": 0, \"result\": {\"application_procedure\": {\"tabbar_top\": \"发起交接\","
                + " \"tabbar_bottom\": [{\"bar_key\": \"initiative\", \"bar_title\": \"自己发起\"}]}}}");
        // This prepare answer has no approvers at all, and submit still becomes enabled.
        server().answer("GET", "/api/keeper_handover/create_prepare", "{\"code\": 0, \"result\": {\"old_keeper\": {\"staff_id\": 7, \"name\": \"Li Lei\","
                + " \"grid\": [{\"code\": \"G1\", \"name\": \"一网格\"}], \"grid_names\": \"一网格\", \"grid_codes\": \"G1\"}, \"reason\": [\"调岗\"]}}");
        server().answer("POST", "/api/keeper_handover/create", "{\"code\": 0, \"result\": {}}");
        Activity home = open("/keeper/keeper_transfer/manager");
        waitFor(() -> text(home).contains("发起交接"));
        click(home, "发起交接");
        Activity start = next();
        View submit = start.findViewById(R.id.submitBtn);
        waitFor(submit::isEnabled);

        click(start, "提交");
        // Waits until the create request has reached the server before the button's state is read.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/api/keeper_handover/create")));
        // A second tap while it is sent finds the button off.
        assertFalse(submit.isEnabled());
    }

    @Test
    public void eachListOfTheHomeAsksForItsNextPagesUntilOneComesBackEmpty() {
        server().answer("GET", "/api/keeper_handover/navbar", "{\"code\": 0, \"result\": {\"navbar_top\": ["
                + "{\"bar_key\": \"todo_list\", \"bar_title\": \"待办\"}, {\"bar_key\": \"handover_schedule\", \"bar_title\": \"进度\"}]}}");
        // Three answers are registered for each list path. The assertions below show they are
        // served in turn as pages 1, 2 and 3, and the third one is empty.
        server().answer("GET", "/api/keeper_handover/todo_lists", "{\"code\": 0, \"result\": {\"data\": [{\"id\": 1, \"title\": \"拜访业主\","
                + " \"content\": \"1-101 张三\", \"status\": 0}]}}");
        server().answer("GET", "/api/keeper_handover/todo_lists", "{\"code\": 0, \"result\": {\"data\": [{\"id\": 2, \"title\": \"品质巡查\","
                + " \"content\": \"2-202 李四\", \"status\": 0}]}}");
        server().answer("GET", "/api/keeper_handover/todo_lists", "{\"code\": 0, \"result\": {\"data\": []}}");
        server().answer("GET", "/api/keeper_handover/handover_schedules", "{\"code\": 0, \"result\": {\"data\": [{\"new_keeper\": \"王五\","
                + " \"old_keeper\": \"Li Lei\", \"content_items\": [{\"action\": \"handover\", \"content\": \"交接资料\", \"status\": 0, \"has_detail\": 0}]}]}}");
        server().answer("GET", "/api/keeper_handover/handover_schedules", "{\"code\": 0, \"result\": {\"data\": [{\"new_keeper\": \"赵六\","
                + " \"old_keeper\": \"Li Lei\", \"content_items\": [{\"action\": \"handover\", \"content\": \"交接钥匙\", \"status\": 0, \"has_detail\": 0}]}]}}");
        server().answer("GET", "/api/keeper_handover/handover_schedules", "{\"code\": 0, \"result\": {\"data\": []}}");

        Activity handover = open("/keeper/keeper_transfer/manager");
        waitFor(() -> text(handover).contains("品质巡查"));
        ((TabLayout) handover.findViewById(R.id.layout_tab)).getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = handover.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        // Two page=3 requests, one from each list, show that both lists have reached their empty
        // page.
        waitFor(() -> server().requests().stream().filter(r -> "page=3".equals(r.query)).count() == 2);

        // Each list asks for page 1, 2 and 3, and no more once page 3 comes back empty.
        for (String list : new String[]{"/api/keeper_handover/todo_lists", "/api/keeper_handover/handover_schedules"}) {
            // The queries for each path are compared, in order, through the list's string form.
            // This checks their count and order at once, so a fourth request from either list
            // would fail it.
            assertEquals(list, "[page=1, page=2, page=3]", server().requests().stream()
                    .filter(r -> r.path.equals(list)).map(r -> r.query).collect(Collectors.toList()).toString());
        }
        // The first schedule page stays on screen after the empty third page comes back.
        assertTrue(text(handover), text(handover).contains("新管家：王五"));
    }
}
