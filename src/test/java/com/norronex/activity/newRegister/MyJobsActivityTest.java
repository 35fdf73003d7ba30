/*
 * Opens the my-jobs screen after a login, with one held and one pending job under the same
 * project. It follows four flows: deleting the held job, going from the add button into service
 * lines and positions, picking a role inside a sub-department and applying, and a staff with held
 * jobs only. After each tap the next screen is taken with next(), and server requests are read
 * back to check their query or body.
 */
package com.norronex.activity.newRegister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norronex.activity.newRegister.selectPosition.RegisterSelectBusinessLineAct;
import com.norronex.activity.newRegister.selectPosition.RegisterSelectPositionAct;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My jobs: the server's held and pending jobs by project; a held job is deleted; applying for
 * another starts at the organisation's service lines.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJobsActivityTest {

    private Activity jobs;

    @Before
    public void open() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"account_type\": 0}");
        server().answer("GET", "/galaxy/api/app/approve/page", "{\"code\": 200, \"data\": {"
                + "\"jobs\": [{\"job_id\": 11, \"role\": \"保洁员\", \"project\": \"万家花园\"}],"
                + "\"pending_jobs\": [{\"job_id\": 12, \"role\": \"秩序员\", \"project\": \"万家花园\"}]}}");
        // Each test starts once the project name from the approve/page answer is on screen.
        jobs = launch(new Intent(RuntimeEnvironment.getApplication(), MyJobsActivity.class));
        waitFor(() -> text(jobs).contains("万家花园"));
    }

    @Test
    public void aHeldJobIsDeletedOnTheServerAndFromTheCard() {
        server().answer("POST", "/galaxy/api/app/delete/passjob", "{\"code\": 200, \"data\": {}}");
        RecyclerView roles = jobs.findViewById(R.id.recyclerView);
        // Held and pending jobs share this one list, so it starts with two rows.
        assertEquals(2, roles.getAdapter().getItemCount());

        // Clicks the held job's delete icon; confirming the dialog sends the delete.
        row(roles, "保洁员").findViewById(R.id.delIv).performClick();
        click(jobs, "确定");
        // The row goes away only after the server's answer, so poll the adapter's count down to 1.
        waitFor(() -> roles.getAdapter().getItemCount() == 1);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/delete/passjob")).findFirst().get();
        // The body carries only the held job's id, 11 from the approve/page data.
        assertEquals("{\"job_id\":11}", sent.body);
        // The pending job's row remains, and its delete icon is still visible.
        assertTrue(row(roles, "秩序员").findViewById(R.id.delIv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void applyingForAJobStartsAtTheOrganisationsServiceLines() {
        // Stored as the current organisation; the service-line request below must send it as
        // enterpriseCode.
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E1");
        server().answer("GET", "/galaxy/api/app/department/serviceline/page", "{\"code\": 200, \"data\": {\"records\": ["
                + "{\"code\": \"SL1\", \"name\": \"保洁\"}, {\"code\": \"SL2\", \"name\": \"秩序\"}]}}");

        jobs.findViewById(R.id.addNewOrganization).performClick();
        Activity lines = next();
        assertTrue(String.valueOf(lines), lines instanceof RegisterSelectBusinessLineAct);
        RecyclerView list = lines.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // The first page is requested, current=1, for organisation E1.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/serviceline/page")
                && r.query.contains("enterpriseCode=E1") && r.query.contains("current=1")));

        row(list, "秩序").performClick();
        Activity positions = next();
        assertTrue(String.valueOf(positions), positions instanceof RegisterSelectPositionAct);
        // The picked line's code, SL2 for "秩序", is handed to the positions screen, flagged as
        // adding a role.
        assertEquals("SL2", positions.getIntent().getStringExtra("service_line_code"));
        assertTrue(positions.getIntent().getBooleanExtra("is_add_role", false));
    }

    @Test
    public void aSubDepartmentOpensAndThePositionPickedThereIsApplied() {
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E1");
        server().answer("GET", "/galaxy/api/app/department/serviceline/page", "{\"code\": 200, \"data\": {\"records\": ["
                + "{\"code\": \"SL1\", \"name\": \"保洁\"}]}}");
        // The same path is answered twice below. The saved body at the end names R8, so the
        // sub-department's request gets the second answer.
        server().answer("GET", "/galaxy/api/app/department/role/children", "{\"code\": 200, \"data\": {\"childs\": ["
                + "{\"id\": 3, \"code\": \"D3\", \"name\": \"工程部\", \"pingyin\": \"gongchengbu\"}], \"roles\": ["
                + "{\"id\": 5, \"roleCode\": \"R5\", \"roleName\": \"工程主管\", \"pinyin\": \"gongchengzhuguan\"},"
                + "{\"id\": 6, \"roleCode\": \"R6\", \"roleName\": \"维修工\", \"pinyin\": \"weixiugong\"}]}}");
        server().answer("GET", "/galaxy/api/app/department/role/children", "{\"code\": 200, \"data\": {\"roles\": ["
                + "{\"id\": 8, \"roleCode\": \"R8\", \"roleName\": \"维修工\", \"pinyin\": \"weixiugong\"}]}}");
        server().answer("POST", "/galaxy/api/app/edit/savaorupdate", "{\"code\": 200, \"data\": {}}");
        jobs.findViewById(R.id.addNewOrganization).performClick();
        Activity lines = next();
        RecyclerView lineList = lines.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) lineList.getAdapter()).getData().size() == 1);
        row(lineList, "保洁").performClick();
        Activity top = next();
        // The department's name appears once the top screen has its data.
        waitFor(() -> text(top).contains("工程部"));
        // The letter headers hold the letter only: the department's roles are on the first screen.
        assertTrue(text(top), text(top).contains("工程主管") && text(top).contains("维修工"));

        row(top.findViewById(R.id.recyclerView), "工程部").performClick();
        Activity sub = next();
        assertTrue(String.valueOf(sub), sub instanceof RegisterSelectPositionAct);
        RecyclerView subList = sub.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) subList.getAdapter()).getData().size() == 2);
        // The sub-department request carries the department code D3 and the service line SL1
        // picked before.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/role/children")
                && r.query.contains("code=D3") && r.query.contains("servicelineCode=SL1")));
        row(subList, "维修工").performClick();
        View confirm = sub.findViewById(R.id.confirmBtn);
        // The confirm button must be visible after a role is picked; getGlobalVisibleRect returns
        // false when no part of it is on screen.
        assertTrue(confirm.getGlobalVisibleRect(new Rect()));
        confirm.performClick();

        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/edit/savaorupdate")));
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/edit/savaorupdate")).findFirst().get();
        // The body pairs the sub-department D3 with the role picked there, R8, not R6, which has
        // the same name on the top screen.
        assertTrue(sent.body, sent.body.contains("\"servicelineCode\":\"SL1\"")
                && sent.body.contains("{\"deptCode\":\"D3\",\"roleCode\":\"R8\"}"));
    }

    @Test
    public void aStaffWithNoPendingJobsSeesTheHeldOnes() {
        // The first screen was opened with the setup data, so a second screen is launched on a new
        // answer that has no pending_jobs at all.
        server().clear();
        server().answer("GET", "/galaxy/api/app/approve/page", "{\"code\": 200, \"data\": {"
                + "\"jobs\": [{\"job_id\": 13, \"role\": \"绿化员\", \"project\": \"翠湖苑\"}]}}");

        Activity held = launch(new Intent(RuntimeEnvironment.getApplication(), MyJobsActivity.class));
        waitFor(() -> text(held).contains("翠湖苑"));

        // The held job's role shows even when the answer has no pending_jobs field.
        assertTrue(text(held), text(held).contains("绿化员"));
    }
}
