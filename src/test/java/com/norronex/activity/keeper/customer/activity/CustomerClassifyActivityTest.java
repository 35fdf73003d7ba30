package com.norronex.activity.keeper.customer.activity;

import android.app.Activity;

import org.junit.Before;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerClassifyActivityTest {

    private static final String COUNT = "/innerapi/flyingdutchman/garnet/api/v1/customer/count";

    @Before
    public void logInWithAProject() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/staffs/me/projects", "{\"code\": 0, \"result\": [{\"code\": \"c1\", \"name\": \"华东\","
                + " \"projects\": [{\"project_code\": \"P01\", \"project_name\": \"翠湖苑\"}]}]}");
    }

    @Test
    public void theArchiveCountsTheFirstProjectsCustomers() {
        server().answer("GET", COUNT, "{\"code\": 200, \"data\": {\"customer_count\": 120, \"vip_count\": 8}}");

        Activity archive = open("/keeper/customer/manager");
        waitFor(() -> text(archive).contains("120"));

        assertTrue(text(archive), text(archive).contains("翠湖苑"));
        assertTrue(text(archive), text(archive).contains("全部客户\n120\nVIP客户\n8\n智能标签\n去筛选\n用户群体\n去查看"));
        assertEquals("project_code=P01", server().requests().stream().filter(r -> r.path.equals(COUNT)).findFirst().get().query);

        click(archive, "VIP客户");
        Activity all = next();
        assertTrue(all instanceof CustomerAllActivity);
        assertEquals(1, all.getIntent().getIntExtra("data", -1));
    }

    @Test
    public void aFailedCountShowsDashes() {
        server().answer("GET", COUNT, 500, "{}");

        Activity archive = open("/keeper/customer/manager");
        waitFor(() -> text(archive).contains("全部客户"));

        assertTrue(text(archive), text(archive).contains("全部客户\n--\nVIP客户\n--"));
    }
}
