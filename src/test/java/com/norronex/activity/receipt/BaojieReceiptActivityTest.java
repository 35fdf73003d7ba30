package com.norronex.activity.receipt;

import android.app.Activity;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaojieReceiptActivityTest {

    @Test
    public void theChargeHomesCleaningReceiptAsksForTheDurationFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/task_payment/modules", "{\"code\": 0, \"result\": {\"modules\": ["
                + "{\"module_type\": 0, \"module_name\": \"保洁收款\", \"is_available\": true}]}}");
        Activity home = open("/common/charge/manager");
        waitFor(() -> text(home).contains("保洁收款"));

        click(home, "保洁收款");
        Activity receipt = next();
        assertTrue(String.valueOf(receipt), receipt instanceof BaojieReceiptActivity);
        receipt.findViewById(R.id.submit).performClick();

        assertEquals("请填写服务时长", toast());
        assertTrue(server().requests().toString(), server().requests().stream().noneMatch(r -> r.method.equals("POST")));
    }
}
