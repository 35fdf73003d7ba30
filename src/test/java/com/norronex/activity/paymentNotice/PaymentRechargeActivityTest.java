/*
 * Robolectric tests for the arrears notice screen opened by the /common/order/notice route. The
 * screen loads the staff member's grids, then loads the arrears of the first grid by grid_code. It
 * then posts the shown house codes to the tag endpoint, whose answer may mark houses as already
 * shared. The tests check amounts and labels, the requests sent, opening a house bill, the empty
 * case without grids, and hiding houses shared today.
 */
package com.norronex.activity.paymentNotice;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.norronex.activity.common.paymentNotice.PaymentHouseDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentRechargeActivityTest {

    @Before
    public void logInAsKeeper() {
        // Each screen opens as a logged-in staff member.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theArrearsNoticeListsTheFirstGridsHousesAndOpensAHouseBill() {
        // One project, 翠湖苑, with one grid, G1.
        server().answer("GET", "/api/norronex/arrears/v2/grids", "{\"code\": 0, \"data\": [{\"project_code\": \"P01\", \"project_name\": \"翠湖苑\","
                + " \"grids\": [{\"grid_code\": \"G1\", \"grid_name\": \"一网格\"}]}]}");
        // charge is in cents and shown with two decimals after the month count: 12345 with 3
        // months becomes "3个月·￥123.45", and 5000 with 1 month becomes "1个月·￥50.00".
        server().answer("GET", "/api/norronex/arrears", "{\"code\": 0, \"data\": {\"house_count\": 2, \"houses\": ["
                + "{\"id\": 31, \"house_code\": \"H1\", \"house_name\": \"1-101\", \"charge\": 12345, \"months\": 3, \"color\": \"#FFFF8880\"},"
                + "{\"id\": 32, \"house_code\": \"H2\", \"house_name\": \"1-102\", \"charge\": 5000, \"months\": 1, \"color\": \"#FFFF8880\"}]}}");
        // The tag answer has no share data, so neither house counts as shared.
        server().answer("POST", "/innerapi/zigzag/zigzag/chamberlain/v1/arrear/tag", "{\"code\": 200, \"data\": [{\"house_code\": \"H1\"}, {\"house_code\": \"H2\"}]}");

        Activity notice = open("/common/order/notice");
        waitFor(() -> text(notice).contains("1-101"));

        assertTrue(text(notice), text(notice).contains("翠湖苑"));
        assertTrue(text(notice), text(notice).contains("一网格"));
        assertTrue(text(notice), text(notice).contains("3个月·￥123.45"));
        assertTrue(text(notice), text(notice).contains("1个月·￥50.00"));
        // The arrears request's query is exactly grid_code=G1, the code of the first grid.
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> "grid_code=G1".equals(r.query)));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("POST")));
        // The tag POST is sent after the list loads. Every POST body names both house codes.
        assertTrue(server().requests().toString(), server().requests().stream().filter(r -> r.method.equals("POST"))
                .allMatch(r -> r.body.contains("H1") && r.body.contains("H2")));

        click(notice, "1-101");
        // Clicking a house row starts its bill details screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentHouseDetailsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aGridlessStaffSeesNoHouses() {
        // An empty grid list leaves nothing to query.
        server().answer("GET", "/api/norronex/arrears/v2/grids", "{\"code\": 0, \"data\": []}");

        Activity notice = open("/common/order/notice");
        waitFor(() -> text(notice).contains("暂无数据"));

        // Without a grid, the arrears endpoint is never called and the empty text is shown.
        assertTrue(server().requests().toString(), server().requests().stream().noneMatch(r -> r.path.equals("/api/norronex/arrears")));
    }

    @Test
    public void hidingTodaysSharesKeepsAHouseSharedOnThisDateLastYear() {
        // The pattern matches share_time. Locale.US keeps the digits ASCII whatever the default
        // locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar lastYear = Calendar.getInstance();
        // The same calendar date one year back, so only the year differs from today.
        lastYear.add(Calendar.YEAR, -1);
        server().answer("GET", "/api/norronex/arrears/v2/grids", "{\"code\": 0, \"data\": [{\"project_code\": \"P01\", \"project_name\": \"翠湖苑\","
                + " \"grids\": [{\"grid_code\": \"G1\", \"grid_name\": \"一网格\"}]}]}");
        server().answer("GET", "/api/norronex/arrears", "{\"code\": 0, \"data\": {\"house_count\": 2, \"houses\": ["
                + "{\"id\": 31, \"house_code\": \"H1\", \"house_name\": \"1-101\", \"charge\": 12345, \"months\": 3, \"color\": \"#FFFF8880\"},"
                + "{\"id\": 32, \"house_code\": \"H2\", \"house_name\": \"1-102\", \"charge\": 5000, \"months\": 1, \"color\": \"#FFFF8880\"}]}}");
        // H1 was shared a year ago and H2 today, both with business_type 1.
        server().answer("POST", "/innerapi/zigzag/zigzag/chamberlain/v1/arrear/tag", "{\"code\": 200, \"data\": ["
                + "{\"house_code\": \"H1\", \"share\": {\"business_type\": 1, \"share_time\": \"" + format.format(lastYear.getTime()) + "\"}},"
                + "{\"house_code\": \"H2\", \"share\": {\"business_type\": 1, \"share_time\": \"" + format.format(new Date()) + "\"}}]}");

        Activity notice = open("/common/order/notice");
        // The 今天已分享账单 checkbox appears once the share tags are in.
        waitFor(() -> text(notice).contains("今天已分享账单"));
        notice.findViewById(R.id.share_check_box).performClick();
        // Checking it hides the house shared today (1-102). H1 stays, because its share falls on a
        // different day.
        waitFor(() -> !text(notice).contains("1-102"));

        assertTrue(text(notice), text(notice).contains("1-101"));
    }
}
