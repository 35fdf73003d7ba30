/*
 * Opens the team screen by its route and checks that it lists each project's name with its staff
 * from the canned staffs answer. It then follows the right-hand button to TeamSearchActivity,
 * where the labels answer fills break_line_layout. Tapping a label must show the staff member with
 * that job.
 */
package com.norronex.activity.common.team;

import android.app.Activity;
import android.view.ViewGroup;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    @Test
    public void myTeamListsTheStaffOfEachProject() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/staffs/me/projects/staffs", "{\"code\": 0, \"result\": {\"data\": ["
                + "{\"project_code\": \"P1\", \"project_name\": \"阳光小区\", \"staffs\": [{\"id\": 3, \"fullname\": \"赵强\", \"mobile\": \"13900000003\", \"job\": \"保安\"}]}]}}");

        // A route string, not an Intent, picks the screen here; the instanceof check confirms
        // which class the route maps to.
        Activity team = open("/common/team/manager");

        assertTrue(team instanceof TeamActivity);
        waitFor(() -> text(team).contains("赵强"));
        assertTrue(text(team), text(team).contains("阳光小区"));

        // The search offers its labels on screen, and a tapped label lists the staff it finds.
        server().answer("GET", "/api/norronex/search/staffs/labels", "{\"code\": 0, \"result\": [\"保安\"]}");
        team.findViewById(R.id.btn_right).performClick();
        Activity search = next();
        assertTrue(String.valueOf(search), search instanceof TeamSearchActivity);
        ViewGroup labels = search.findViewById(R.id.break_line_layout);
        // The wait is on the child count rather than on text, so the label views exist before
        // click looks for 保安 among them.
        waitFor(() -> labels.getChildCount() > 0);
        assertTrue(text(search), text(search).contains("保安"));
        click(search, "保安");
        // 赵强 is the staff member whose job is 保安 in the first answer, so the tapped label must
        // bring up that person.
        assertTrue(text(search), text(search).contains("赵强"));
    }
}
