package com.norronex.activity.keeper.mentor;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MentorHomeActivityTest {

    @Test
    public void theMentorHomeShowsTheServersTabsAndTheExpertsReplies() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/tutor_manage/navbar", "{\"code\": 0, \"result\": {\"navbar_top\": [{\"bar_key\": \"experts_answer\", \"bar_title\": \"专家答疑\"}]}}");
        server().answer("GET", "/api/tutor_manage/navbar_statistics", "{\"code\": 0, \"result\": {\"navbar_top\": [{\"bar_key\": \"experts_answer\", \"bar_title\": \"专家答疑(1)\"}]}}");
        server().answer("GET", "/api/tutor_manage/apply", "{\"code\": 0, \"result\": {\"application_procedure\": {\"tabbar_top\": \"发起\","
                + " \"tabbar_bottom\": [{\"bar_key\": \"tutor\", \"bar_title\": \"申请导师\"}]}}}");
        server().answer("GET", "/api/tutor_manage/reply_list", "{\"code\": 0, \"result\": {\"data\": [{\"id\": 4, \"title\": \"如何处理漏水投诉\","
                + " \"projectName\": \"翠湖苑\", \"description\": \"\", \"status\": \"待回复\", \"statusColor\": \"#FF8800\"}]}}");

        Activity mentor = open("/keeper/mentor/list");
        waitFor(() -> text(mentor).contains("如何处理漏水投诉"));

        assertTrue(text(mentor), text(mentor).contains("专家答疑(1)"));
        assertTrue(text(mentor), text(mentor).contains("发起"));
        assertTrue(text(mentor), text(mentor).contains("如何处理漏水投诉\n翠湖苑\n待回复"));
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> r.path.equals("/api/tutor_manage/reply_list") && "page=1".equals(r.query)));
    }
}
