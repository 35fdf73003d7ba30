package com.norronex.activity.common.paymentNotice;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentHouseDetailsActivityTest {

    @Test
    public void aHouseOfTheArrearsNoticeShowsItsBill() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/arrears/v2/grids", "{\"code\": 0, \"data\": [{\"project_code\": \"P01\", \"project_name\": \"翠湖苑\","
                + " \"grids\": [{\"grid_code\": \"G1\", \"grid_name\": \"一网格\"}]}]}");
        server().answer("GET", "/api/norronex/arrears", "{\"code\": 0, \"data\": {\"house_count\": 1, \"houses\": ["
                + "{\"id\": 31, \"house_code\": \"H1\", \"house_name\": \"1-101\", \"charge\": 12345, \"months\": 2, \"color\": \"#FFFF8880\"}]}}");
        server().answer("POST", "/nf/v2/bill/zyt_total_bill", "{\"code\": 200, \"data\": {\"charge_list\": [{\"charge_type\": \"1\", \"serv_name\": \"物业费\","
                + " \"total_charge\": 12345, \"charge\": 12345, \"billing_cycle_id_min\": \"202610\", \"billing_cycle_id_max\": \"202611\"}]}}");
        server().answer("GET", "/api/norronex/arrears/31/log", "{\"code\": 0, \"result\": {\"house_name\": \"翠湖苑1-101\", \"color\": \"#FFFF8880\", \"logs\": []}}");
        Activity notice = open("/common/order/notice");
        waitFor(() -> text(notice).contains("1-101"));

        click(notice, "1-101");
        Activity bill = next();
        assertTrue(String.valueOf(bill), bill instanceof PaymentHouseDetailsActivity);
        waitFor(() -> text(bill).contains("price of: 123.45"));
        assertTrue(text(bill), text(bill).contains("翠湖苑1-101"));

        String sent = server().requests().stream().filter(r -> r.path.equals("/nf/v2/bill/zyt_total_bill")).findFirst().get().body;
        assertTrue(sent, sent.contains("P01") && sent.contains("H1"));
    }
}
