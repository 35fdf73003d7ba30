package com.norronex.activity.newRegister;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My jobs (A4): the server's held and pending jobs by project; a held job is deleted.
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
        jobs = launch(new Intent(RuntimeEnvironment.getApplication(), MyJobsActivity.class));
        waitFor(() -> text(jobs).contains("万家花园"));
    }

    @Test
    public void aHeldJobIsDeletedOnTheServerAndFromTheCard() {
        server().answer("POST", "/galaxy/api/app/delete/passjob", "{\"code\": 200, \"data\": {}}");
        RecyclerView roles = jobs.findViewById(R.id.recyclerView);
        assertEquals(2, roles.getAdapter().getItemCount());

        row(roles, "保洁员").findViewById(R.id.delIv).performClick();
        click(jobs, "确定");
        waitFor(() -> roles.getAdapter().getItemCount() == 1);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/delete/passjob")).findFirst().get();
        assertEquals("{\"job_id\":11}", sent.body);
        assertTrue(row(roles, "秩序员").findViewById(R.id.delIv).getVisibility() == View.VISIBLE);
    }
}
