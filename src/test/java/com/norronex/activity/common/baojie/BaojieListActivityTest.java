package com.norronex.activity.common.baojie;

import android.app.Activity;
import android.view.ViewGroup;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
public class BaojieListActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theListShowsTheCleaningTasksAndATaskOpensItsDetail() {
        server().answer("GET", "/api/cleaning_tasks", "{\"code\": 0, \"result\": {\"data\": [{\"bizTaskNo\": \"BJ-1\","
                + " \"engine\": \"cleaning_task\", \"extras\": {\"area\": {\"name\": \"3号楼\"}, \"point\": {\"name\": \"大堂\"}}, \"statusText\": \"待处理\", \"statusColor\": \"#FF8800\","
                + " \"created\": 1700000000000}], \"next\": null}}");

        Activity list = open("/common/baojie/list");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(list).contains("3号楼 大堂"));

        assertTrue(text(list), text(list).contains("待处理"));
        click(list, "3号楼 大堂");
        Activity detail = next();
        assertTrue(String.valueOf(detail), detail instanceof BaojieDetailActivity);
        assertEquals("BJ-1", detail.getIntent().getStringExtra("bizTaskNo"));
    }

    @Test
    public void aTasksDetailOffersTheServersOperationsAndOneOpensItsHandling() {
        server().answer("GET", "/api/cleaning_tasks/BJ-1", "{\"code\": 0, \"result\": {\"bizTaskNo\": \"BJ-1\", \"engine\": \"cleaning_task\","
                + " \"statusText\": \"待处理\", \"statusColor\": \"#FF8800\", \"content\": \"楼道有垃圾\"}}");
        server().answer("GET", "/api/cleaning_tasks/BJ-1/operations", "{\"code\": 0, \"result\": [{\"action\": \"handle\", \"text\": \"处理\", \"color\": \"#4DB87F\"}]}");
        server().answer("GET", "/api/cleaning_tasks/BJ-1/timeline", "{\"code\": 0, \"result\": {\"timeline\": []}}");

        Activity detail = open("/common/baojie/detail", "bizTaskNo", "BJ-1");
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ll_bottom)).getChildCount() == 1);

        click(detail, "处理");
        Activity handle = next();
        assertTrue(String.valueOf(handle), handle instanceof HandleBaojieTaskActivity);
        assertEquals("handle", handle.getIntent().getStringExtra("action"));
        assertEquals("BJ-1", handle.getIntent().getStringExtra("bizTaskNo"));
    }
}
