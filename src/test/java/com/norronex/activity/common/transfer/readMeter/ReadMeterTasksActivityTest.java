/*
 * Drives the meter reading task flow through the /common/meter_list route. openTheList logs in,
 * answers the status list and the task list, and waits until the statuses are stored and the task
 * row shows; each test starts from it. The tests check the first tab's request body and the
 * opening of a task's detail. They then cover reading a meter or keeping its last value before the
 * readings and the PATCH go out, and how the detail handles operations that come back null, out of
 * order or failing.
 */
package com.norronex.activity.common.transfer.readMeter;

import android.app.Activity;
import android.view.View;

import com.aldemex.wyguide.R;

import com.norronex.dao.SPDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadMeterTasksActivityTest {

    @Test
    public void theFirstTabListsTheTasksOfItsStatusAndATaskOpensItsDetail() {
        Activity tasks = openTheList();

        // get(1) is used because openTheList waits for the status answer before the tab asks for
        // its tasks, so the task list POST is the second request.
        ApiServer.Request sent = server().requests().get(1);
        assertEquals("/api/read_meter_tasks", sent.path);
        assertEquals("{\"status_code\":\"todo\"}", sent.body);
        assertTrue(text(tasks), text(tasks).contains("王芳"));
        click(tasks, "1栋101");
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof ReadMeterTaskDetailActivity);
        // The task number reaches the detail under READ_METER_TASK_NO.
        assertEquals("RM-1", detail.getIntent().getStringExtra("READ_METER_TASK_NO"));
    }

    @Test
    public void aMetersCardOpensItsReadingOrKeepsTheLastAndTheReadingsAreSent() {
        // The detail carries one meter, E1, whose last reading 120.5 sits in
        // extras.equipment_info. The operations offer finish_work, which shows the meters.
        server().answer("GET", "/api/read_meter_tasks/RM-1", "{\"code\": 0, \"result\": {\"biz_task_no\": \"RM-1\", \"house_name\": \"1栋101\","
                + " \"project_code\": \"P1\", \"house_code\": \"H1\", \"extras\": {\"equipment_info\": [{\"EQUIPMENT_CODE\": \"E1\", \"EQUIPMENT_NAME\": \"水表\","
                + " \"EQUIPMENT_PRE_RD\": \"120.5\", \"RECORD_DATE\": \"20240101\"}]}}}");
        server().answer("GET", "/api/read_meter_tasks/RM-1/operations", "{\"code\": 0, \"result\": [{\"action\": \"finish_work\", \"text\": \"完成抄表\"}]}");
        server().answer("GET", "/api/read_meter_tasks/RM-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");
        // The readings go to the equipment update endpoint, and the PATCH on the task follows when
        // it is finished.
        server().answer("POST", "/api/house_transfers/equipment/update", "{\"code\": 0, \"result\": {}}");
        server().answer("PATCH", "/api/read_meter_tasks/RM-1", "{\"code\": 0, \"result\": {}}");
        click(openTheList(), "1栋101");
        Activity detail = next();
        waitFor(() -> text(detail).contains("水表") && text(detail).contains("完成抄表"));

        // 抄表 starts EditMeterDetailActivity with the last reading 120.5. The test leaves it
        // unanswered and goes on with the detail screen.
        click(detail, "抄表");
        Activity edit = next();
        assertTrue(String.valueOf(edit), edit instanceof EditMeterDetailActivity);
        assertEquals("120.5", edit.getIntent().getStringExtra("METER_LAST_NUMBER"));
        // 同上期读数 then 确定 keeps the last reading as the current one, so the counter reaches 1 of 1
        // meters read.
        click(detail, "同上期读数");
        click(detail, "确定");
        assertTrue(text(detail), text(detail).contains("总共1个水电表 已抄表1个"));
        click(detail, "完成抄表");
        // The test waits for the PATCH and then looks up the equipment update among all recorded
        // requests.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("PATCH")));

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals("/api/house_transfers/equipment/update")).findFirst().get();
        // The kept reading is sent as EQUIPMENT_CUR_RD, equal to the last reading 120.5, together
        // with the meter's code E1.
        assertTrue(sent.body, sent.body.contains("\"EQUIPMENT_CUR_RD\":\"120.5\"") && sent.body.contains("\"EQUIPMENT_CODE\":\"E1\""));
    }

    @Test
    public void aTaskWhoseOperationsComeBackEmptyStillShowsItsMeters() {
        server().answer("GET", "/api/read_meter_tasks/RM-1", "{\"code\": 0, \"result\": {\"biz_task_no\": \"RM-1\","
                + " \"extras\": {\"equipment_info\": [{\"EQUIPMENT_CODE\": \"E1\", \"EQUIPMENT_NAME\": \"水表\"}]}}}");
        // The operations answer has a null result. The meters must still show, with the counter at
        // 0 of 1.
        server().answer("GET", "/api/read_meter_tasks/RM-1/operations", "{\"code\": 0, \"result\": null}");
        server().answer("GET", "/api/read_meter_tasks/RM-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");
        click(openTheList(), "1栋101");
        Activity detail = next();

        // Waiting for the operations request first means the next check sees the screen after the
        // null answer was sent.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/operations")));
        waitFor(() -> text(detail).contains("总共1个水电表 已抄表0个"));
        assertTrue(text(detail), text(detail).contains("水表"));
    }

    @Test
    public void anOperationListedAfterTheFailOneStillGetsItsButton() {
        // There are no meters, and fail_work is listed before start_work, to check that the order
        // does not drop a later button.
        server().answer("GET", "/api/read_meter_tasks/RM-1", "{\"code\": 0, \"result\": {\"biz_task_no\": \"RM-1\", \"extras\": {\"equipment_info\": []}}}");
        server().answer("GET", "/api/read_meter_tasks/RM-1/operations", "{\"code\": 0, \"result\": ["
                + "{\"action\": \"fail_work\", \"text\": \"无法完成\"}, {\"action\": \"start_work\", \"text\": \"开始抄表\"}]}");
        server().answer("GET", "/api/read_meter_tasks/RM-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");
        click(openTheList(), "1栋101");
        Activity detail = next();
        // The operations have come: a list without finish_work hides the meters.
        waitFor(() -> detail.findViewById(R.id.meter_list_layout).getVisibility() == View.GONE);

        // start_work gets its button although it comes after fail_work in the list.
        assertTrue(text(detail), text(detail).contains("开始抄表"));
        // fail_work itself gets no button.
        assertFalse(text(detail), text(detail).contains("无法完成"));
    }

    @Test
    public void operationsThatFailAfterAStepAndLoadAfterTheNextOfferNoReloadThatWouldHang() {
        server().answer("GET", "/api/read_meter_tasks/RM-1", "{\"code\": 0, \"result\": {\"biz_task_no\": \"RM-1\","
                + " \"extras\": {\"equipment_info\": [{\"EQUIPMENT_CODE\": \"E1\", \"EQUIPMENT_NAME\": \"水表\"}]}}}");
        // The same operations body is reused, so the second answer below restores the state from
        // before the failure.
        String operations = "{\"code\": 0, \"result\": [{\"action\": \"start_work\", \"text\": \"开始抄表\"}]}";
        server().answer("GET", "/api/read_meter_tasks/RM-1/operations", operations);
        server().answer("GET", "/api/read_meter_tasks/RM-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");
        click(openTheList(), "1栋101");
        Activity detail = next();
        // reload_layout is looked up once, and its visibility is watched across both steps.
        View reload = detail.findViewById(R.id.reload_layout);
        // Waiting for both the button and the task number means both the detail and the operations
        // answers have arrived.
        waitFor(() -> text(detail).contains("开始抄表") && text(detail).contains("RM-1"));

        // After clear(), the answers registered below are the ones this step is meant to get.
        server().clear();
        server().answer("PATCH", "/api/read_meter_tasks/RM-1", "{\"code\": 0, \"result\": {}}");
        // The test relies on the two answers for this GET being used in order: error code 1 first,
        // the operations list on the next call.
        server().answer("GET", "/api/read_meter_tasks/RM-1/operations", "{\"code\": 1, \"error\": \"忙\"}");
        server().answer("GET", "/api/read_meter_tasks/RM-1/operations", operations);
        // The first 开始抄表 sends the PATCH. The operations reload then fails, and the reload layout
        // must appear.
        click(detail, "开始抄表");
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        // A second click runs the step again; this time the operations load.
        click(detail, "开始抄表");

        // Everything is loaded again: a reload now would show the loading and send nothing.
        waitFor(() -> reload.getVisibility() == View.GONE);
    }

    private static Activity openTheList() {
        // Each test calls this first, so the login happens once per test.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/read_meter_tasks/status", "{\"code\": 0, \"result\": {\"status\": ["
                + "{\"code\": \"todo\", \"text\": \"待处理\"}, {\"code\": \"done\", \"text\": \"处理过\"}]}}");
        server().answer("POST", "/api/read_meter_tasks", "{\"code\": 0, \"result\": {\"data\": [{\"biz_task_no\": \"RM-1\","
                + " \"contact\": \"王芳\", \"house_name\": \"1栋101\", \"status_text\": \"待抄表\", \"created\": 1700000000000}]}}");

        Activity tasks = open("/common/meter_list");
        // Waiting for the stored status JSON ensures the status answer was handled before the list
        // is awaited.
        waitFor(() -> !SPDao.getInstance().getData("KEY_READ_METER_STATUS_JSON", "", String.class).isEmpty());
        // This runs main-looper work posted within 500 ms, such as the first tab's delayed load.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(tasks).contains("1栋101"));
        return tasks;
    }
}
