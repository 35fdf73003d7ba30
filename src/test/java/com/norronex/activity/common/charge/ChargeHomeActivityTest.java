/*
 * Robolectric tests of the charge home screen and its records screen against the server scripted
 * through TestSupport. Setup logs in and scripts the modules endpoint with one available property
 * module and one unavailable cleaning module. Each test scripts the monthly bill list, opens the
 * home by its route, and checks the shown text, the activity that starts, toasts and the requests
 * the server received.
 */
package com.norronex.activity.common.charge;

import android.app.Activity;
import android.widget.ListView;

import com.aldemex.wyguide.R;
import com.norronex.activity.paymentNotice.PaymentRechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeHomeActivityTest {

    @Before
    public void logInAndGiveModules() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // module_type 2 is marked available and module_type 0 unavailable; the home lists the
        // unavailable one with the pending label 待开通 beneath it.
        server().answer("GET", "/api/task_payment/modules", "{\"code\": 0, \"result\": {\"modules\": ["
                + "{\"module_type\": 2, \"module_name\": \"物业缴费\", \"is_available\": true},"
                + "{\"module_type\": 0, \"module_name\": \"保洁收款\", \"is_available\": false}]}}");
    }

    @Test
    public void theHomeListsTheModulesAndTheRecordsTheMonthsTakings() {
        // money is in cents: 12345 is shown as ￥123.45, that is 12345 / 100.
        server().answer("GET", "/api/task_payment/monthly_bill/lists", "{\"code\": 0, \"result\": ["
                + "{\"title\": \"保洁费\", \"money\": 12345, \"datetime\": 1700000000, \"taskPaymentId\": 5}]}");
        Activity home = open("/common/charge/manager");
        waitFor(() -> text(home).contains("物业缴费"));
        assertTrue(text(home), text(home).contains("保洁收款\n待开通"));

        click(home, "收费记录");
        Activity records = next();
        assertTrue(records instanceof ChargeRecordsActivity);
        // Runs main-looper work posted up to 500 ms ahead so that the first records load starts
        // before the wait.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(records).contains("￥123.45"));
        assertTrue(text(records), text(records).contains("保洁费"));
        // The first load asks for page=1; the request list is printed if the check fails.
        assertTrue(server().requests().toString(), server().requests().stream()
                .anyMatch(r -> r.path.equals("/api/task_payment/monthly_bill/lists") && String.valueOf(r.query).contains("page=1")));
    }

    @Test
    public void aTypeWhoseRecordsFailToLoadKeepsNoneOfTheOtherTypes() {
        server().answer("GET", "/api/task_payment/monthly_bill/lists", "{\"code\": 0, \"result\": ["
                + "{\"title\": \"保洁费\", \"money\": 12345, \"datetime\": 1700000000, \"taskPaymentId\": 5}]}");
        // Two answers for one path: the first load gets the successful list and the next load,
        // started by the type change below, gets the 500 error.
        server().answer("GET", "/api/task_payment/monthly_bill/lists", 500, "{\"code\": 1, \"error\": \"服务繁忙\"}");
        Activity home = open("/common/charge/manager");
        click(home, "收费记录");
        Activity records = next();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(records).contains("保洁费"));

        click(records, "全部类型");
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_option);
        // The popup list fills in asynchronously; four rows are expected before one is clicked.
        waitFor(() -> types.getChildCount() == 4);
        // Choosing the entry at position 1 reloads the records and receives the failing answer.
        types.performItemClick(types.getChildAt(1), 1, 1);
        waitFor(() -> "服务繁忙".equals(toast()));
        // After the failed load, the record listed earlier is no longer shown.
        assertFalse(text(records), text(records).contains("保洁费"));
    }

    @Test
    public void aPropertyModuleOffersArrearsOrAdvancePaymentAndAPendingOneDoesNothing() {
        Activity home = open("/common/charge/manager");
        waitFor(() -> text(home).contains("物业缴费"));

        click(home, "保洁收款");
        // Tapping the unavailable module starts nothing, so next() returns null.
        assertNull(next());
        click(home, "物业缴费");
        // Tapping the property module offers its choices, and the arrears choice opens the
        // recharge screen.
        click(home, "欠费缴费");
        Activity recharge = next();
        assertTrue(String.valueOf(recharge), recharge instanceof PaymentRechargeActivity);
    }

    @Test
    public void noRecordsSaySo() {
        server().answer("GET", "/api/task_payment/monthly_bill/lists", "{\"code\": 0, \"result\": []}");
        Activity records = open("/common/charge/manager");
        click(records, "收费记录");
        // Only moves the records screen into the started state; its value is not needed.
        next();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // An empty result list is reported with the toast 没有更多的数据.
        waitFor(() -> "没有更多的数据".equals(toast()));
        assertFalse(server().requests().isEmpty());
    }
}
