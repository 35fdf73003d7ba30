/*
 * Checks that the workbench's task card takes its counts from the URL the module check hands back
 * and shows them. The test logs in staff id 7 and scripts the server's answers in the order the
 * main page uses them: enterprise, menu, module check, then the task data. It then opens the home
 * tab, waits for the card, and reads back the card's request.
 */
package com.norronex.activity.mainPage.moduleItem;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norronex.activity.mainPage.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CombineTaskFragmentTest {

    @Test
    public void theWorkbenchTaskCardShowsTheCountsOfTheTaskSystemTheStaffMayUse() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/galaxy/api/app/enterprise/current", "{\"code\": 200, \"result\": {\"enterpriseCode\": \"E1\", \"enterpriseName\": \"物业\", \"checkStatus\": 1}}");
        server().answer("GET", "/galaxy/api/app/menu/v2/list", "{\"code\": 200, \"result\": [{\"code\": \"workbench\","
                + " \"child\": [{\"code\": \"task_work_order\", \"name\": \"任务工单\", \"parentCode\": \"workbench\"}]}]}");
        // dataUrl points at server() itself, so the card's own request for counts arrives at
        // "/bpaas/tasks" and can be inspected at the end.
        server().answer("GET", "/galaxy/api/app/module/check/workbench", "{\"code\": 200, \"data\": ["
                + "{\"moduleCode\": \"LBMD10162\", \"dataUrl\": \"" + server().url() + "bpaas/tasks\"}]}");
        // wait 3 and grab 1 are what the card must render as "3待处理" and "1待抢单". The
        // work_order_name is the text the wait below keys on.
        server().answer("GET", "/bpaas/tasks", "{\"code\": 0, \"result\": {\"work_order_visible\": true,"
                + " \"work_order_name\": \"BPaaS工单\", \"wait\": 3, \"grab\": 1, \"data\": []}}");

        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        waitFor(() -> text(main).contains("BPaaS工单"));

        // Passing text(main) as the message prints the whole screen's text if the check fails.
        assertTrue(text(main), text(main).contains("3待处理") && text(main).contains("1待抢单"));
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals("/bpaas/tasks")).findFirst().get();
        // The query must carry the id and mobile from the user JSON given to logIn, not values of
        // its own.
        assertTrue(sent.query, sent.query.contains("staffId=7") && sent.query.contains("mobile=13800000001"));
    }
}
