/*
 * Exercises the bill of one house reached from the arrears notice. A shared helper registers the
 * grids, arrears, bill and arrear-log answers, opens the notice, taps the house and returns the
 * bill screen once both the amount and the house name have arrived. The tests check the bill
 * request's codes and collecting with charges picked. They also check adding a collection action,
 * and the questionnaire and colour-tag offers for a long arrear or a log without a colour.
 */
package com.norronex.activity.common.paymentNotice;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.aldemex.wyguide.R;
import com.norronex.activity.common.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentHouseDetailsActivityTest {

    @Before
    public void logInAsKeeper() {
        // Every test here runs as this signed-in staff member.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    /**
     * The bill of house 1-101, opened from the arrears notice, owing for the months given.
     */
    private static Activity openBill(int months) {
        // Uses a tag colour in the log by default, so the log JSON carries a color key.
        return openBill(months, "\"color\": \"#FFFF8880\", ");
    }

    /**
     * The same bill, its arrear log carrying the tag colour given (in JSON, or nothing).
     */
    private static Activity openBill(int months, String logColor) {
        server().answer("GET", "/api/norronex/arrears/v2/grids", "{\"code\": 0, \"data\": [{\"project_code\": \"P01\", \"project_name\": \"翠湖苑\","
                + " \"grids\": [{\"grid_code\": \"G1\", \"grid_name\": \"一网格\"}]}]}");
        // The months owed are spliced in as a number, so a test can choose a short arrear (2) or a
        // long one (4).
        server().answer("GET", "/api/norronex/arrears", "{\"code\": 0, \"data\": {\"house_count\": 1, \"houses\": ["
                + "{\"id\": 31, \"house_code\": \"H1\", \"house_name\": \"1-101\", \"charge\": 12345, \"months\": " + months + ", \"color\": \"#FFFF8880\"}]}}");
        // The bill's charge of 12345 is shown divided by 100, as ￥123.45.
        server().answer("POST", "/nf/v2/bill/zyt_total_bill", "{\"code\": 200, \"data\": {\"charge_list\": [{\"charge_type\": \"1\", \"serv_name\": \"物业费\","
                + " \"total_charge\": 12345, \"charge\": 12345, \"billing_cycle_id_min\": \"202610\", \"billing_cycle_id_max\": \"202611\"}]}}");
        // logColor goes straight into the JSON before "logs", so it must be empty or a complete
        // key-value pair ending in a comma and a space.
        server().answer("GET", "/api/norronex/arrears/31/log", "{\"code\": 0, \"result\": {\"house_name\": \"翠湖苑1-101\", " + logColor + "\"logs\": []}}");
        Activity notice = open("/common/order/notice");
        waitFor(() -> text(notice).contains("1-101"));

        click(notice, "1-101");
        Activity bill = next();
        assertTrue(String.valueOf(bill), bill instanceof PaymentHouseDetailsActivity);
        // The bill and the house's name (its arrear log) come in their own answers.
        waitFor(() -> text(bill).contains("￥123.45") && text(bill).contains("翠湖苑1-101"));
        // What the bill started as it opened (the calendar permission request) is left behind.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With the started activities cleared, the test's own taps are the next started activities
        // it reads.
        return bill;
    }

    @Test
    public void aHouseOfTheArrearsNoticeShowsItsBill() {
        Activity bill = openBill(2);
        assertTrue(text(bill), text(bill).contains("翠湖苑1-101"));

        // The bill request's body carries the project code P01 and the house code H1 taken from
        // the grid and arrears answers.
        String sent = server().requests().stream().filter(r -> r.path.equals("/nf/v2/bill/zyt_total_bill")).findFirst().get().body;
        assertTrue(sent, sent.contains("P01") && sent.contains("H1"));
    }

    @Test
    public void theBillIsCollectedWithTheChargesPicked() {
        // The payment-method and unpaid-order answers are registered before the bill opens so the
        // collect screen finds them.
        server().answer("POST", "/zz/v1/zyt/helper/paymethod", "{\"code\": 200, \"data\": {\"wechat\": true, \"alipay\": true}}");
        server().answer("GET", "/nf/v3/order/zyt_unpaid_list", "{\"code\": 200, \"data\": {\"order_list\": []}}");
        server().answer("GET", "/nf/v3/order/zyt_assert_unpaid_list", "{\"code\": 200, \"data\": {}}");
        Activity bill = openBill(2);

        click(bill, "收款");
        // The collect screen starts only after a server round trip, so the test waits for the
        // start first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity collect = next();
        assertTrue(String.valueOf(collect), collect instanceof PaymentDetailForReceiptActivity);
        // The customer-type request for project P01 is waited for before the total is read.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.endsWith("/cust_type/project/P01")));
        TextView total = collect.findViewById(R.id.pay_total_money);
        CharSequence before = total.getText();
        // Toggling the pick changes the total, so the amount follows the charges picked.
        collect.findViewById(R.id.pay_select).performClick();
        assertNotEquals(before.toString(), total.getText().toString());
    }

    @Test
    public void aCollectionActionIsAddedToTheBill() {
        server().answer("PUT", "/api/norronex/arrears/31/action/v2", "{\"code\": 0, \"result\": {}}");
        Activity bill = openBill(2);

        click(bill, "催缴");
        Activity action = next();
        click(action, "催缴类型");
        Activity types = next();
        click(types, "普通记录");
        // The picked type is handed back to the action screen by hand, using the result the type
        // list set when it closed.
        shadowOf(action).receiveResult(shadowOf(action).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        click(action, "提交");

        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("PUT")));
        String body = server().requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get().body;
        // The PUT body must carry the picked type's name and its type value, 0.
        assertTrue(body, body.contains("普通记录") && body.contains("\"type\":0"));
    }

    @Test
    public void aLongArrearOffersTheQuestionnaireAndTheColourTag() {
        // The external switch turns the questionnaire on; the house owes 4 months here.
        server().answer("GET", "/zz/v1/external/switch", "{\"code\": 200, \"data\": {\"questionnaire\": true}}");
        Activity bill = openBill(4);
        waitFor(() -> text(bill).contains("测评问卷"));

        click(bill, "测评问卷");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The questionnaire page's url carries the house code H1.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("houseCode=H1"));

        // Tapping the house name opens the colour tag choices, one of which clears the tag.
        click(bill, "翠湖苑1-101");
        assertTrue(text(bill), text(bill).contains("清除标签"));
    }

    @Test
    public void aHouseWhoseLogHasNoColourOffersTheColourTag() {
        // An empty string leaves the color key out of the log answer.
        Activity bill = openBill(2, "");

        click(bill, "翠湖苑1-101");
        assertTrue(text(bill), text(bill).contains("清除标签"));
    }
}
