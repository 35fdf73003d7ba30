/*
 * Drives the sport page, opened by its route, against a stubbed server. The page must show the
 * first service line's step total and ask for the join status with the user's staff id. Coming
 * back from another person's ranking detail must keep the user's own like count. Leaving the page
 * while one of four requests is still unanswered must record no exception log. The leaving tests
 * build the activity with sportPage, start it while holding the server's lock so no answer goes
 * out, then finish and destroy it with leave before the answer can arrive.
 */
package com.norronex.activity.stepcount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldemex.wyguide.R;
import com.google.android.material.tabs.TabLayout;
import com.norronex.dao.SPDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        // Only one service line comes back, coded SL1, so the count request is the one whose path
        // holds SL1.
        server().answer("GET", "/hulk/sport/api/app/step/dept/servicelines",
                "{\"code\": 200, \"result\": [{\"serviceLineCode\": \"SL1\", \"serviceLineName\": \"住宅物业\"}]}");
        // The count 1234567 is expected on screen with grouping commas, as 1,234,567.
        server().answer("GET", "/hulk/sport/api/app/step/dept/SL1/count", "{\"code\": 200, \"result\": 1234567}");
        server().answer("GET", "/hulk/sport/api/app/step/staff/check/join-status", "{\"code\": 200, \"result\": true}");

        Activity sport = open("/user/sport/list");
        waitFor(() -> text(sport).contains("1,234,567"));

        assertTrue(text(sport), text(sport).contains("住宅物业"));
        // The join-status query must carry staffId=7, the id of the user logged in by logInFirst.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/staff/check/join-status")
                && r.query.contains("staffId=7")));
    }

    @Test
    public void comingBackFromAnotherPersonsDetailLeavesTheUsersOwnLikes() {
        server().answer("GET", "/hulk/sport/api/app/step/staff/check/join-status", "{\"code\": 200, \"result\": true}");
        // The user, staffId 7, ranks second with 3 likes, and staff 8 ranks first with 9 likes
        // that the user has already liked.
        server().answer("GET", "/hulk/sport/api/app/step/ranking/staff/enterprise", "{\"code\": 200, \"result\": {"
                + "\"staffInfo\": {\"staffId\": 7, \"fullname\": \"Li Lei\", \"stepNumber\": 8000, \"ranking\": 2, \"likes\": 3, \"myLike\": 0},"
                + " \"rankingList\": [{\"staffId\": 8, \"fullname\": \"王五\", \"stepNumber\": 12000, \"likes\": 9, \"myLike\": 1},"
                + " {\"staffId\": 7, \"fullname\": \"Li Lei\", \"stepNumber\": 8000, \"likes\": 3, \"myLike\": 0}]}}");
        // The detail answer is for staff 8, whose 9 likes must not show up in the user's own
        // header.
        server().answer("GET", "/hulk/sport/api/app/step/ranking/staff/info", "{\"code\": 200, \"result\": {"
                + "\"staffInfo\": {\"staffId\": 8, \"fullname\": \"王五\", \"stepNumber\": 12000, \"ranking\": 1, \"likes\": 9, \"myLike\": 1}}}");

        Activity sport = open("/user/sport/list");
        ((TabLayout) sport.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // The second tab holds the personal ranking, and the like count in its header is the value
        // that must survive the round trip.
        TextView ownLikes = sport.findViewById(R.id.private_head_layout).findViewById(R.id.likeNum);
        // 3 is the user's own likes from the enterprise answer, so this waits until that ranking
        // has been shown.
        waitFor(() -> "3".contentEquals(ownLikes.getText()));
        // The pager scrolls to the tab, and the list lays out its rows, as the frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = sport.getWindow().getDecorView();
        // Draws the decor view onto a bitmap of the window's own size, which forces a draw pass
        // before a row is clicked by its text.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        // Staff 8's row is clicked by the name shown in it.
        click(sport, "王五");
        // The detail is started for a result, and its request intent is kept so the result can be
        // handed back to the page later.
        Intent asked = shadowOf(sport).getNextStartedActivityForResult().intent;
        Activity detail = next();
        // The back key is sent only once the detail has asked for staff 8's info.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/ranking/staff/info")));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        // The detail's result code and intent are passed to the page through its shadow, against
        // the kept request. The looper is then idled so the page handles them before the check.
        shadowOf(sport).receiveResult(asked, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ShadowLooper.idleMainLooper();

        // If the page had copied the detail's figures into its own header, this would read 9
        // instead of 3.
        assertEquals("3", ownLikes.getText().toString());
    }

    /**
     * An enterprise ranking in which the user, staffId 7, is the only row, first with 3 likes. The
     * personal-ranking test and the like test both use it.
     */
    private static final String OWN_RANKING = "{\"code\": 200, \"result\": {"
            + "\"staffInfo\": {\"staffId\": 7, \"fullname\": \"Li Lei\", \"stepNumber\": 8000, \"ranking\": 1, \"likes\": 3, \"myLike\": 0},"
            + " \"rankingList\": [{\"staffId\": 7, \"fullname\": \"Li Lei\", \"stepNumber\": 8000, \"likes\": 3, \"myLike\": 0}]}}";

    @Test
    public void leavingBeforeThePersonalRankingArrivesClosesTheScreenWithoutACrash() {
        server().answer("GET", "/hulk/sport/api/app/step/ranking/staff/enterprise", OWN_RANKING);
        // Built but not yet created, so that setup can run inside the lock below.
        ActivityController<StepCountMainActivity> sport = sportPage();
        // The user goes back before the answers come: the server picks its answers under its own lock.
        synchronized (server()) {
            // Create, start and resume all run while the lock is held, so the page's requests are
            // made but none can be answered before leave destroys it.
            sport.setup();
            // 100 ms of main-looper time lets the page's startup work post its requests before the
            // back key is sent.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            leave(sport);
        }
        // Each leave test first waits until its own request is recorded, the point after which the
        // server is free to answer the destroyed page.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/ranking/staff/enterprise")));
        // The condition only turns true once two seconds of wall time have passed, giving any late
        // callback that long to fail.
        long answered = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > answered);

        // An empty key_exception_log means no exception was logged while the late answer was
        // handled.
        assertEquals("", SPDao.getInstance().getData("key_exception_log", "", String.class));
    }

    @Test
    public void leavingBeforeTheDepartmentRankingArrivesClosesTheScreenWithoutACrash() {
        server().answer("GET", "/hulk/sport/api/app/step/dept/servicelines",
                "{\"code\": 200, \"result\": [{\"serviceLineCode\": \"SL1\", \"serviceLineName\": \"住宅物业\"}]}");
        // In this case the department ranking is the answer that arrives after the page is gone.
        server().answer("GET", "/hulk/sport/api/app/step/ranking/serviceline/dept/v2",
                "{\"code\": 200, \"result\": {\"rankingList\": [{\"deptCode\": \"D1\", \"deptName\": \"工程部\"}]}}");
        ActivityController<StepCountMainActivity> sport = sportPage();
        // The same order as the personal-ranking case: start the page under the server's lock,
        // then leave.
        synchronized (server()) {
            sport.setup();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            leave(sport);
        }
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/ranking/serviceline/dept/v2")));
        long answered = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > answered);

        assertEquals("", SPDao.getInstance().getData("key_exception_log", "", String.class));
    }

    @Test
    public void leavingBeforeTheJoinStatusArrivesClosesTheScreenWithoutACrash() {
        // Only the join status is stubbed here, so it is the late answer this case checks.
        server().answer("GET", "/hulk/sport/api/app/step/staff/check/join-status", "{\"code\": 200, \"result\": true}");
        ActivityController<StepCountMainActivity> sport = sportPage();
        synchronized (server()) {
            sport.setup();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            leave(sport);
        }
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/staff/check/join-status")));
        long answered = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > answered);

        assertEquals("", SPDao.getInstance().getData("key_exception_log", "", String.class));
    }

    @Test
    public void leavingBeforeALikeOfTheUsersOwnRowIsAnsweredClosesTheScreenWithoutACrash() {
        server().answer("GET", "/hulk/sport/api/app/step/ranking/staff/enterprise", OWN_RANKING);
        server().answer("POST", "/hulk/sport/api/app/step/staff/like", "{\"code\": 200, \"result\": {}}");
        // Set up outside the lock, because the like needs the user's own row on screen before it
        // can be tapped.
        ActivityController<StepCountMainActivity> sport = sportPage().setup();
        ((TabLayout) sport.get().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        waitFor(() -> "3".contentEquals(((TextView) sport.get().findViewById(R.id.private_head_layout).findViewById(R.id.likeNum)).getText()));
        // The list is found inside the StepCountPrivateFragment instance, so the row comes from
        // the personal ranking.
        RecyclerView ranking = sport.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StepCountPrivateFragment).findFirst().get().getView().findViewById(R.id.recyclerView);
        // The like target is the person_like_layout of the only row in OWN_RANKING.
        View like = row(ranking, "Li Lei").findViewById(R.id.person_like_layout);
        synchronized (server()) {
            // The click sends the like while the lock holds back its answer, and the page is
            // closed before that answer can arrive.
            like.performClick();
            leave(sport);
        }
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/hulk/sport/api/app/step/staff/like")));
        long answered = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > answered);

        assertEquals("", SPDao.getInstance().getData("key_exception_log", "", String.class));
    }

    @Test
    public void theUsersOwnEntryOpensNothingWhileTheirRankingHasNotCome() {
        // No ranking answer is stubbed here, so the user's own ranking has not come by the time
        // the entry is tapped.
        server().answer("GET", "/hulk/sport/api/app/step/staff/check/join-status", "{\"code\": 200, \"result\": true}");
        Activity sport = open("/user/sport/list");
        ((TabLayout) sport.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        waitFor(() -> sport.findViewById(R.id.private_head_layout).isShown());

        // Tapping the user's own entry without ranking data must start no screen.
        sport.findViewById(R.id.person_detail).performClick();

        assertNull(next());
    }

    /** The sport page as its route starts it, not yet created. */
    private static ActivityController<StepCountMainActivity> sportPage() {
        // The route is navigated so that the intent it builds, extras included, is the one the
        // controller starts from. The idle lets the navigation's start be recorded.
        ARouter.getInstance().build("/user/sport/list").navigation();
        ShadowLooper.idleMainLooper();
        // The recorded start intent goes to buildActivity, which gives a controller that has not
        // yet been created.
        return Robolectric.buildActivity(StepCountMainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The back key, and the system closing the screen that it finished. */
    private static void leave(ActivityController<StepCountMainActivity> sport) {
        // A single down event of the back key finishes the page, as the next line asserts.
        sport.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(sport.get().isFinishing());
        // Pause, stop and destroy mirror the system's teardown of a finished activity, so late
        // callbacks meet a destroyed screen.
        sport.pause().stop().destroy();
    }
}
