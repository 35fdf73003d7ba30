/*
 * Tests the business-info screens for a keeper logged in before each test. The waiting list is
 * fetched from the business_infos path. Tapping an item starts the detail with the item's code and
 * a not-done flag, and an empty result raises a toast. Marking an info valid opens a feedback
 * screen, and its typed text is posted back by the detail. An info opened from the handled tab
 * shows its verdict with the answer controls hidden.
 */
package com.norronex.activity.keeper.commerce;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.aldemex.wyguide.R;
import com.norronex.commonview.Textarea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommerceActivityTest {

    @Before
    public void logInAsKeeper() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theWaitingListShowsTheInfoAndATapOpensIt() {
        server().answer("GET", "/api/norronex/business_infos", "{\"code\": 0, \"result\": [{\"code\": \"C9\", \"category_name\": \"房屋出租\","
                + " \"content\": \"业主想出租三居室\", \"created\": \"2026-12-02 10:00\", \"user_name\": \"钱七\", \"house_name\": \"2-302\"}]}");

        Activity commerce = open("/keeper/commerce/list");
        waitFor(() -> text(commerce).contains("业主想出租三居室"));

        // The list row shows the submitter, then the category, then the content, on separate
        // lines.
        assertTrue(text(commerce), text(commerce).contains("钱七\n房屋出租\n业主想出租三居室"));
        // Prefixing a newline lets the check catch a line that is exactly "right", even when it is
        // the first line of the text.
        assertFalse(text(commerce), ("\n" + text(commerce)).contains("\nright\n"));
        // Index 0 means the list request is the first one the screen sends once opened.
        assertEquals("/api/norronex/business_infos", server().requests().get(0).path);

        click(commerce, "业主想出租三居室");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommerceDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("C9", started.getStringExtra("COMMERCE_CODE"));
        // The default of true makes the check fail when the extra is absent, not only when it is
        // true.
        assertFalse(started.getBooleanExtra("IS_FROM_DONE", true));
    }

    @Test
    public void anEmptyListSaysSo() {
        server().answer("GET", "/api/norronex/business_infos", "{\"code\": 0, \"result\": []}");

        open("/keeper/commerce/list");

        // An empty result array gives no rows; the screen reports this only through the toast.
        waitFor(() -> "暂无数据，请稍后再试！".equals(toast()));
    }

    @Test
    public void aValidInfoIsAnsweredWithTheFeedbackTyped() {
        server().answer("GET", "/api/norronex/business_infos", "{\"code\": 0, \"result\": [{\"code\": \"C9\", \"category_name\": \"房屋出租\","
                + " \"content\": \"业主想出租三居室\", \"user_name\": \"钱七\"}]}");
        server().answer("GET", "/api/norronex/business_infos/C9", "{\"code\": 0, \"result\": {\"code\": \"C9\", \"category_name\": \"房屋出租\","
                + " \"content\": \"业主想出租三居室\", \"user_name\": \"钱七\", \"mobile\": \"13900000007\"}}");
        server().answer("POST", "/api/norronex/business_infos/C9", "{\"code\": 0, \"result\": {}}");
        Activity commerce = open("/keeper/commerce/list");
        waitFor(() -> text(commerce).contains("业主想出租三居室"));
        click(commerce, "业主想出租三居室");
        Activity detail = next();
        waitFor(() -> text(detail).contains("业主想出租三居室"));

        click(detail, "有效");
        Activity feedback = next();
        ((Textarea) feedback.findViewById(R.id.et_feedback)).setText("已联系业主");
        // The submit button is found by its string resource, so the tap does not rest on the
        // label's wording.
        click(feedback, feedback.getString(R.string.btn_submit));
        assertTrue(feedback.isFinishing());
        // The test delivers the result by hand: the feedback screen's result intent goes back to
        // the detail as RESULT_OK, answering the request the detail started. The post is only
        // awaited after this step.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(feedback).getResultIntent());

        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("POST")));
        // The body is URL-decoded as UTF-8 before the Chinese reply is matched as a reply= field.
        String sent = URLDecoder.decode(server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get().body, StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("reply=已联系业主"));
    }

    @Test
    public void aHandledInfoOpensWithItsVerdictAndNoAnswerButtons() {
        // The same info object, with status 1, answers both the list and the detail request.
        String info = "{\"code\": \"C9\", \"category_name\": \"房屋出租\", \"content\": \"业主想出租三居室\", \"user_name\": \"钱七\", \"status\": 1}";
        server().answer("GET", "/api/norronex/business_infos", "{\"code\": 0, \"result\": [" + info + "]}");
        server().answer("GET", "/api/norronex/business_infos/C9", "{\"code\": 0, \"result\": " + info + "}");
        Activity commerce = open("/keeper/commerce/list");
        click(commerce, "处理过");
        // The handled tab's fragment is picked out of the activity's support fragments by type, so
        // its own ListView can be reached.
        CommerceDoneFragment done = (CommerceDoneFragment) ((FragmentActivity) commerce).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommerceDoneFragment).findFirst().get();
        ListView list = done.getView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);

        // performItemClick with position 0 and id 0 fires the list's item listener on the first
        // row, as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next();
        waitFor(() -> text(detail).contains("业主想出租三居室"));

        assertTrue(text(detail), text(detail).contains("有效"));
        // The control layout is INVISIBLE, not GONE: it keeps its space on screen but shows
        // nothing.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.control_layout).getVisibility());
    }
}
