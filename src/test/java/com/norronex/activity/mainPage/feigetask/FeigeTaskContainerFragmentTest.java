/*
 * Tests the task tab when the stored task route is "fgtask". Each test stores a login and writes
 * the route both to stored user data and to AppInstance. It also fixes the location through the
 * stubs.location system property, grants fine location, then selects the task tab. Task and
 * project requests all go to one forward endpoint, answered with one body per test. The tests
 * cover the listed tasks and the sent location, the time filter, tag colours, the filter sheet
 * across recreation, and a project filter that keeps picks across a search.
 */
package com.norronex.activity.mainPage.feigetask;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SPDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeigeTaskContainerFragmentTest {

    @After
    public void noFix() {
        System.clearProperty("stubs.location");
    }

    @Test
    public void aFeigeStaffsTaskTabListsTheFeigeTasksNearThem() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // What the main page keeps from the server's task management answer (route "fgtask").
        SPDao.getInstance().saveUserData("key_task_route", "fgtask");
        AppInstance.getInstance().setRoute("fgtask");
        // A latitude,longitude pair; the latitude 22.54 shows up in the forwarded request body as
        // "lat".
        System.setProperty("stubs.location", "22.54,114.05");
        server().answer("POST", "/hulk/taskaggregation/api/app/flying-pigeon/forward", "{\"code\": 0, \"result\": {\"total\": 1,"
                + " \"records\": [{\"taskList\": [{\"taskId\": 11, \"taskName\": \"巡查消防通道\", \"taskStatus\": \"waiting_grab\"}]}]}}");

        // Granted before the page launches so the location can be read when the tab asks for
        // tasks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.task);
        waitFor(() -> text(main).contains("巡查消防通道"));

        assertTrue(text(main), text(main).contains("飞鸽任务"));
        // The forward endpoint carries the real task path inside its body, so one request must
        // hold both that path and the latitude.
        assertTrue(server().requests().stream().anyMatch(r -> r.body.contains("/ftc/api/v1/zyt/task/group/list")
                && r.body.contains("\"lat\":\"22.54\"")));

        // The time filter: the last 7 days.
        main.findViewById(R.id.llTime).performClick();
        // The time sheet is open once its longest option shows.
        waitFor(() -> text(main).contains("3个月内"));
        click(main, "7天内");
        click(main, "提交");
        // The expected plannedStartTime is today minus seven days in ISO form, computed from the
        // same clock, so the check holds on any day the test runs.
        String weekAgo = "\"plannedStartTime\":\"" + LocalDate.now().minusDays(7) + "\"";
        waitFor(() -> server().requests().stream().anyMatch(r -> r.body.contains(weekAgo)));
    }

    @Test
    public void eachTagOfATaskShowsItsOwnColour() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        SPDao.getInstance().saveUserData("key_task_route", "fgtask");
        AppInstance.getInstance().setRoute("fgtask");
        System.setProperty("stubs.location", "22.54,114.05");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server().answer("POST", "/hulk/taskaggregation/api/app/flying-pigeon/forward", "{\"code\": 0, \"result\": {\"total\": 1,"
                + " \"records\": [{\"taskList\": [{\"taskId\": 11, \"taskName\": \"巡查消防通道\", \"taskStatus\": \"waiting_grab\", \"tags\": ["
                + "{\"name\": \"加急件\", \"bgColor\": \"#FF5500\"}, {\"name\": \"有偿服务\", \"bgColor\": \"#4DB87F\"}]}]}]}}");

        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.task);
        waitFor(() -> text(main).contains("有偿服务"));

        // findViewsWithText collects every view showing the text, and the first match is taken as
        // the tag chip.
        ArrayList<View> urgent = new ArrayList<>();
        ArrayList<View> paid = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(urgent, "加急件", View.FIND_VIEWS_WITH_TEXT);
        main.getWindow().getDecorView().findViewsWithText(paid, "有偿服务", View.FIND_VIEWS_WITH_TEXT);
        // Each chip's background is a GradientDrawable filled with that tag's own bgColor, so the
        // two tags differ.
        assertEquals(Color.parseColor("#FF5500"), ((GradientDrawable) urgent.get(0).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#4DB87F"), ((GradientDrawable) paid.get(0).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void theTimeFilterClosesWhenThePhoneIsTurned() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        SPDao.getInstance().saveUserData("key_task_route", "fgtask");
        AppInstance.getInstance().setRoute("fgtask");
        System.setProperty("stubs.location", "22.54,114.05");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // An empty task list is enough, since only the filter sheet is checked.
        server().answer("POST", "/hulk/taskaggregation/api/app/flying-pigeon/forward", "{\"code\": 0, \"result\": {\"total\": 0, \"records\": []}}");
        ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.task);
        // The filter row exists only after the tab's views are built, so it is awaited before
        // clicking.
        waitFor(() -> main.get().findViewById(R.id.llTime) != null);
        main.get().findViewById(R.id.llTime).performClick();
        waitFor(() -> text(main.get()).contains("3个月内"));

        // Turning the phone rebuilds the main page and the sheet on it.
        main.recreate();

        // After recreation the sheet is not restored, so its options are gone.
        assertFalse(text(main.get()), text(main.get()).contains("3个月内"));
    }

    @Test
    public void aProjectPickedBeforeASearchIsKeptWithTheOnePickedInIt() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        SPDao.getInstance().saveUserData("key_task_route", "fgtask");
        AppInstance.getInstance().setRoute("fgtask");
        System.setProperty("stubs.location", "22.54,114.05");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The staff's projects, asked through the forward endpoint.
        server().answer("POST", "/hulk/taskaggregation/api/app/flying-pigeon/forward", "{\"code\": 0, \"result\": ["
                + "{\"code\": \"P1\", \"name\": \"甲苑\"}, {\"code\": \"P2\", \"name\": \"乙苑\"}]}");
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.task);
        waitFor(() -> main.findViewById(R.id.llProject) != null);

        main.findViewById(R.id.llProject).performClick();
        // The project dialog is open once its reset button shows.
        waitFor(() -> text(main).contains("重置"));
        RecyclerView projects = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Both projects from the answer must be loaded before any row is tapped.
        waitFor(() -> projects.getAdapter().getItemCount() == 2);
        row(projects, "甲苑").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_search)).setText("乙");
        // The search narrows the list to the second project, and picking it must not drop the
        // first pick.
        row(projects, "乙苑").performClick();
        // Submitting joins the picked names with a comma. "甲苑,乙苑" is five characters, so the first
        // four, "甲苑,乙", are kept and "..." is appended.
        click(main, "提交");

        // The project chip names both, cut at four characters.
        assertTrue(text(main), text(main).contains("甲苑,乙..."));
    }
}
