/*
 * Drives the keeper delivery screen under Robolectric against a scripted server. The tests check
 * how the status answer decides whether the key button is enabled, what a failed status load
 * shows, and how the profile screen sends an approval. Each test registers its canned answers
 * first and then opens record 12 by route, so the answers have to be in place before openRecord
 * runs. The requests come back from server().requests() in the order they were sent, which lets
 * the tests check the query, path and body the screen used at each step.
 */
package com.norronex.activity.keeper.delivery;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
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
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeliveryMainActivityTest {

    /**
     * The status path is shared because it is asked for twice: when the record opens and again
     * after the key is released.
     */
    private static final String STATUS = "/innerapi/flyingdutchman/garnet/api/v1/delivery/zhuyingtai/status";

    /**
     * This runs before each test, so every screen opens with a logged-in user whose mobile matches
     * the one inside the user JSON.
     */
    @Before
    public void logInAsKeeper() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    /**
     * Builds a successful status answer in which only data_status and key_status change.
     * Everything else is fixed, including record_id 12 and empty house and carport lists. For
     * example, status(3, 1) gives the answer under which the key button ends up enabled, and
     * status(2, 1) gives the one under which it stays off.
     */
    private static String status(int dataStatus, int keyStatus) {
        return "{\"code\": 200, \"data\": {\"record_id\": 12, \"data_status\": " + dataStatus + ", \"property_autopay_status\": 3,"
                + " \"property_prepay_status\": 3, \"plan_status\": 2, \"key_status\": " + keyStatus + ", \"house_list\": [], \"carport_list\": [],"
                + " \"user\": {\"id\": \"u1\", \"name\": \"王芳\", \"avatar\": \"\", \"mobile\": \"13900000002\"}}}";
    }

    /**
     * Navigates by route with id 12 and returns the activity that navigation started; that id
     * becomes the record_id=12 query checked below.
     */
    private static Activity openRecord() {
        ARouter.getInstance().build("/keeper/delivery/manager").withInt("id", 12).navigation();
        return next();
    }

    @Test
    public void aPassedRecordReleasesItsKey() {
        server().answer("GET", STATUS, status(3, 1));
        server().answer("POST", "/innerapi/flyingdutchman/garnet/api/v1/delivery/zhuyingtai/key/12", "{\"code\": 200}");

        Activity delivery = openRecord();
        waitFor(() -> text(delivery).contains("王芳"));
        // The status load is the first request the screen makes, so index 0 holds its query.
        assertEquals("record_id=12", server().requests().get(0).query);
        assertTrue(text(delivery), text(delivery).contains("发放钥匙"));
        // The main looper is idled for a second so that work posted after the answer has run
        // before isEnabled is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(delivery.findViewById(R.id.btn_send_key).isEnabled());

        // The first tap only opens a confirmation, and the POST is sent only after the second
        // click confirms it.
        click(delivery, "发放钥匙");
        click(delivery, "确认发放");
        waitFor(() -> "钥匙已发放".equals(toast()));

        assertEquals("POST /innerapi/flyingdutchman/garnet/api/v1/delivery/zhuyingtai/key/12",
                server().requests().get(1).method + " " + server().requests().get(1).path);
        // Releasing the key makes the screen load the status again. Waiting for three requests
        // keeps index 2 from being read before it exists.
        waitFor(() -> server().requests().size() == 3);
        assertEquals(STATUS, server().requests().get(2).path);
    }

    @Test
    public void aRecordUnderReviewKeepsItsKey() {
        server().answer("GET", STATUS, status(2, 1));

        Activity delivery = openRecord();
        waitFor(() -> text(delivery).contains("待审核"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(delivery.findViewById(R.id.btn_send_key).isEnabled());
    }

    @Test
    public void aFailedRecordSaysSo() {
        // A 500 status with an empty JSON body makes the screen show its load-error text instead
        // of the record.
        server().answer("GET", STATUS, 500, "{}");

        Activity delivery = openRecord();

        waitFor(() -> text(delivery).contains("数据加载有误，请稍后再试"));
    }

    @Test
    public void aRecordUnderReviewShowsItsProfileAndIsPassed() {
        // The profile comes from a separate data path: GET fills the profile screen, and PUT
        // carries the verdict.
        String data = "/innerapi/flyingdutchman/garnet/api/v1/delivery/zhuyingtai/data";
        server().answer("GET", STATUS, status(2, 1));
        server().answer("GET", data, "{\"code\": 200, \"data\": {\"status\": 2, \"data\": {\"owner_list\": [{\"uuid\": \"u1\", \"name\": \"王芳\","
                + " \"id_type\": 1, \"id_number\": \"110101199001011234\", \"avatar\": \"\", \"mobile\": \"13900000002\", \"id_images\": []}],"
                + " \"family\": {\"id\": 1, \"member_count\": 3, \"address\": \"翠湖苑1-101\", \"live_here\": true}}}}");
        server().answer("PUT", data, "{\"code\": 200}");
        Activity delivery = openRecord();
        waitFor(() -> text(delivery).contains("王芳"));

        click(delivery, "资料");
        // Tapping the profile entry starts a second activity, which next() hands back.
        Activity profile = next();
        waitFor(() -> text(profile).contains("13900000002"));
        // The newline-joined text pins the order of the labels and their values on the profile
        // screen.
        assertTrue(text(profile), text(profile).contains("认证信息\n姓名\n王芳\n手机号\n13900000002"));

        click(profile, "审核通过");
        click(profile, "确定");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("PUT")));
        String body = server().requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get().body;
        // The PUT has to name record 12 and carry status 3, even though the data answer came back
        // with status 2.
        assertTrue(body, body.contains("\"record_id\":12") && body.contains("\"status\":3"));
    }
}
