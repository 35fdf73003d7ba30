/*
 * Drives the knowledge tips screen. It checks that a tip listed from the server opens a web page
 * with the tip's url. It also checks that picking a tag and then a role from the drop-down popups
 * above the list re-requests the tips with both filters in the query, and that each button then
 * shows the name it was given. The options helper finds the popup's list among the window
 * manager's views, since a popup is not part of the activity's own layout.
 */
package com.norronex.activity.common.knowledge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    @Before
    public void logInFirst() {
        // Every test here runs as this signed-in staff member.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theTipsAreListedAndATipOpensItsPage() {
        server().answer("GET", "/api/norronex/knowledges", "{\"code\": 0, \"result\": ["
                + "{\"id\": 1, \"title\": \"如何疏通下水道\", \"url\": \"http://tips.test/1\"}]}");

        Activity tips = open("/common/knowledge");
        waitFor(() -> text(tips).contains("如何疏通下水道"));
        ListView list = tips.findViewById(R.id.list);
        // Clicks the first row, the only tip in the answer.
        shadowOf(list).performItemClick(0);

        // The started intent must name the web view screen and carry the tip's url.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KnowledgeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://tips.test/1", page.getStringExtra("url"));
        // The page is then launched from that intent, so a failure while it starts fails the test.
        launch(page);
    }

    /** The option list of the popup that the tag or role button drops down, once it shows. */
    private static ListView options(Activity tips) {
        // A one-slot array lets the waiting lambda hand back the list it finds, since the lambda
        // can only capture an effectively final local.
        ListView[] shown = new ListView[1];
        waitFor(() -> {
            // Popup windows are added to the window manager apart from the activity's content, so
            // each window view is searched for the option list.
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(tips.getWindowManager())).getViews()) {
                ListView list = window.findViewById(R.id.lv_option);
                // Only a list that is shown counts, and if more than one is found the last one in
                // window order is kept.
                if (list != null && list.isShown()) {
                    shown[0] = list;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    @Test
    public void aTagAndARolePickedAboveTheListFilterIt() {
        server().answer("GET", "/api/norronex/knowledges", "{\"code\": 0, \"result\": ["
                + "{\"id\": 1, \"title\": \"如何疏通下水道\", \"url\": \"http://tips.test/1\"}]}");
        server().answer("GET", "/api/norronex/knowledges/tags", "{\"code\": 0, \"result\": [{\"id\": 4, \"name\": \"水电\"}]}");
        server().answer("GET", "/api/norronex/projects/roles-login", "{\"code\": 0, \"result\": [{\"code\": \"R1\", \"name\": \"保洁员\"}]}");
        Activity tips = open("/common/knowledge");
        waitFor(() -> text(tips).contains("如何疏通下水道"));

        click(tips, tips.getString(R.string.btn_select_tag));
        shadowOf(options(tips)).clickFirstItemContainingText("水电");
        // The tag's id, 4, must appear as tag_id=4 in a fresh tips request.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/api/norronex/knowledges") && r.query != null && r.query.contains("tag_id=4")));
        click(tips, tips.getString(R.string.btn_select_role));
        shadowOf(options(tips)).clickFirstItemContainingText("保洁员");

        // The role's code R1 is added as role_code=R1 while tag_id=4 stays in the same query, so
        // the filters combine.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/api/norronex/knowledges")
                && r.query != null && r.query.contains("tag_id=4") && r.query.contains("role_code=R1")));
        assertEquals("水电", ((RadioButton) tips.findViewById(R.id.btn_tag)).getText().toString());
        assertEquals("保洁员", ((RadioButton) tips.findViewById(R.id.btn_role)).getText().toString());
    }
}
