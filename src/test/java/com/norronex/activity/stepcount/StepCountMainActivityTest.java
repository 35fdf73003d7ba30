package com.norronex.activity.stepcount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aldemex.wyguide.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepCountMainActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theSportPageShowsTheFirstServiceLineAndItsStepTotal() {
        server().answer("GET", "/hulk/sport/api/app/step/dept/servicelines",
                "{\"code\": 200, \"result\": [{\"serviceLineCode\": \"SL1\", \"serviceLineName\": \"住宅物业\"}]}");
        server().answer("GET", "/hulk/sport/api/app/step/dept/SL1/count", "{\"code\": 200, \"result\": 1234567}");
        server().answer("GET", "/hulk/sport/api/app/step/staff/check/join-status", "{\"code\": 200, \"result\": true}");

        Activity sport = open("/user/sport/list");
        waitFor(() -> text(sport).contains("1,234,567"));

        assertTrue(text(sport), text(sport).contains("住宅物业"));
        assertTrue(server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/staff/check/join-status")
                && r.query.contains("staffId=7")));
    }

    @Test
    public void comingBackFromAnotherPersonsDetailLeavesTheUsersOwnLikes() {
        server().answer("GET", "/hulk/sport/api/app/step/staff/check/join-status", "{\"code\": 200, \"result\": true}");
        server().answer("GET", "/hulk/sport/api/app/step/ranking/staff/enterprise", "{\"code\": 200, \"result\": {"
                + "\"staffInfo\": {\"staffId\": 7, \"fullname\": \"Li Lei\", \"stepNumber\": 8000, \"ranking\": 2, \"likes\": 3, \"myLike\": 0},"
                + " \"rankingList\": [{\"staffId\": 8, \"fullname\": \"王五\", \"stepNumber\": 12000, \"likes\": 9, \"myLike\": 1},"
                + " {\"staffId\": 7, \"fullname\": \"Li Lei\", \"stepNumber\": 8000, \"likes\": 3, \"myLike\": 0}]}}");
        server().answer("GET", "/hulk/sport/api/app/step/ranking/staff/info", "{\"code\": 200, \"result\": {"
                + "\"staffInfo\": {\"staffId\": 8, \"fullname\": \"王五\", \"stepNumber\": 12000, \"ranking\": 1, \"likes\": 9, \"myLike\": 1}}}");

        Activity sport = open("/user/sport/list");
        ((TabLayout) sport.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        TextView ownLikes = sport.findViewById(R.id.private_head_layout).findViewById(R.id.likeNum);
        waitFor(() -> "3".contentEquals(ownLikes.getText()));
        // The pager scrolls to the tab, and the list lays out its rows, as the frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = sport.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        click(sport, "王五");
        Intent asked = shadowOf(sport).getNextStartedActivityForResult().intent;
        Activity detail = next();
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/ranking/staff/info")));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        shadowOf(sport).receiveResult(asked, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("3", ownLikes.getText().toString());
    }
}
