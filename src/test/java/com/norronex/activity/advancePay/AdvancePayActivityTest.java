/*
 * Robolectric tests of the advance-payment screens: each test builds an activity from an intent or
 * a route, clicks on visible text, answers server paths with canned JSON, then checks the rendered
 * text, a toast or the recorded requests. The @Before login runs before every test, so each screen
 * opens for a signed-in user. Picking a book follows the started-for-result flow by hand: the
 * picker's intent is taken from the caller, launched as its own activity, and its result is fed
 * back to the caller with receiveResult.
 */
package com.norronex.activity.advancePay;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.google.gson.Gson;
import com.norronex.retrofit.result.payment.GwAccountBooks;

import com.norronex.activity.receipt.ReceiptHouseResult;
import com.norronex.activity.receipt.ReceiptProjectResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
public class AdvancePayActivityTest {

    @Before
    public void logInAsCashier() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void aHousesBookIsPickedForTheAdvancePayment() {
        // The balance query is answered before any screen opens, because the picker sends it as
        // soon as it starts and the check below reads that request's query.
        server().answer("GET", "/innerapi/niagara/nf/v3/query/zyt_balance_bill", "{\"code\": 200, \"data\": {\"basic_bill_amount\": 300,"
                + " \"sum_balance\": 20000, \"balance_list\": [{\"acct_balance_id\": \"A1\", \"acct_balance_name\": \"物业费预存\","
                + " \"acct_balance_status\": \"1000\", \"balance\": 20000}]}}");
        // As the house bill opens it: with the house's project and house.
        Activity advance = launch(new Intent(RuntimeEnvironment.getApplication(), AdvancePayActivity.class)
                .putExtra("PROJECT", new ReceiptProjectResult.ProjectsBean("翠湖苑", "P01"))
                .putExtra("HOUSE", new ReceiptHouseResult.HousesBean("H1", "1-101")));
        // text() puts each label and value on its own line, so the header must show the project
        // label, its name, the house label and its number in that order.
        assertTrue(text(advance), text(advance).contains("项目\n翠湖苑\n房屋\n1-101"));

        click(advance, "预存账本");
        // Robolectric only records an activity started for result, so the captured intent is
        // launched here to get a live picker.
        ShadowActivity.IntentForResult pick = shadowOf(advance).getNextStartedActivityForResult();
        Activity books = launch(pick.intent);
        waitFor(() -> text(books).contains("物业费预存"));
        // Both amounts in the answer are 20000 and the screen must show ¥200.00, so amounts arrive
        // in hundredths and are shown with two decimals.
        assertTrue(text(books), text(books).contains("¥200.00"));
        // The query must carry P01 and H1 from the intent's extras, so the picker passes on the
        // project and house that the payment screen was given.
        assertTrue(server().requests().get(0).query, server().requests().get(0).query.contains("project_code=P01")
                && server().requests().get(0).query.contains("serv_code=H1"));

        click(books, "物业费预存");
        assertTrue(books.isFinishing());
        // Picking a book finishes the picker; its result code and intent are handed back to the
        // payment screen as the framework would.
        shadowOf(advance).receiveResult(pick.intent, shadowOf(books).getResultCode(), shadowOf(books).getResultIntent());
        assertTrue(text(advance), text(advance).contains("预存账本\n物业费预存"));
    }

    @Test
    public void aLoneDecimalPointIsNoAmount() {
        // Gson fills the book, including the project and house codes, as the payment choice
        // expects it in the ACCOUNT_BOOK extra.
        GwAccountBooks.BalanceInfo book = new Gson().fromJson("{\"acct_balance_id\": \"A1\", \"acct_balance_name\": \"物业费预存\","
                + " \"balance\": 20000, \"projectCode\": \"P01\", \"houseCode\": \"H1\"}", GwAccountBooks.BalanceInfo.class);
        // As the payment choice of the advance payment opens it.
        Activity info = launch(new Intent(RuntimeEnvironment.getApplication(), AdvancePayInfoNewActivity.class).putExtra("ACCOUNT_BOOK", book));

        ((EditText) info.findViewById(R.id.other_bill)).setText(".");
        // A lone "." is not a usable amount, so the bottom button must refuse it with the toast
        // asking to choose or enter an amount.
        info.findViewById(R.id.bottom_btn).performClick();

        assertEquals("请选择或输入预缴金额", toast());
    }

    @Test
    public void fromTheChargeHomeAHouseNeedsAProjectFirst() {
        // The modules answer holds one available module, whose name is the tile clicked below.
        server().answer("GET", "/api/task_payment/modules", "{\"code\": 0, \"result\": {\"modules\": ["
                + "{\"module_type\": 2, \"module_name\": \"物业缴费\", \"is_available\": true}]}}");
        Activity home = open("/common/charge/manager");
        waitFor(() -> text(home).contains("物业缴费"));
        click(home, "物业缴费");
        click(home, "预存缴费");
        Activity advance = next();
        assertTrue(String.valueOf(advance), advance instanceof AdvancePayActivity);

        // No project has been chosen, so tapping the house row must show the choose-a-project
        // toast and start nothing.
        click(advance, "房屋");

        assertEquals("请选择项目", toast());
        assertEquals(null, shadowOf(advance).getNextStartedActivity());
    }
}
