/*
 * Checks face enrolment. With the agreement ticked, the capture button asks the system camera for
 * a photo. The test writes that photo where the screen asked, and the server's check on it either
 * closes the screen with OK or shows the reason it gives. Without the agreement, a toast appears
 * and no camera is asked for. The setup grants camera and storage permissions, logs in and loads
 * the upload token before launching.
 */
package com.norronex.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.aldemex.wyguide.R;
import com.norronex.AppInstance;
import com.norronex.cache.CacheConfig;
import com.norronex.upload.cos.CosUploader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyActivityTest {

    private FaceVerifyActivity face;

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The main page's start: the upload store's token.
        String token = "{\"code\": 0, \"result\": {\"bucket\": \"staff-1\", \"domain\": \"http://cdn.test/\", \"upload_token\": "
                + "{\"credentials\": {\"accessKeyId\": \"k\", \"accessKeySecret\": \"s\", \"securityToken\": \"t\", "
                + "\"expiration\": \"2099-01-01T00:00:00Z\", \"startTime\": 1765700000, \"expiredTime\": 4070908800}}}}";
        // answer returns the server, so the same token answer is registered twice in one
        // statement.
        server().answer("POST", "/galaxy/api/app/cdn/tokens/tx", token).answer("POST", "/galaxy/api/app/cdn/tokens/tx", token);
        // The upload token is requested before the screen opens, so an upload can use it.
        CosUploader.initALiToken(AppInstance.getInstance());
        face = launch(new Intent(RuntimeEnvironment.getApplication(), FaceVerifyActivity.class));
    }

    /**
     * The system camera's part: it writes the photo where the screen asked and answers OK.
     */
    private void takePhoto() throws Exception {
        // The capture is started for a result, and its intent carries the output uri the screen
        // chose.
        Intent capture = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 480 by 640 bitmap filled with one colour serves as the photo.
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFE0C0A0);
        // The file that the provider's uri names: the app's image folder on the shared storage.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the uri's last segment, the file name, is kept and joined to CACHE_IMAGE.
        File file = new File(CacheConfig.CACHE_IMAGE, uri.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 90 and closed before the result is delivered.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // OK is returned with no data intent, since the screen reads the photo from the file named
        // in EXTRA_OUTPUT.
        shadowOf(face).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void anAgreedFaceIsUploadedCheckedAndTheScreenCloses() throws Exception {
        server().answer("POST", "/galaxy/api/app/face/check/attributes", "{\"code\": 0, \"result\": {\"pass\": true}}");
        face.findViewById(R.id.check_box).performClick();

        click(face, "开始录入");
        takePhoto();
        waitFor(face::isFinishing);

        ApiServer.Request check = server().requests().stream().filter(r -> r.path.endsWith("/face/check/attributes")).findFirst().get();
        // The url sent begins with file:, so the check receives the local photo's address.
        assertTrue(check.body, check.body.contains("\"imageUrl\":\"file:"));
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        assertEquals("录入成功", toast());
    }

    @Test
    public void withoutTheAgreementNothingStartsAndARejectedFaceSaysWhy() throws Exception {
        click(face, "开始录入");
        assertEquals("请阅读并同意助英台人脸隐私协议", toast());
        // Without the agreement, no capture intent was started.
        assertNull(shadowOf(face).getNextStartedActivityForResult());

        server().answer("POST", "/galaxy/api/app/face/check/attributes", "{\"code\": 0, \"result\": {\"pass\": false, \"msg\": \"未检测到人脸\"}}");
        face.findViewById(R.id.check_box).performClick();
        click(face, "开始录入");
        takePhoto();
        // The rejection's msg is shown in errorTv.
        waitFor(() -> "未检测到人脸".contentEquals(((android.widget.TextView) face.findViewById(R.id.errorTv)).getText()));

        // A rejected face leaves the screen open so the photo can be taken again.
        assertTrue(!face.isFinishing());
        click(face, "重新拍摄");
    }
}
