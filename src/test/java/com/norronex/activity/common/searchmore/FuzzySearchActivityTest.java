/*
 * Robolectric test that opens the search screen, runs by hand the sync service that screen starts,
 * then types digits on the phone page's own keyboard through real touch events. touch() sends a
 * down and an up at one point, tap() finds a key's centre and touches it, and textOf() flattens a
 * view tree into one line per non-empty text. Only the resident whose house lies in the saved
 * project P1 is expected in the rows.
 */
package com.norronex.activity.common.searchmore;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;

import com.norronex.AppInstance;
import com.norronex.dao.SPDao;
import com.norronex.service.SyncHouseCustomService;


import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * House and resident search (/common/search_more/search): it syncs the houses and residents of the
 * staff member's projects for offline use, then finds a resident by the first digits of a phone
 * number in the selected project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class FuzzySearchActivityTest {

    @Test
    public void aResidentIsFoundByTheFirstDigitsOfTheirPhone() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The selected project is saved under the staff member's mobile followed by PROJECT_CODE,
        // here P1.
        SPDao.getInstance().saveData("13800000001PROJECT_CODE", "P1");
        server().answer("GET", "/api/norronex/staffs/me/projects", "{\"code\": 0, \"result\": [{\"code\": \"G1\", \"name\": \"一区\","
                + " \"projects\": [{\"project_name\": \"一期\", \"project_code\": \"P1\"}]}]}");
        // Houses h1 and h2 belong to P1 and P2, and both residents' phones begin with 1390000, so
        // only the project decides which one shows.
        server().answer("GET", "/api/norronex/offline/data/houses", "{\"code\": 0, \"result\": ["
                + "{\"house_code\": \"h1\", \"full_name\": \"一期1栋101\", \"project_code\": \"P1\"},"
                + "{\"house_code\": \"h2\", \"full_name\": \"二期2栋202\", \"project_code\": \"P2\"}]}");
        server().answer("GET", "/api/norronex/offline/data/customers", "{\"code\": 0, \"result\": ["
                + "{\"mobile\": \"13900001111\", \"house_code\": \"h1\", \"full_name\": \"王五\"},"
                + "{\"mobile\": \"13900002222\", \"house_code\": \"h2\", \"full_name\": \"赵六\"}]}");

        Activity search = open("/common/search_more/search");
        // The screen starts SyncHouseCustomService but Robolectric does not run started services.
        // The test builds the service from the recorded intent and handles the intent itself.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncHouseCustomService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(SyncHouseCustomService.class, sync).create().handleIntent();
        // The sync is done once the custom result table holds both residents.
        waitFor(() -> AppInstance.getInstance().getDaoSession().getCustomResultDao().count() >= 2);
        click(search, "手机号");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The phone tab's page: a touch on its field brings up the app's own keyboard.
        View page = ((FragmentActivity) search).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchPhoneFragment).findFirst().get().getView();
        // The field room01 is touched near its top-left corner, at (10, 10) in its own
        // coordinates.
        touch(page.findViewById(R.id.room01), 10, 10);
        KeyboardView keyboard = page.findViewById(R.id.keyboard_view);
        for (char digit : "1390000".toCharArray()) {
            tap(keyboard, digit);
        }

        // (The pager stays on its first page under Robolectric: the phone page's rows are read.)
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        // The row reads the name with (其他) after it, then the phone masked to its first three and
        // last four digits, then the house's full name, each line ended by textOf's newline.
        assertEquals("王五(其他)\n139 **** 1111\n一期1栋101\n", textOf(rows));
    }

    /**
     * A tap on the key of the app's own keyboard that types c.
     */
    private static void tap(KeyboardView keyboard, char c) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            // A key matches when its first code equals the character's value, so '1' matches code
            // 49.
            if (key.codes[0] == c) {
                // The key is touched at its centre: a key at x 0 that is 120 wide is touched at x
                // 60.
                touch(keyboard, key.x + key.width / 2f, key.y + key.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + c);
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            // An empty TextView adds nothing, so blank labels leave no empty lines.
            return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds nothing; groups add their
        // children depth first, in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so the view sees a tap; idling the
        // looper then runs what the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
