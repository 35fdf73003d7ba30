/*
 * Covers the house transfer screens, each reached by a route. The list sends status 2 and page 1,
 * and opens a detail by house id. A route carrying HOUSE_ID goes straight to the detail. A 404
 * list answer ends in a toast, and confirming a transfer whose POST answers type bill shows the
 * unpaid bills message. logInFirst runs before each test, so every test starts as the same
 * logged-in user.
 */
package com.norronex.activity.common.transfer;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theListShowsTheTransfersToConfirmAndOneOpensItsDetail() {
        server().answer("GET", "/api/house_transfers", "{\"code\": 0, \"result\": {\"data\": [{\"id\": 12,"
                + " \"house_name\": \"2栋303\", \"created\": \"2026-12-01\", \"tag_text\": \"待确认\", \"state\": 2}]}}");

        Activity list = open("/keeper/keeper_transfer/list");
        // This advances the main looper by 500 ms, so work posted with a delay up to then runs
        // before the wait begins.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(list).contains("2栋303"));

        // get(0) is the list fetch. Its query asks for status 2, the same state as the canned
        // item, and page 1.
        assertEquals("status=2&page=1", server().requests().get(0).query);
        click(list, "2栋303");
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof TransferDetailActivity);
        // The numeric id 12 of the tapped item reaches the detail as the string "12" under
        // HOUSE_ID.
        assertEquals("12", detail.getIntent().getStringExtra(TransferFragment.HOUSE_ID));
    }

    @Test
    public void aPushWithAHouseOpensItsDetailOverTheList() {
        // No list answer is registered: with HOUSE_ID in the route, the detail must be started
        // without the list being needed.
        open("/keeper/keeper_transfer/list", TransferFragment.HOUSE_ID, "12");

        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof TransferDetailActivity);
        assertEquals("12", detail.getIntent().getStringExtra(TransferFragment.HOUSE_ID));
    }

    @Test
    public void aListWithNoTransfersSaysSo() {
        // The list answer fails with HTTP status 404 and an error body. The test expects the
        // screen to report this with the 没有更多数据 toast.
        server().answer("GET", "/api/house_transfers", 404, "{\"code\": 404, \"error\": \"not found\"}");

        open("/keeper/keeper_transfer/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> "没有更多数据".equals(toast()));
    }

    @Test
    public void confirmingATransferWithUnpaidBillsSaysSo() {
        // The property info answer supplies the detail text, including the transfer type that the
        // wait below looks for.
        server().answer("GET", "/api/house_transfers/property_info/12", "{\"code\": 0, \"result\": {\"house_name\": \"2栋303\","
                + " \"transfer_type\": \"买卖过户\", \"state\": 2}}");
        server().answer("GET", "/api/house_transfers/confirm/service_list/12/status", "{\"code\": 0, \"result\": {\"status\": true}}");
        // The confirm POST answers with type bill, and the wait below expects that to bring up the
        // unpaid bills message.
        server().answer("POST", "/api/house_transfers/confirm/12", "{\"code\": 0, \"result\": {\"type\": \"bill\"}}");

        Activity detail = open("/keeper/keeper_transfer/detail", TransferFragment.HOUSE_ID, "12");
        waitFor(() -> text(detail).contains("过户类型：买卖过户"));

        // Two clicks: 确认过户 starts the confirmation and 没问题 accepts it, which leads to the POST
        // checked at the end.
        click(detail, "确认过户");
        click(detail, "没问题");
        waitFor(() -> text(detail).contains("该房屋费用未缴清"));

        // This checks both method and exact path, so the message must follow a real confirm
        // request for house 12.
        assertTrue(server().requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("/api/house_transfers/confirm/12")));
    }
}
