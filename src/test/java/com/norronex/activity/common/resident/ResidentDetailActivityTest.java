package com.norronex.activity.common.resident;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.norronex.http.response.ResidentsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResidentDetailActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theResidentsDetailIsShownAndTheRemarkIsEditedOnTheServer() throws Exception {
        server().answer("GET", "/api/norronex/customer/5/house/H1", "{\"code\": 0, \"result\": {\"house_name\": \"东湖花园1-101\","
                + " \"user_remark\": \"养了一只狗\", \"identity_display_name\": \"业主\", \"intake_status_display_name\": \"已入住\"}}");
        server().answer("GET", "/api/norronex/customer/5/house/H1/parkingAndLicense", "{\"code\": 0, \"result\": {\"parking_spaces\": [], \"license_plates\": [{\"name\": \"粤B12345\"}]}}");
        server().answer("GET", "/api/norronex/customer/5/tags", "{\"code\": 0, \"result\": [{\"id\": 3, \"name\": \"热心\"}]}");
        server().answer("PUT", "/api/norronex/customer/5/remark", "{\"code\": 0}");
        ResidentsResponse.Resident resident = new ResidentsResponse.Resident();
        resident.id = 5;
        resident.name = "王芳";

        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), ResidentDetailActivity.class)
                .putExtra(ResidentDetailActivity.INTENT_RESIDENT, resident).putExtra(ResidentDetailActivity.INTENT_HOUSE_CODE, "H1"));
        waitFor(() -> text(detail).contains("养了一只狗") && text(detail).contains("热心") && text(detail).contains("粤B12345"));
        assertTrue(text(detail), text(detail).contains("东湖花园1-101") && text(detail).contains("业主"));

        click(detail, "养了一只狗");
        Activity remark = next();
        assertTrue(String.valueOf(remark), remark instanceof ResidentRemarkActivity);
        ((com.norronex.commonview.Textarea) remark.findViewById(R.id.et_remark)).setText("  养了两只狗 ");
        remark.findViewById(R.id.btn_right).performClick();
        waitFor(remark::isFinishing);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get();
        assertEquals("remark=养了两只狗", URLDecoder.decode(sent.body, "UTF-8"));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertTrue(text(detail), text(detail).contains("养了两只狗"));
    }

    @Test
    public void aBlankRemarkIsRefused() {
        Activity remark = launch(new Intent(RuntimeEnvironment.getApplication(), ResidentRemarkActivity.class)
                .putExtra("id", 5).putExtra("remark", ""));

        remark.findViewById(R.id.btn_right).performClick();

        assertTrue(!remark.isFinishing());
        assertEquals(0, server().requests().stream().filter(r -> r.method.equals("PUT")).count());
    }
}
