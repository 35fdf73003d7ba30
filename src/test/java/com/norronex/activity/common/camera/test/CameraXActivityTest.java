package com.norronex.activity.common.camera.test;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldemex.wyguide.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraXActivityTest {

    @Before
    public void logInHere() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("stubs.location", "22.5431,114.0579,中国广东省深圳市福田区福华路1号,广东省");
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @After
    public void noLocation() {
        System.clearProperty("stubs.location");
    }

    @Test
    public void aPhotoTakenForACallerComesBackWatermarked() {
        ARouter.getInstance().build("/common/camera_new").withBoolean(CameraXActivity.KEY_BACK, true).navigation();
        Activity camera = next();
        // The watermark: who, and where without the country and province.
        waitFor(() -> text(camera).contains("深圳市福田区福华路1号"));
        assertTrue(text(camera), text(camera).contains("Li Lei"));

        camera.findViewById(R.id.take_photo_iv).performClick();
        waitFor(camera::isFinishing);

        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Bitmap photo = BitmapFactory.decodeFile(result.getStringExtra("PHOTO_PATH_KEY"));
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
    }
}
