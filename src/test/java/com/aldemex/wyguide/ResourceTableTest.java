package com.aldemex.wyguide;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.TestSupport;
import com.norronex.activity.knowledge.KnowledgeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The code named resources by number (findViewById(2131365540), android.resource://.../2131820557)
 * and the source holds R classes with fixed numbers: the build's resource table gives each number
 * the resource that the code around it means.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void anActivityInflatesItsLayoutWithTheViewsItFindsByNumber() {
        TestSupport.logIn("13800000001", "{\"id\": 7}");
        KnowledgeSearchActivity search = TestSupport.launch(
                new Intent(RuntimeEnvironment.getApplication(), KnowledgeSearchActivity.class));
        assertTrue(search.findViewById(2131364701) instanceof SwipeRefreshLayout);
        assertTrue(search.findViewById(2131362817) instanceof EditText);
    }

    @Test
    public void theNumbersInTheCodeNameTheirResources() throws Exception {
        // WebViewActivity shows and hides its toolbar, KnowledgeSearchActivity found its views by number.
        assertEquals("com.aldemex.wyguide:id/toolbar", res.getResourceName(2131365540));
        assertEquals("com.aldemex.wyguide:id/refresh_layout", res.getResourceName(2131364701));
        // PushHandler played the dispatch sound of a push by its number.
        assertEquals("com.aldemex.wyguide:raw/push_dispatch", res.getResourceName(2131820547));
        try (InputStream sound = res.openRawResource(2131820557)) {
            assertNotNull(sound);
        }
    }

    @Test
    public void theSourcesRClassesAgreeWithTheTable() {
        assertEquals(R.attr.cardCornerRadius, androidx.cardview.R.attr.cardCornerRadius);
        assertEquals(R.style.CardView, androidx.cardview.R.style.CardView);
        assertEquals(R.string.app_name, q.rorbin.badgeview.R.string.app_name);
    }
}
