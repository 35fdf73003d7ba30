/*
 * Opens the edit screen from the Workbench's all-apps card and checks what saving my apps does.
 * Setup logs in and answers the menu with only my apps, one favourite m1, and one group holding m1
 * and m3. The two tests answer the favourites POST with success or refusal, then check the body
 * sent and the Workbench on the still-open main page.
 */
package com.norronex.activity.moduleEdit;

import android.app.Activity;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.openMainPage;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * Edit my apps, from the Workbench's all-apps card: all apps by group under my apps; in edit mode
 * a tap adds an app, done sends the new list, and the Workbench shows it once the server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleEditActivityTest {

    /**
     * One path, read with GET for my apps and written with POST on save; posts() keeps only the
     * POSTs.
     */
    private static final String FAVORITES = "/galaxy/api/app/staff/favorite/module";

    private Activity main;
    private Activity edit;

    @Before
    public void openAllApps() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/galaxy/api/app/enterprise/current",
                "{\"code\": 200, \"result\": {\"enterpriseCode\": \"E1\", \"enterpriseName\": \"Org\", \"checkStatus\": 1}}");
        server().answer("GET", "/galaxy/api/app/menu/v2/list",
                "{\"code\": 200, \"result\": [{\"code\": \"workbench\", \"child\": [{\"code\": \"my_app\", \"name\": \"我的应用\"}]}]}");
        server().answer("GET", FAVORITES, "{\"code\": 0, \"result\": [{\"code\": \"m1\", \"name\": \"抄表\", \"action_type\": \"read_meter_tasks\"}]}");
        server().answer("GET", "/galaxy/api/app/staff/all/module", "{\"code\": 0, \"result\": [{\"type\": \"1\", \"name\": \"物业服务\", \"modules\": ["
                + "{\"code\": \"m1\", \"name\": \"抄表\", \"action_type\": \"read_meter_tasks\"},"
                + "{\"code\": \"m3\", \"name\": \"保洁\", \"action_type\": \"cleaning_task\"}]}]}");
        main = openMainPage(R.id.navigation_home);
        waitFor(() -> text(main).contains("抄表"));
        click(main, "全部应用");
        edit = next();
        // The edit screen's text in order: the edit button, my apps, then each group's title
        // followed by its apps.
        waitFor(() -> text(edit).contains("编辑\n抄表\n物业服务\n保洁"));
    }

    @Test
    public void anAppAddedInEditModeIsSentWithMyApps() {
        server().answer("POST", FAVORITES, "{\"code\": 0, \"result\": {}}");

        click(edit, "编辑");
        click(edit, "保洁");
        click(edit, "完成");
        waitFor(() -> posts().size() == 1);

        String body = posts().get(0).body;
        // The body lists the codes in order, the existing m1 then the added m3, comma-joined, with
        // the enterprise code from the enterprise answer.
        assertTrue(body, body.contains("\"favorite_modules_text\":\"m1,m3\"") && body.contains("\"enterpriseCode\":\"E1\""));
        // The main page's card now shows both apps between the all-apps entry and the add entry.
        waitFor(() -> text(main).contains("全部应用\n抄表\n保洁\n添加应用"));
    }

    @Test
    public void aRefusedChangeSaysSoAndKeepsMyApps() {
        // A non-zero code counts as a refusal; the toast checked is the app's own failure string,
        // not the server's error text.
        server().answer("POST", FAVORITES, "{\"code\": 3, \"error\": \"应用已下线\"}");

        click(edit, "编辑");
        click(edit, "保洁");
        click(edit, "完成");
        waitFor(() -> ShadowToast.showedToast(edit.getString(R.string.module_edit_update_failed)));

        // Runs pending main-looper work, so any refresh of the card has happened before its text
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(text(main), text(main).contains("全部应用\n抄表\n添加应用"));
    }

    /**
     * Every POST to the favourites path, in the order the server received them.
     */
    private static List<ApiServer.Request> posts() {
        return server().requests().stream().filter(r -> r.method.equals("POST") && r.path.equals(FAVORITES)).collect(Collectors.toList());
    }
}
