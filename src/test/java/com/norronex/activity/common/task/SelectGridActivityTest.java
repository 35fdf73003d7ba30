/*
 * Walks the grid task picker through three lists in a row (project, grid, status) and confirms. It
 * then checks that the picked codes reach the server: the grids request must carry the project
 * code, and the task list request must carry the project, grid and status. The pick helper taps a
 * row by its text and idles the main looper, so each list is ready before the next pick.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectGridActivityTest {

    /**
     * Taps the row of the list that shows name.
     */
    static void pick(Activity activity, String name) {
        // Rows only appear after the stubbed answer is handled, so the row is awaited before
        // searching the list.
        waitFor(() -> text(activity).contains(name));
        ListView list = activity.findViewById(R.id.list);
        // Only rows the ListView has laid out are scanned, and the adapter position is the first
        // visible position plus the child index: with the first visible position at 0, the third
        // child is position 2.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row is expected to be a plain TextView; any other row view fails this cast.
            TextView row = (TextView) list.getChildAt(i);
            if (name.contentEquals(row.getText())) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                // Runs the work the click posted, so the next list or screen is in place when the
                // caller picks again.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reaching here means no laid-out row matched, and the message lists everything on screen.
        throw new AssertionError("no " + name + " in\n" + text(activity));
    }

    @Test
    public void theTasksOfAGridAreListedForTheProjectGridAndStatusPicked() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/tasks/grid/projects", "{\"code\": 0, \"result\": [{\"code\": \"P1\", \"name\": \"锦绣花园\"}]}");
        server().answer("GET", "/api/norronex/tasks/grid/grids", "{\"code\": 0, \"result\": [{\"code\": \"G1\", \"name\": \"一号网格\"}]}");
        server().answer("GET", "/api/norronex/tasks/grid", "{\"code\": 0, \"result\": [{\"task_no\": \"T5\", \"desc\": \"楼道灯不亮\"}]}");

        Activity select = open("/common/select_grid");
        pick(select, "锦绣花园");
        pick(select, "一号网格");
        // The status list is not stubbed on the server, so its rows come from the app itself; the
        // final assertion expects this choice to be sent as status=in_progress.
        pick(select, "进行中");
        click(select, select.getString(R.string.btn_confirm));
        Activity tasks = next();
        waitFor(() -> text(tasks).contains("楼道灯不亮"));

        // The grids request must already carry the picked project's code.
        ApiServer.Request grids = server().requests().stream().filter(r -> r.path.endsWith("/grid/grids")).findFirst().get();
        assertTrue(grids.query, grids.query.contains("project_code=P1"));
        // Uses exact equality because the projects and grids paths also begin with this path.
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals("/api/norronex/tasks/grid")).findFirst().get();
        assertTrue(sent.query, sent.query.contains("project_code=P1") && sent.query.contains("grid_code=G1")
                && sent.query.contains("status=in_progress"));
    }
}
