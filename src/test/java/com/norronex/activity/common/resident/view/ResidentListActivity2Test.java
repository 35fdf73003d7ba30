/*
 * Robolectric test of the resident list at /common/resident/list and the two screens it leads to.
 * The list is built from several answers: the staff member's available projects, the offline
 * houses and customers, and the grid houses. A house row opens ResidentHouseActivity with its
 * code, which loads the house's residents and service summary. A resident there opens
 * ResidentActivity with that resident's own summary. The test also checks that the action bar is
 * shown, that the content sits below it, and that no stray line reading right appears on any of
 * the three screens.
 */
package com.norronex.activity.common.resident.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResidentListActivity2Test {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theHousesOfTheStaffsProjectAreListedAndOneOpensWithItsRowsNamed() {
        // P1 is the only available project and H1 its only house, listed under its short name
        // 1栋101.
        server().answer("GET", "/api/v2/customers/available", "{\"code\": 0, \"result\": {\"project_codes\": [\"P1\"],"
                + " \"grid_codes\": [], \"projects\": [{\"code\": \"P1\", \"name\": \"东湖花园\"}]}}");
        server().answer("GET", "/api/norronex/offline/data/houses", "{\"code\": 0, \"result\": [{\"house_code\": \"H1\","
                + " \"full_name\": \"东湖花园1栋101\", \"abbr\": \"1栋101\", \"project_code\": \"P1\"}]}");
        server().answer("GET", "/api/v2/customers/grid_houses", "{\"code\": 0, \"result\": {\"grid_houses\": ["
                + "{\"house_code\": \"H1\", \"project_code\": \"P1\", \"grid_code\": \"G1\"}]}}");
        server().answer("GET", "/api/norronex/offline/data/customers", "{\"code\": 0, \"result\": []}");
        server().answer("GET", "/api/v2/customers/H1/customers", "{\"code\": 0, \"result\": {\"house_name\": \"东湖花园1栋101\","
                + " \"customers\": [{\"user_id\": 9, \"customer_code\": \"C9\", \"name\": \"王芳\", \"mobile\": \"13900000009\", \"status\": \"业主\"}]}}");
        server().answer("GET", "/api/v2/customers/customer", "{\"code\": 0, \"result\": {\"customer\": {\"user_id\": 9,"
                + " \"customer_code\": \"C9\", \"name\": \"王芳\", \"mobile\": \"13900000009\"}}}");
        server().answer("GET", "/api/v2/customers/customer/services/internal", "{\"code\": 0, \"result\": {\"services\": ["
                + "{\"code\": \"task\", \"count\": 3}, {\"code\": \"complaint_tasks\", \"count\": 1}]}}");
        server().answer("GET", "/api/v2/customers/H1/services/internal", "{\"code\": 0, \"result\": {\"services\": ["
                + "{\"code\": \"arrear\", \"id\": 31, \"status\": \"欠费2个月\"}, {\"code\": \"task\", \"count\": 2},"
                + " {\"code\": \"complaint_tasks\", \"count\": 0}]}}");

        Activity list;
        // As on a device, the answers come after the first frame, which adds the tabs' fragments:
        // the server picks its answers under its own lock.
        synchronized (server()) {
            list = open("/common/resident/list");
            // Idling 100 ms while the server is held lets the first frame and the fragments it
            // adds run before any answer is delivered.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        waitFor(() -> text(list).contains("1栋101"));

        assertTrue(text(list), text(list).contains("东湖花园"));
        // No line may read only right; the leading newline makes the first line count too.
        assertFalse(text(list), ("\n" + text(list)).contains("\nright\n"));
        // The screen takes the window's action bar, and its content lies below the bar.
        View bar = list.findViewById(androidx.appcompat.R.id.action_bar_container);
        // The first child of android.R.id.content is the screen's own root layout.
        View content = ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        // The content's top must be at or below the bar's bottom. With the bar at y 24 and 56
        // high, the content must start at y 80 or more.
        assertTrue("content at " + contentAt[1] + ", bar " + barAt[1] + "+" + bar.getHeight(), contentAt[1] >= barAt[1] + bar.getHeight());
        click(list, "1栋101");
        Activity house = next();
        assertTrue(String.valueOf(house), house instanceof ResidentHouseActivity);
        // The tapped row passes its house code under the extra HOUSE_CODE.
        assertEquals("H1", house.getIntent().getStringExtra("HOUSE_CODE"));
        waitFor(() -> text(house).contains("2单"));
        // The house's services answer shapes these rows: arrear shows its status text, task count
        // 2 shows as 2单, and complaint_tasks count 0 shows as 无.
        assertTrue(text(house), text(house).contains("欠费情况\n欠费2个月\n历史工单\n2单\n投诉记录\n无"));

        // The house's residents are on screen under its rows; a tap on one opens the resident's card.
        waitFor(() -> text(house).contains("王芳"));
        click(house, "王芳");
        Activity card = next();
        assertTrue(String.valueOf(card), card instanceof ResidentActivity);
        waitFor(() -> text(card).contains("王芳") && text(card).contains("3单"));
        // The card uses the customer's own services answer, task 3 and complaint_tasks 1, shown as
        // 3单 and 1次, unlike the house's counts.
        assertTrue(text(card), text(card).contains("王芳") && text(card).contains("历史工单\n3单\n投诉记录\n1次\n紧急联系人"));
        assertFalse(text(card), ("\n" + text(card)).contains("\nright\n"));
    }
}
