/*
 * Robolectric tests of the promotion list at route /common/promotion/manager, each run after
 * logging in as the same staff member. The fake server's answer to GET /api/norronex/promotions
 * decides what the list shows. A result with one item lists its title, and tapping that title
 * starts WebViewActivity with the item's url as the url extra. A reply with code 2 and no result
 * gives the 暂无活动 message instead.
 */
package com.norronex.activity.common.promotion;

import android.app.Activity;
import android.content.Intent;

import com.norronex.activity.common.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theRunningPromotionsAreListedAndOneOpensItsPage() {
        server().answer("GET", "/api/norronex/promotions", "{\"code\": 0, \"result\": ["
                + "{\"id\": 5, \"title\": \"春季保洁竞赛\", \"url\": \"http://promo.test/5\", \"created\": 1765700000}]}");

        Activity promotions = open("/common/promotion/manager");
        waitFor(() -> text(promotions).contains("春季保洁竞赛"));
        click(promotions, "春季保洁竞赛");

        // The click does not switch screens under Robolectric; the started intent is read from the
        // application's shadow, which records it.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://promo.test/5", page.getStringExtra("url"));
    }

    @Test
    public void noPromotionsSaySo() {
        // Code 2 with no result array is how the empty case is answered here.
        server().answer("GET", "/api/norronex/promotions", "{\"code\": 2, \"msg\": \"\"}");

        Activity promotions = open("/common/promotion/manager");

        waitFor(() -> text(promotions).contains("暂无活动"));
    }
}
