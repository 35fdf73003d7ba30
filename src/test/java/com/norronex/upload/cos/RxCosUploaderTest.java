/*
 * Checks a photo upload end to end. The server's token path gives a bucket, a domain and temporary
 * credentials, which CosUploader.initALiToken stores in CosMMKV. RxCosUploader.init then sets up
 * the uploader, and getImageObservable uploads a list of paths and emits the list of resulting
 * addresses. Here the addresses are file URIs, so the test reads the stored file back and compares
 * its bytes with the photo's.
 */
package com.norronex.upload.cos;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RxCosUploaderTest {

    @Test
    public void aPhotoIsUploadedWithTheTokenTheServerGaveAndItsAddressComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The credentials expire far in the future, so the session stays valid for the whole run.
        server().answer("POST", "/galaxy/api/app/cdn/tokens/tx", "{\"code\": 0, \"result\": {\"bucket\": \"staff-photos\","
                + " \"domain\": \"https://photos.example/\", \"upload_token\": {\"credentials\": {\"accessKeyId\": \"id-1\","
                + " \"accessKeySecret\": \"secret-1\", \"securityToken\": \"st-1\", \"expiration\": \"2100-01-01T00:00:00Z\", \"startTime\": 1, \"expiredTime\": 4102444800}}}}");
        File photo = new File(app.getCacheDir(), "leak.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        // As the main page does when it is idle, then a screen that sends photos.
        CosUploader.initALiToken(app);
        // The credentials must be stored before init, so this waits for the bucket to show in
        // CosMMKV.
        waitFor(() -> "staff-photos".equals(CosMMKV.INSTANCE.getSessionCredential().getBucket()));
        RxCosUploader.init(app);
        List<List<String>> urls = Collections.synchronizedList(new ArrayList<>());
        // Takes a mutable ArrayList of paths, and each emission is a whole list of addresses,
        // added to a synchronized list because the observable may emit on another thread.
        RxCosUploader.getImageObservable(new ArrayList<>(Collections.singletonList(photo.getPath()))).subscribe(urls::add);
        waitFor(() -> !urls.isEmpty());

        // One path in gives one address out.
        assertEquals(1, urls.get(0).size());
        // The address must be a file URI, or new File would reject it.
        File stored = new File(URI.create(urls.get(0).get(0)));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(stored.toPath()));
    }
}
