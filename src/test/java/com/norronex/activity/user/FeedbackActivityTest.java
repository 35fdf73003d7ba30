/*
 * Checks the feedback screen. Its categories come from the common dictionary stored at setup. The
 * text and one chosen category are posted to the feedback path before the screen finishes. A
 * missing text or a missing category stops the post, each with its own toast. A last test reaches
 * the screen from the older settings screen.
 */
package com.norronex.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.google.gson.Gson;
import com.norronex.commonview.Textarea;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.CommonDict;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback, from Mine -> 意见反馈: the text and one of the categories that the login's common
 * data holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private Activity feedback;

    @Before
    public void open() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\"}");
        // Two categories, bug and advice. Once 产品建议 is chosen, the post must carry advice's code
        // and not bug's.
        SharedPreferenceDao.getInstance().putCommonDict(new Gson().fromJson("{\"norronex_categories\": ["
                + "{\"code\": \"bug\", \"name\": \"功能异常\"}, {\"code\": \"advice\", \"name\": \"产品建议\"}]}", CommonDict.class));
        feedback = launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
    }

    @Test
    public void theFeedbackIsPostedWithItsCategory() {
        server().answer("POST", "/api/norronex/feedbacks", "{\"code\": 0, \"result\": {}}");

        ((Textarea) feedback.findViewById(R.id.et_feedback)).setText("扫码后页面空白");
        click(feedback, "产品建议");
        click(feedback, "提交");
        // The screen finishing marks the end of a successful post.
        waitFor(feedback::isFinishing);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals("/api/norronex/feedbacks")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("扫码后页面空白") && sent.body.contains("advice") && !sent.body.contains("bug"));
    }

    @Test
    public void textAndACategoryAreNeededBeforeAnythingIsSent() {
        click(feedback, "提交");
        // The text is checked before the category, so an empty form reports the missing text
        // first.
        assertEquals("请填写反馈内容", toast());

        ((Textarea) feedback.findViewById(R.id.et_feedback)).setText("扫码后页面空白");
        click(feedback, "提交");
        assertEquals("请选择反馈类型", toast());

        assertFalse(feedback.isFinishing());
        // Neither refusal sent anything to the feedback path.
        assertTrue(server().requests().stream().noneMatch(r -> r.path.equals("/api/norronex/feedbacks")));
    }

    /** The older settings screen (no screen of this tree opens it) leads to the feedback too. */
    @Test
    public void theOlderSettingsOpensTheFeedback() {
        Activity settings = launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));

        click(settings, "意见反馈");

        // The click on 意见反馈 must start the feedback screen.
        assertTrue(String.valueOf(settings), next() instanceof FeedbackActivity);
    }
}
