/*
 * Robolectric tests that the resource numbers the source uses match the resources the build
 * produces.
 */
package com.aldemex.wyguide;

import android.content.Intent;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.TestSupport;
import com.norronex.activity.knowledge.KnowledgeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The source holds R classes with fixed numbers: the build's resource table gives each number the
 * resource that the class means.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    @Test
    public void theKnowledgeSearchInflatesItsLayoutWithTheViewsItFinds() {
        // Keeps a login, with the user and staff data of id 7, before the activity starts.
        TestSupport.logIn("13800000001", "{\"id\": 7}");
        KnowledgeSearchActivity search = TestSupport.launch(
                new Intent(RuntimeEnvironment.getApplication(), KnowledgeSearchActivity.class));
        // findViewById gives null for an id not in the inflated layout, and null fails instanceof,
        // so a wrong number fails the assertion.
        assertTrue(search.findViewById(R.id.refresh_layout) instanceof SwipeRefreshLayout);
        assertTrue(search.findViewById(R.id.edit_search) instanceof EditText);
    }

    @Test
    public void theSourcesRClassesAgreeWithTheTable() {
        // Each pair names one resource through the app's R and through a library's R; both must
        // hold the same number.
        assertEquals(R.attr.cardCornerRadius, androidx.cardview.R.attr.cardCornerRadius);
        assertEquals(R.style.CardView, androidx.cardview.R.style.CardView);
        assertEquals(R.string.app_name, q.rorbin.badgeview.R.string.app_name);
    }
}
