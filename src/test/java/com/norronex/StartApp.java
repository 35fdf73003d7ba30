/*
 * Drives the app as a user would from launch and records each screen it reaches. run loads
 * optional server answers, grants permissions, launches the app, accepts the privacy prompt if it
 * shows, follows every activity started, and logs in when a user is given. show prints each
 * screen's text and last toast, then saves a PNG of the window with its showing dialogs drawn on
 * top, numbered by the shared counter shown.
 */
package com.norronex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.norronex.activity.mainPage.login.OauthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launchApp;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test; run it by name):
 * mvn -o -q test -Dtest=StartApp [-Danswers=src/test/resources/start-login.json -Duser=13800000001 -Dpassword=...]
 * starts the app from the manifest's launcher with stubs/server answering what the JSON file gives
 * (see server.ApiServer.answers), agrees to the privacy terms, logs in when a user is given, and
 * prints the text of each screen it shows, saving a picture of it as target/screens/NN-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Screens shown so far in this run; show bumps it before naming, so the files go 01-, 02-, and
     * so on.
     */
    private int shown;

    @Test
    public void run() throws IOException {
        String answers = System.getProperty("answers", "");
        if (!answers.isEmpty()) {
            server().answers(new String(Files.readAllBytes(Paths.get(answers)), "UTF-8"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Activity screen = show(launchApp());
        // click throws when the label is missing, so the agree button is tapped only when the
        // prompt shows it.
        if (text(screen).contains(RuntimeEnvironment.getApplication().getString(R.string.private_tips_agree))) {
            click(screen, RuntimeEnvironment.getApplication().getString(R.string.private_tips_agree));
        }
        screen = follow(screen);
        String user = System.getProperty("user", "");
        // Logs in only when the screens led to OauthActivity and a user is given; otherwise the
        // run ends here.
        if (screen instanceof OauthActivity && !user.isEmpty()) {
            ((EditText) screen.findViewById(R.id.et_username)).setText(user);
            ((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("password", ""));
            click(screen, RuntimeEnvironment.getApplication().getString(R.string.login_submit));
            Activity login = screen;
            try {
                // waitFor throws AssertionError after 30 seconds; it is caught so the screens are
                // still printed, and its message lists the server's requests and the last toast.
                waitFor(() -> login.isFinishing() || toast() != null);
            } catch (AssertionError noAnswer) {
                System.out.println(noAnswer.getMessage());
            }
            show(login);
            follow(login);
        }
    }

    /**
     * Shows each activity that the app starts from here on, the last one last.
     */
    private Activity follow(Activity screen) throws IOException {
        // Each next() launches only the last activity started since the previous call, and returns
        // null once none was, which ends the loop.
        for (Activity started; (started = next()) != null; ) {
            screen = show(started);
        }
        return screen;
    }

    private Activity show(Activity screen) throws IOException {
        shown++;
        // For example, the third screen, an OauthActivity, is named 03-OauthActivity.
        String name = String.format("%02d-%s", shown, screen.getClass().getSimpleName());
        System.out.println("== " + name + (toast() == null ? "" : " (toast: " + toast() + ")"));
        System.out.println(text(screen));
        View root = screen.getWindow().getDecorView();
        // The screen configuration makes the display 720 by 1280 pixels (360 by 640 dp at xhdpi's
        // factor of 2).
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && window.getWidth() > 0) {
                canvas.save();
                // Centres the dialog: a 720-pixel root and a 600-pixel dialog give a 60-pixel
                // offset; save and restore keep offsets from adding up over dialogs.
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }
}
