/*
 * Checks the mentor home, and the grading screen opened from one of its replies, against scripted
 * answers. openHome logs in, registers the navbar, counted navbar, apply and reply_list answers,
 * opens the home by route and waits for the reply's title. Tests that need further answers
 * therefore register them before calling it. The grading test opens the reply and fills in the
 * verdict, the grade and the comment in turn, checking the submit button along the way. It then
 * reads the POST body the screen sends.
 */
package com.norronex.activity.keeper.mentor;

import android.app.Activity;
import android.view.View;

import com.aldemex.wyguide.R;
import com.norronex.commonview.Textarea;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MentorHomeActivityTest {

    /**
     * The status argument is placed in the reply's status field, so each test decides which status
     * the single row shows.
     */
    private static Activity openHome(String status) {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The plain and counted navbars share one key, and the counted title is the one expected
        // on screen.
        server().answer("GET", "/api/tutor_manage/navbar", "{\"code\": 0, \"result\": {\"navbar_top\": [{\"bar_key\": \"experts_answer\", \"bar_title\": \"专家答疑\"}]}}");
        server().answer("GET", "/api/tutor_manage/navbar_statistics", "{\"code\": 0, \"result\": {\"navbar_top\": [{\"bar_key\": \"experts_answer\", \"bar_title\": \"专家答疑(1)\"}]}}");
        server().answer("GET", "/api/tutor_manage/apply", "{\"code\": 0, \"result\": {\"application_procedure\": {\"tabbar_top\": \"发起\","
                + " \"tabbar_bottom\": [{\"bar_key\": \"tutor\", \"bar_title\": \"申请导师\"}]}}}");
        server().answer("GET", "/api/tutor_manage/reply_list", "{\"code\": 0, \"result\": {\"data\": [{\"id\": 4, \"title\": \"如何处理漏水投诉\","
                + " \"projectName\": \"翠湖苑\", \"description\": \"\", \"status\": \"" + status + "\", \"statusColor\": \"#FF8800\"}]}}");

        Activity mentor = open("/keeper/mentor/list");
        waitFor(() -> text(mentor).contains("如何处理漏水投诉"));
        return mentor;
    }

    @Test
    public void theMentorHomeShowsTheServersTabsAndTheExpertsReplies() {
        Activity mentor = openHome("待回复");

        // The counts come in their own answer, in either order with the list.
        waitFor(() -> text(mentor).contains("专家答疑(1)"));
        assertTrue(text(mentor), text(mentor).contains("发起"));
        // The row shows title, project and status on consecutive lines.
        assertTrue(text(mentor), text(mentor).contains("如何处理漏水投诉\n翠湖苑\n待回复"));
        // The reply list was asked for starting at page 1.
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> r.path.equals("/api/tutor_manage/reply_list") && "page=1".equals(r.query)));
    }

    @Test
    public void aReplyIsSubmittedOnlyOnceItIsFullyGraded() {
        // reply_grade is only requested after the reply is tapped, but it is registered before
        // openHome along with the POST answer.
        server().answer("GET", "/api/tutor_manage/reply_grade", "{\"code\": 0, \"result\": {\"title\": \"答辩：漏水投诉处理\", \"tutorName\": \"周老师\","
                + " \"projectName\": \"翠湖苑\", \"startTime\": 1000, \"planEndTime\": 3000, \"nowTime\": 2000}}");
        server().answer("POST", "/api/tutor_manage/reply_action", "{\"code\": 0, \"result\": {}}");
        click(openHome("待答辩"), "如何处理漏水投诉");
        Activity reply = next();
        waitFor(() -> text(reply).contains("答辩：漏水投诉处理"));
        View submit = reply.findViewById(R.id.submitBtn);
        // Submit starts off and stays off once a verdict and a grade are picked. It turns on only
        // when the comment is set as well.
        assertFalse(submit.isEnabled());

        click(reply, "是否通过");
        click(reply, "通过");
        click(reply, "评价等级");
        click(reply, "优秀");
        assertFalse(submit.isEnabled());
        ((Textarea) reply.findViewById(R.id.commentEt)).setText("表述清晰");
        assertTrue(submit.isEnabled());

        click(reply, "提交");
        // Submitting asks for confirmation, and the screen finishes after the confirmed POST.
        click(reply, "确定");
        waitFor(reply::isFinishing);
        String body = server().requests().stream().filter(r -> r.method.equals("POST")).findFirst().get().body;
        // The body carries the reply's id 4 from the list, the picked grade as a statusCode value,
        // and the comment text.
        assertTrue(body, body.contains("\"id\":4") && body.contains("\"statusCode\":\"excellent\"") && body.contains("表述清晰"));
    }
}
