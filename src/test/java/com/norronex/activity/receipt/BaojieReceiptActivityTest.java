/*
 * Robolectric tests for the cleaning receipt screen. Pickers for duration, project and house are
 * answered in place, either through the dialog or by feeding a result back with pick. The tests
 * check the computed total, the fields of the posted payment, and the detail screen started from
 * its payment_id. They also cover the house picker's search carrying the picked project, and the
 * charge home's module entry refusing a submit with no duration.
 */
package com.norronex.activity.receipt;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.norronex.activity.common.task.SelectHouseActivity;
import com.norronex.commonview.BlockMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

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
public class BaojieReceiptActivityTest {

    @Test
    public void aCleaningReceiptIsPostedAndGoesToItsDetail() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The payment answer returns payment_id 88, which the detail screen must receive.
        server().answer("POST", "/api/task_payment/create/cleaning_task_payment", "{\"code\": 0, \"result\": {\"payment_id\": 88}}");
        Activity receipt = launch(new Intent(RuntimeEnvironment.getApplication(), BaojieReceiptActivity.class));

        // The duration picker opens on 3 hours.
        receipt.findViewById(R.id.service_duration).performClick();
        // Accepts the picker's initial 3 hours.
        click(receipt, "确定");
        ((EditText) receipt.findViewById(R.id.unit_price)).setText("50");
        receipt.findViewById(R.id.menu_project).performClick();
        // Picking the project sets project_code P01. The house picker later searches within it.
        pick(receipt, new Intent().putExtra("name", "翠湖苑").putExtra("code", "P01"));
        receipt.findViewById(R.id.menu_house_top).performClick();
        pick(receipt, new Intent().putExtra("name", "翠湖苑1-101").putExtra("code", "H1"));
        ((EditText) receipt.findViewById(R.id.contact_name)).setText("郑一");
        ((EditText) receipt.findViewById(R.id.contact_phone)).setText("13900000011");
        // The total is hours times unit price: 3 × 50 = 150, shown as ¥150.00.
        assertEquals("¥150.00", ((BlockMenuItem) receipt.findViewById(R.id.total_money)).getExtendText());

        receipt.findViewById(R.id.submit).performClick();
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("POST")));

        String body = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        // Amounts are posted in cents (50 becomes 5000, 150 becomes 15000), and the duration is
        // posted as the string "3.0".
        assertTrue(body, body.contains("\"service_time\":\"3.0\"") && body.contains("\"price\":5000") && body.contains("\"money\":15000")
                && body.contains("\"project_code\":\"P01\"") && body.contains("\"house_code\":\"H1\"") && body.contains("\"mobile\":\"13900000011\""));
        // The screen the answer starts, after those the pickers started.
        List<Intent> started = new ArrayList<>();
        // The queue also holds the pickers' starts ahead of the detail screen's, so every poll
        // drains it into one list that grows until the detail start shows up.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(receipt).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(ReceiptDetailActivity.class.getName()));
        });
        Intent detail = started.stream().filter(i -> i.getComponent().getClassName().equals(ReceiptDetailActivity.class.getName()))
                .findFirst().get();
        // The payment id is passed on as the string extra "88".
        assertEquals("88", detail.getStringExtra("PAYMENT_ID"));
    }

    @Test
    public void theHousePickerSearchesThePickedProjectsHouses() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // Houses come grouped by building, so a building must be opened before its houses show.
        server().answer("GET", "/api/task_payment/P01/houses", "{\"code\": 0, \"result\": [{\"building\": \"翠湖苑1栋\","
                + " \"houses\": [{\"code\": \"H1\", \"name\": \"1-101\"}]}]}");
        Activity receipt = launch(new Intent(RuntimeEnvironment.getApplication(), BaojieReceiptActivity.class));
        receipt.findViewById(R.id.menu_project).performClick();
        pick(receipt, new Intent().putExtra("name", "翠湖苑").putExtra("code", "P01"));

        receipt.findViewById(R.id.menu_house_top).performClick();
        // The house picker is launched from the intent the receipt started for a result.
        Activity houses = launch(shadowOf(receipt).getNextStartedActivityForResult().intent);
        waitFor(() -> text(houses).contains("1栋"));
        // Clicking the building lists its houses below it.
        click(houses, "1栋");
        waitFor(() -> text(houses).contains("1-101"));
        houses.findViewById(R.id.search).performClick();

        // Search starts SelectHouseActivity for a result, scoped by the projectCode from the
        // project pick.
        Intent search = shadowOf(houses).getNextStartedActivityForResult().intent;
        assertEquals(SelectHouseActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("P01", search.getStringExtra("projectCode"));
    }

    /**
     * Answers the select screen the receipt started last, as that screen does when a row is picked.
     */
    private static void pick(Activity receipt, Intent picked) {
        // Consumes one queued for-result start and answers it with RESULT_OK and picked. Call it
        // once right after each click that opens a picker, so each answer meets its own request.
        ShadowActivity.IntentForResult started = shadowOf(receipt).getNextStartedActivityForResult();
        shadowOf(receipt).receiveResult(started.intent, Activity.RESULT_OK, picked);
    }

    @Test
    public void theChargeHomesCleaningReceiptAsksForTheDurationFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // One module of type 0, available. The charge home shows it as an entry to the cleaning
        // receipt.
        server().answer("GET", "/api/task_payment/modules", "{\"code\": 0, \"result\": {\"modules\": ["
                + "{\"module_type\": 0, \"module_name\": \"保洁收款\", \"is_available\": true}]}}");
        Activity home = open("/common/charge/manager");
        waitFor(() -> text(home).contains("保洁收款"));

        click(home, "保洁收款");
        Activity receipt = next();
        assertTrue(String.valueOf(receipt), receipt instanceof BaojieReceiptActivity);
        // Submitted with every field still empty.
        receipt.findViewById(R.id.submit).performClick();
        // ButterKnife lets the next click through once the main looper has run.
        ShadowLooper.idleMainLooper();

        // The duration is checked first, so its toast shows and no payment is posted.
        assertEquals("请填写服务时长", toast());
        assertTrue(server().requests().toString(), server().requests().stream().noneMatch(r -> r.method.equals("POST")));
    }
}
