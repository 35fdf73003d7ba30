/*
 * Opens the main page's task tab over a scripted work-order list. It checks the list request,
 * opening a task's detail screen, the colour of each task tag, the time filter's new request, and
 * the supervisor person sheet closing when the activity is recreated. openTaskTab shares the
 * login, the one-record list answer and the guide-seen flag across three tests. The last test
 * builds its own activity controller so it can recreate the page.
 */
package com.norronex.activity.mainPage.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.aldemex.wyguide.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norronex.AppInstance;
import com.norronex.activity.common.task.TaskDetailActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.commonview.dialog.WorkOrderFilteringBean;
import com.norronex.dao.SPDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskContainerFragmentTest {

    @After
    public void noFilter() {
        // The task tab keeps its filter in a static for the life of the process.
        TaskContainerFragment.workOrderFilteringBean = new WorkOrderFilteringBean();
    }

    /**
     * The main page on the task tab, once it lists the one task waiting to be taken.
     */
    private static Activity openTaskTab(String task) {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // task is spliced in raw, so callers pass a whole JSON object. Every list request gets
        // this one-record page whatever filter it carries.
        server().answer("GET", "/hulk/taskaggregation/api/app/workorder/list", "{\"code\": 200, \"result\": {\"total\": 1, \"full\": true,"
                + " \"records\": [" + task + "]}}");

        // The task tab's guide page was seen before.
        SPDao.getInstance().saveData("is_show7", false);

        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.task);
        // Callers must name their task "漏水维修", since this wait keys on that name.
        waitFor(() -> text(main).contains("漏水维修"));
        return main;
    }

    @Test
    public void theTaskTabListsTheTasksWaitingToBeTakenAndOpensOne() {
        // The detailUrl's taskNo query, T1, comes out as the detail screen's "taskNo" extra, which
        // the last assert checks.
        Activity main = openTaskTab("{\"workNo\": \"T1\", \"workName\": \"漏水维修\", \"detailUrl\": \"norronex://aldemex.com/task?taskNo=T1\"}");

        ApiServer.Request sent = server().requests().stream()
                .filter(r -> r.path.endsWith("/workorder/list")).findFirst().get();
        // The tab's default list asks for tasks waiting to be grabbed, for the logged-in staff id
        // 7.
        assertTrue(sent.query, sent.query.contains("workStatus=waiting_grab") && sent.query.contains("staffId=7"));

        click(main, "漏水维修");
        // ARouter runs its interceptors on its own thread, then starts the activity on the main one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof TaskDetailActivity);
        assertEquals("T1", detail.getIntent().getStringExtra("taskNo"));
    }

    @Test
    public void eachTagOfATaskShowsItsOwnColour() {
        Activity main = openTaskTab("{\"workNo\": \"T1\", \"workName\": \"漏水维修\", \"tags\": ["
                + "{\"name\": \"加急件\", \"bgColor\": \"#FF5500\"}, {\"name\": \"有偿服务\", \"bgColor\": \"#4DB87F\"}]}");
        // Wait for the second tag as well before reading either tag's background.
        waitFor(() -> text(main).contains("有偿服务"));

        ArrayList<View> urgent = new ArrayList<>();
        ArrayList<View> paid = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(urgent, "加急件", View.FIND_VIEWS_WITH_TEXT);
        main.getWindow().getDecorView().findViewsWithText(paid, "有偿服务", View.FIND_VIEWS_WITH_TEXT);
        // Each tag's background must be a GradientDrawable tinted with its own bgColor. The check
        // compares parsed colour ints, for example "#FF5500" against 0xFFFF5500.
        assertEquals(Color.parseColor("#FF5500"), ((GradientDrawable) urgent.get(0).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#4DB87F"), ((GradientDrawable) paid.get(0).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void theFilterAsksForTheTasksOfTheRangeTapped() {
        Activity main = openTaskTab("{\"workNo\": \"T1\", \"workName\": \"漏水维修\"}");
        // Starts the request log afresh, so the request the wait below finds was sent after
        // submitting. The list is then answered again, empty.
        server().clear();
        server().answer("GET", "/hulk/taskaggregation/api/app/workorder/list", "{\"code\": 200, \"result\": {\"total\": 0, \"full\": true, \"records\": []}}");

        main.findViewById(R.id.image_filter).performClick();
        waitFor(() -> text(main).contains("周期性工单"));
        // The "7天内" range must come out as timeOption=2 in the next list request, alongside the
        // same waiting_grab status.
        click(main, "7天内");
        click(main, "提交");
        // The tab on screen asks again for the last 7 days.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/workorder/list")
                && r.query.contains("workStatus=waiting_grab") && r.query.contains("timeOption=2")));
    }

    @Test
    public void aSupervisorsPersonFilterClosesWhenThePhoneIsTurned() {
        // Sets up its own page rather than calling openTaskTab: it needs an ActivityController for
        // recreate() and an empty list.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // What the app keeps for a supervisor in care mode, and the task tab's guide seen before.
        SPDao.getInstance().saveData("key_workorder_supervisor7", true);
        SPDao.getInstance().saveUserData("KEY_IS_OLD", true);
        AppInstance.getInstance().setOldMode(true);
        SPDao.getInstance().saveData("is_show7", false);
        // The supervisor check is answered true, alongside an empty task list.
        server().answer("GET", "/hulk/taskaggregation/api/app/workorder/supervisor", "{\"code\": 200, \"result\": true}");
        server().answer("GET", "/hulk/taskaggregation/api/app/workorder/list", "{\"code\": 200, \"result\": {\"total\": 0, \"full\": true, \"records\": []}}");
        // setup() drives the activity through create, start and resume, and the controller kept
        // here is what recreate() works on later.
        ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.task);
        // The person filter appears only after the tab loads, so wait until the view both exists
        // and is shown.
        waitFor(() -> main.get().findViewById(R.id.liablePerson) != null && main.get().findViewById(R.id.liablePerson).isShown());
        main.get().findViewById(R.id.liablePerson).performClick();
        waitFor(() -> text(main.get()).contains("重置"));

        // Turning the phone rebuilds the main page and the sheet on it.
        main.recreate();

        // After recreate, main.get() returns the new activity, and the sheet's "重置" must not be on
        // it.
        assertFalse(text(main.get()), text(main.get()).contains("重置"));
    }
}
