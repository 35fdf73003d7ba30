package com.norronex.activity.common.decoration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DecorationListActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theListShowsTheRenovationsAndOneOpensItsVerification() {
        server().answer("POST", "/api/decoration_management_tasks", "{\"code\": 0, \"result\": {\"data\": [{\"bizTaskNo\": \"DC-1\","
                + " \"projectName\": \"东湖花园\", \"houseName\": \"9栋1102\", \"content\": \"更换地板\", \"statusText\": \"待验收\", \"statusColor\": \"#3388FF\"}]}}");

        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), DecorationListActivity.class));
        waitFor(() -> text(list).contains("9栋1102"));

        assertTrue(text(list), text(list).contains("更换地板") && text(list).contains("待验收"));
        assertEquals("{}", server().requests().get(0).body);
        click(list, "9栋1102");
        Activity verify = next();
        assertTrue(String.valueOf(verify), verify instanceof DecorationVerifyActivity);
        assertEquals("DC-1", verify.getIntent().getStringExtra("bizTaskNo"));
    }

    @Test
    public void aFailedLoadShowsTheServersMessageAndTheEmptyTip() {
        server().answer("POST", "/api/decoration_management_tasks", 500, "{\"code\": 500, \"error\": \"服务繁忙\"}");

        Activity list = launch(new Intent(RuntimeEnvironment.getApplication(), DecorationListActivity.class));
        waitFor(() -> "服务繁忙".equals(toast()));

        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_data_tips).getVisibility());
    }
}
