/*
 * Checks the super search screen against a stubbed module list. Typed text filters the apps by
 * name, a found app can be added to my apps with its code sent, and text that matches no app shows
 * the empty tip. The setup logs in, stores the current organisation and waits until the module
 * list has been requested before any test types.
 */
package com.norronex.activity.superSearch;

import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Super search: the apps whose name holds the typed text; one found can be added to my apps.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperSearchActivityTest {

    private SuperSearchActivity search;

    @Before
    public void openSearch() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E1");
        // There are two apps, 抄表 (m1) and 保洁巡检 (m3). Only the second holds 保洁, so it alone should
        // survive the filter.
        server().answer("GET", "/galaxy/api/app/staff/all/module", "{\"code\": 0, \"result\": [{\"type\": \"1\", \"name\": \"物业服务\", \"modules\": ["
                + "{\"code\": \"m1\", \"name\": \"抄表\", \"action_type\": \"read_meter_tasks\"},"
                + "{\"code\": \"m3\", \"name\": \"保洁巡检\", \"action_type\": \"cleaning_task\"}]}]}");
        search = launch(new Intent(RuntimeEnvironment.getApplication(), SuperSearchActivity.class));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/galaxy/api/app/staff/all/module")));
    }

    @Test
    public void aFoundAppIsAddedToMyApps() {
        server().answer("POST", "/galaxy/api/app/staff/favorite/module", "{\"code\": 0, \"result\": {}}");

        ((EditText) search.findViewById(R.id.edit_search_input)).setText("保洁");
        waitFor(() -> text(search).contains("保洁巡检"));
        assertFalse(text(search).contains("抄表"));
        click(search, "添 加");
        waitFor(() -> ShadowToast.showedToast("应用已添加至我的应用"));

        // The first POST is the favourite request, and its favorite_modules_text must be m3, the
        // code of the found app.
        String sent = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        assertTrue(sent, sent.contains("\"favorite_modules_text\":\"m3\""));
        // Once the app is added, its row's button reads 移 除 right after the app name.
        assertTrue(text(search), text(search).contains("保洁巡检\n移 除"));
    }

    @Test
    public void textNoAppHoldsShowsTheEmptyTip() {
        ((EditText) search.findViewById(R.id.edit_search_input)).setText("报修");

        // 报修 is in neither app name, so nothing matches and the empty tip is shown.
        waitFor(() -> text(search).contains(search.getString(R.string.super_search_empty_tip)));
    }
}
