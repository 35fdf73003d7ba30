package com.norronex.activity.common.knowledge;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theTipsAreListedAndATipOpensItsPage() {
        server().answer("GET", "/api/norronex/knowledges", "{\"code\": 0, \"result\": ["
                + "{\"id\": 1, \"title\": \"如何疏通下水道\", \"url\": \"http://tips.test/1\"}]}");

        Activity tips = open("/common/knowledge");
        waitFor(() -> text(tips).contains("如何疏通下水道"));
        ListView list = tips.findViewById(R.id.list);
        shadowOf(list).performItemClick(0);

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KnowledgeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://tips.test/1", page.getStringExtra("url"));
    }
}
