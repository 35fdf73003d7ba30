package com.norronex.activity.keeper.businessChance.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusinessManagerTabActivityTest {

    @Test
    public void eachTabListsTheChancesOfItsStatus() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/devers/api/opportunities", "{\"code\": 200, \"data\": {\"data\": [{\"id\": 3, \"type\": 2,"
                + " \"client_name\": \"赵敏\", \"client_mobile\": \"13900000003\", \"project_name\": \"翠湖苑\", \"asset_name\": \"1-101\","
                + " \"created\": \"2026-12-01\"}], \"pagination\": {\"total\": 1, \"page\": 1, \"total_page\": 1, \"per_page\": 20}}}");

        Activity chances = open("/keeper/chance/manager");
        waitFor(() -> text(chances).contains("赵敏 13900000003"));

        assertTrue(text(chances), text(chances).contains("待成交\n已成交\n已失效"));
        assertTrue(text(chances), text(chances).contains("房源出租\n赵敏 13900000003\n翠湖苑 1-101\n2026-12-01"));
        String queries = server().requests().toString();
        for (String status : new String[]{"status=1", "status=2", "status=3"}) {
            assertTrue(queries, server().requests().stream().anyMatch(r -> String.valueOf(r.query).contains(status)));
        }
    }
}
