package com.norronex.activity.keeper.housekeepertransfer;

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
public class HouseKeeperTransferHomeActivityTest {

    @Test
    public void theHandoverHomeShowsTheServersTabsAndTheTodos() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/keeper_handover/navbar", "{\"code\": 0, \"result\": {\"navbar_top\": ["
                + "{\"bar_key\": \"todo_list\", \"bar_title\": \"待办\"}, {\"bar_key\": \"handover_schedule\", \"bar_title\": \"进度\"}]}}");
        server().answer("GET", "/api/keeper_handover/navbar_statistics", "{\"code\": 0, \"result\": {\"navbar_top\": ["
                + "{\"bar_key\": \"todo_list\", \"bar_title\": \"待办(1)\"}, {\"bar_key\": \"handover_schedule\", \"bar_title\": \"进度\"}]}}");
        server().answer("GET", "/api/keeper_handover/apply", "{\"code\": 0, \"result\": {\"application_procedure\": {\"tabbar_top\": \"发起交接\"}}}");
        server().answer("GET", "/api/keeper_handover/handover_schedules", "{\"code\": 0, \"result\": {\"data\": []}}");
        server().answer("GET", "/api/keeper_handover/todo_lists", "{\"code\": 0, \"result\": {\"data\": [{\"id\": 1, \"title\": \"拜访业主\","
                + " \"content\": \"1-101 张三\", \"comment\": \"已拜访2次\", \"residue\": 3, \"status\": 0}]}}");

        Activity handover = open("/keeper/keeper_transfer/manager");
        waitFor(() -> text(handover).contains("拜访业主"));

        assertTrue(text(handover), text(handover).contains("待办(1)\n进度"));
        assertTrue(text(handover), text(handover).contains("发起交接"));
        assertTrue(text(handover), text(handover).contains("拜访业主\n1-101 张三\n已拜访2次,还差3次\n去完成"));
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> "page=1".equals(r.query)));
    }
}
