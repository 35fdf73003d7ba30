/*
 * Checks that launching the main page starts SyncBaseImgService, which asks the server for the
 * staff's face image address, downloads that file and stores it as facelib.jpg in the cache
 * directory. The address given points back at the scripted server, so the download is answered by
 * the second queued answer. The test finds the started intent and runs the service with it by
 * hand.
 */
package com.norronex.service;

import android.app.Application;
import android.content.Intent;

import com.norronex.activity.mainPage.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncBaseImgServiceTest {

    @Test
    public void theMainPageKeepsTheStaffsBaseImageForFaceCheckIns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The result is a full url on the scripted server, so the image path below serves the
        // file.
        server().answer("GET", "/galaxy/api/app/face/image", "{\"code\": 200, \"result\": \"" + server().url() + "files/face-7.jpg\"}");
        server().answer("GET", "/files/face-7.jpg", "face of staff 7");

        launch(new Intent(app, MainPageActivity.class));
        Intent started;
        // Pops each service the main page started, skipping the others, until the one for
        // SyncBaseImgService comes up.
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !SyncBaseImgService.class.getName().equals(started.getComponent().getClassName())) {
        }
        // As the system runs it.
        Robolectric.buildIntentService(SyncBaseImgService.class, started).create().get().onHandleIntent(started);

        // The fixed name in the cache directory that the service writes to.
        File face = new File(app.getCacheDir(), "facelib.jpg");
        waitFor(face::exists);
        // The file must hold exactly the bytes served for the image path.
        assertEquals("face of staff 7", new String(Files.readAllBytes(face.toPath()), "UTF-8"));
    }
}
