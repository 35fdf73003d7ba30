package com.norronex.activity.keeper.bizTask;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
public class BizTasksActivityTest {

    @Test
    public void theWaitingTabListsTasksAndATapOpensTheTask() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/biz_task/tasks", "{\"code\": 0, \"result\": {\"after\": \"B1\", \"data\": [{\"bizTaskNo\": \"B1\","
                + " \"businessTypeCode\": \"HOME01\", \"businessTypeName\": \"家政保洁\", \"statusText\": \"待接单\", \"statusColor\": \"#FF8800\","
                + " \"username\": \"张三\", \"mobile\": \"13900000004\", \"content\": \"厨房深度清洁\", \"appointmentStartTime\": 0}]}}");

        Activity tasks = open("/keeper/business/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(tasks).contains("厨房深度清洁"));

        assertTrue(text(tasks), text(tasks).contains("待处理\n处理过\n我发起"));
        assertTrue(text(tasks), text(tasks).contains("张三\n13900000004\n待接单\n家政保洁"));
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> "status=wait".equals(r.query)));

        click(tasks, "厨房深度清洁");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BizTaskDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("B1", started.getStringExtra("bizTaskNo"));
    }
}
