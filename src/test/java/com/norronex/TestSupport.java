package com.norronex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.newregister.MeResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share. Every test runs on TestApp (robolectric.properties): the app set up as
 * after a passed signing check, its API hosts pointed at server(), which starts once per JVM and
 * forgets its answers and requests before each test.
 * <ul>
 * <li>server().answer("POST", "/api/...", json) gives the app an answer; server().requests() is
 * what it sent.</li>
 * <li>logIn(user, staffMeJson) keeps a login as the login screen does.</li>
 * <li>launchApp() starts the manifest's launcher; launch(intent) starts an activity;
 * open("/common/...") goes through ARouter; next() starts what the app started last;
 * openMainPage(tab) opens the main page on a tab.</li>
 * <li>waitFor(...) runs the main looper until the app has done something (an answer came);
 * text(activity) is what the screen shows, toast() what the last toast said; click(activity,
 * "label") taps it; row(list, "text") is the row of a list that shows the text.</li>
 * </ul>
 */
public final class TestSupport {

    public static final String TOKEN = "test-token";

    private static ApiServer server;

    private TestSupport() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * What the login screen keeps after a login: the account, the token, the staff data and the
     * account's database.
     */
    public static MeResult logIn(String username, String staffMeJson) {
        SharedPreferenceDao dao = SharedPreferenceDao.getInstance();
        dao.putSafe("username", username);
        HttpCall.setToken("Bearer " + TOKEN);
        dao.putSafe("token", TOKEN);
        MeResult staffMe = new Gson().fromJson(staffMeJson, MeResult.class);
        dao.putStaffMe(staffMe);
        dao.put("KEY_STAFF_ME_ID", staffMe.getId());
        AppInstance.getInstance().setDaoSession(username);
        // What the last login's logout did (MineFragment): the Workbench's module cache, an object
        // that outlives each test, forgets that login's apps.
        ModuleRepository.INSTANCE.clear();
        return staffMe;
    }

    public static Activity launchApp() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch(launcher);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The activity of the app that was started last, started; null when none was. Intents that name
     * no activity (such as the system's permission request) are passed over.
     */
    public static Activity next() {
        ShadowLooper.idleMainLooper();
        Intent started = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started = i.getComponent() == null ? started : i;
        }
        return started == null ? null : launch(started);
    }

    /**
     * The main page of a kept login, on the bottom tab given (R.id.navigation_home: the Workbench),
     * tapped as the user does.
     */
    public static Activity openMainPage(int tab) {
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        main.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static Activity open(String path) {
        ARouter.getInstance().build(path).navigation();
        return next();
    }

    /**
     * As open(path), with the one string extra that the route's caller hands on.
     */
    public static Activity open(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
        return next();
    }

    /**
     * Runs the main looper until done, for up to 30 seconds (a loaded machine is slow).
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the server had " + server().requests() + ", the last toast: " + toast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The text that the activity's window and its dialogs show, a line a view.
     */
    public static String text(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (View root : windowsOf(activity)) {
            collect(root, text, true);
        }
        return text.toString();
    }

    /**
     * The text of the last toast, also of one that shows its own view.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        collect(toast.getView(), text, false);
        return text.toString().trim();
    }

    /**
     * Clicks the view that shows text, or the clickable view around it, in the activity's window or
     * one of its dialogs.
     */
    public static void click(Activity activity, String text) {
        for (View root : windowsOf(activity)) {
            View view = find(root, text);
            // As a tap: the text, or the nearest view around it that takes clicks; a list's row is
            // clicked as its list's item.
            while (view != null && !view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    ShadowLooper.idleMainLooper();
                    return;
                }
                view = (View) view.getParent();
            }
            if (view != null) {
                // As a tap does: a text without a listener of its own (a list row's) taps what holds it.
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in\n" + text(activity));
    }

    /**
     * The row of a list that shows the text, laid out as the screen would.
     */
    public static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The web view in the view tree, or null.
     */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a bottom sheet shows, on any screen. */
    public static boolean aSheetShows() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BottomSheetDialog && d.isShowing());
    }

    /**
     * The activity's window, then those of its dialogs that show.
     */
    private static List<View> windowsOf(Activity activity) {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        return windows;
    }

    private static Context activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * shownOnly: only views that are shown and not wholly off the window (as the pages of a
     * ViewPager next to the current one are).
     */
    private static void collect(View view, StringBuilder text, boolean shownOnly) {
        if (shownOnly ? !view.isShown() || !view.getGlobalVisibleRect(new Rect()) : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, shownOnly);
            }
        }
    }
}
