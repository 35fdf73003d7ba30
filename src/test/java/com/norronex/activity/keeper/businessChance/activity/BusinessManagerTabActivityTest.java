/*
 * Tests the opportunity-management screen through the shared helpers. Each test logs in, stubs the
 * opportunity list, opens the screen by its route and waits until the client's row shows. One test
 * checks the three status tabs, and that the server saw a request for each status value, 1, 2 and
 * 3. The other stubs the detail of opportunity 3 and checks that tapping the row opens a detail
 * page listing both log entries in the order the answer gives them.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusinessManagerTabActivityTest {

    /**
     * CHANCE is a JSON object left open. Each caller closes it: the list answer appends "}", and
     * the detail answer appends more fields after it.
     */
    private static final String CHANCE = "{\"id\": 3, \"type\": 2, \"client_name\": \"赵敏\", \"client_mobile\": \"13900000003\","
            + " \"project_name\": \"翠湖苑\", \"asset_name\": \"1-101\", \"created\": \"2026-12-01\"";

    @Test
    public void eachTabListsTheChancesOfItsStatus() {
        Activity chances = openChances();

        // The tab titles appear in screen order, joined by newlines, as text() renders the screen.
        assertTrue(text(chances), text(chances).contains("待成交\n已成交\n已失效"));
        // A type 2 opportunity shows the rental label, then name and mobile, then project and
        // unit, then the creation date.
        assertTrue(text(chances), text(chances).contains("房源出租\n赵敏 13900000003\n翠湖苑 1-101\n2026-12-01"));
        // The whole request list is kept as the assertion message, so a failure shows every query
        // that was sent.
        String queries = server().requests().toString();
        for (String status : new String[]{"status=1", "status=2", "status=3"}) {
            // Each status must appear in the query of at least one recorded request.
            // String.valueOf turns a null query into "null", so that request fails to match
            // instead of throwing.
            assertTrue(queries, server().requests().stream().anyMatch(r -> String.valueOf(r.query).contains(status)));
        }
    }

    @Test
    public void aTappedChanceShowsItsLogs() {
        server().answer("GET", "/devers/api/opportunities/3", "{\"code\": 200, \"data\": {\"opportunity\": " + CHANCE
                + ", \"content\": {\"type\": 2, \"content\": {\"rent_price\": 3000}}}, \"logs\": ["
                + "{\"user_name\": \"Li Lei\", \"type\": \"跟进\", \"content\": \"电话联系业主\", \"created\": \"2026-12-02 10:00\"},"
                + " {\"user_name\": \"韩梅\", \"type\": \"提报\", \"content\": \"来自社区活动\", \"created\": \"2026-12-01 09:00\"}]}}");

        Activity chances = openChances();
        click(chances, "赵敏 13900000003");
        Activity detail = next();
        waitFor(() -> text(detail).contains("电话联系业主"));

        // Both logs show as name, two spaces and type, then time and content. The first answered
        // entry comes first.
        assertTrue(text(detail), text(detail).contains("Li Lei  跟进\n2026-12-02 10:00\n电话联系业主\n"
                + "韩梅  提报\n2026-12-01 09:00\n来自社区活动\n"));
    }

    /** 商机管理 after a login, once it lists the one chance that the server answers for each status. */
    private static Activity openChances() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/devers/api/opportunities", "{\"code\": 200, \"data\": {\"data\": [" + CHANCE + "}],"
                + " \"pagination\": {\"total\": 1, \"page\": 1, \"total_page\": 1, \"per_page\": 20}}}");
        Activity chances = open("/keeper/chance/manager");
        // Waiting on the row means the list answer has been applied before the caller taps or
        // reads.
        waitFor(() -> text(chances).contains("赵敏 13900000003"));
        return chances;
    }
}
