/*
 * Exercises the order detail screen opened by route with an order number and a source. A helper
 * builds the detail answer with optional refund information spliced in. The tests check the
 * payment details and who took the payment, a refund's accepted status and its stage list, and a
 * refund asked for on today's POS order by its creator. After a submitted refund request is handed
 * back, the refund button is gone.
 */
package com.norronex.activity.common.paymentNotice;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norronex.commonview.Textarea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentRefundActivityTest {

    /**
     * The path of the order detail request that every test answers.
     */
    private static final String DETAIL = "/innerapi/niagara/nf/v3/order/zyt_order_detail";

    @Before
    public void logInAsCashier() {
        // Every test here runs as this signed-in staff member.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    private static Activity openOrder() {
        // Routes to the order detail with order M1 from source "zt"; next() then returns the
        // started screen.
        ARouter.getInstance().build("/common/order/detail").withString("main_order_id", "M1").withString("source", "zt").navigation();
        return next();
    }

    private static String order(String refundInfo) {
        // refundInfo is spliced in after the items array, so it must be empty or begin with a
        // comma.
        return "{\"code\": 200, \"data\": {\"order_result\": {\"main_order_no\": \"M1\", \"pay_amount\": 12345, \"pay_method\": \"1\","
                + " \"status\": 2, \"receipt_number\": \"R-001\", \"mobile\": \"13900000005\", \"creator_id\": \"S1\","
                + " \"created_at\": \"2026-12-01 10:00:00\", \"items\": [{\"serv_name\": \"翠湖苑1-101\", \"charge_type\": \"2\"}]"
                + refundInfo + "}}}";
    }

    @Test
    public void anOrderShowsItsPaymentAndWhoTookIt() {
        server().answer("GET", DETAIL, order(""));
        server().answer("GET", "/innerapi/zigzag/zz/v1/zyt/staff/S1", "{\"code\": 200, \"data\": {\"fullname\": \"孙八\"}}");

        Activity detail = openOrder();
        waitFor(() -> text(detail).contains("孙八"));

        // The first request sent asks for the order by main_order_no=M1, the id given at
        // navigation.
        assertEquals("main_order_no=M1", server().requests().get(0).query);
        String shown = text(detail);
        // The amount 12345 shows as ¥123.45, and with pay_method "1" and status 2 the screen shows
        // the labels listed, as well as the receipt, order number and phone.
        for (String s : new String[]{"¥123.45", "翠湖苑1-101", "收款成功", "微信支付", "R-001", "M1", "13900000005"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
    }

    @Test
    public void aRefundedOrderSaysSo() {
        // Refund status 5 makes the screen report the refund as accepted.
        server().answer("GET", DETAIL, order(", \"refund_info\": {\"status\": 5, \"refund_number\": \"RF1\"}"));

        Activity detail = openOrder();
        waitFor(() -> text(detail).contains("退款受理成功"));
    }

    @Test
    public void aRefundedOrderShowsTheStagesOfItsRefund() {
        server().answer("GET", DETAIL, order(", \"refund_info\": {\"status\": 5, \"refund_number\": \"RF1\"}"));
        server().answer("GET", "/innerapi/niagara/nf/v3/order/zyt_refund_stage_change", "{\"code\": 200, \"data\": {\"change_list\": ["
                + "{\"created_at\": \"2026-12-02 09:30:00\", \"old_status\": 1, \"new_status\": 5}]}}");

        Activity detail = openOrder();
        // Both stages (accepted, then refunded) are listed.
        RecyclerView stages = detail.findViewById(R.id.refund_recyclerView);
        // The single stage change from 1 to 5 is listed as two stages.
        waitFor(() -> stages.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theCreatorOfTodaysPosOrderAsksForItsRefund() {
        // The order's date is today's, formatted the way the server sends it, so it counts as an
        // order from today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The POS pay method and current_is_creator set to true together are what bring up the
        // refund button.
        server().answer("GET", DETAIL, "{\"code\": 200, \"data\": {\"order_result\": {\"main_order_no\": \"M1\", \"pay_amount\": 12345,"
                + " \"pay_method\": \"hundsun_nfxpos_act\", \"status\": 2, \"current_is_creator\": true, \"created_at\": \"" + today + " 08:00:00\","
                + " \"items\": [{\"serv_name\": \"翠湖苑1-101\", \"charge_type\": \"1\"}]}}}");
        server().answer("POST", "/innerapi/niagara/nf/v3/refund/zyt_order", "{\"code\": 200}");
        Activity detail = openOrder();
        waitFor(() -> text(detail).contains("申请退款"));

        click(detail, "申请退款");
        Activity refund = next();
        // The refund screen gets the order number under its PAYMENT_ID extra.
        assertEquals("M1", refund.getIntent().getStringExtra(PaymentRefundSubmitActivity.PAYMENT_ID));
        ((Textarea) refund.findViewById(R.id.et_detail_desc)).setText("重复收款");
        click(refund, "提交");
        // Submitting closes the refund screen once the server answers.
        waitFor(refund::isFinishing);
        String body = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        assertTrue(body, body.contains("\"main_order_no\":\"M1\"") && body.contains("重复收款"));

        // The refund screen's result is handed back by hand, after which the detail must no longer
        // offer a refund.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(refund).getResultIntent());
        assertFalse(text(detail), text(detail).contains("申请退款"));
    }
}
