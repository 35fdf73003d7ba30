/*
 * Opens a camera fragment under a hint chosen by the "scannerType" extra. It returns the first
 * photo saved with a non-empty path as the file Uri of a RESULT_OK intent, then closes. The back
 * button finishes without setting a result. Photos are written under the app's cache directory.
 */
package com.norronex.activity.qr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.camerax.main.CameraConfig;
import com.google.camerax.main.CameraXFragment;
import com.google.camerax.main.CaptureResultListener;
import com.aldemex.wyguide.R;

import java.io.File;

/**
 * Camera for a document photo: the hint names the side of the document asked for ("scannerType",
 * PhotoSelectUtil.ScannerType); the photo's file Uri goes back as the result's data.
 */
public class TakePhotoActivity extends AppCompatActivity {

    /**
     * Indexed by scannerType. Any value outside 0 to 2 falls back to index 1, the
     * take_photo_id_front hint.
     */
    private static final int[] HINTS = {R.string.take_photo_drive_license, R.string.take_photo_id_front, R.string.take_photo_id_back};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        int scannerType = getIntent().getIntExtra("scannerType", PhotoSelectUtil.ScannerType.PHOTO_PICK_ID_Z);
        ((TextView) findViewById(R.id.tv_hint)).setText(HINTS[scannerType >= 0 && scannerType < HINTS.length ? scannerType : 1]);
        // The cache path is passed with a trailing separator, so it names a directory for the
        // captured files.
        CameraXFragment cameraXFragment = CameraXFragment.newInstance(new CameraConfig.Builder()
                .cacheMediasDir(getCacheDir().getAbsolutePath() + File.separator)
                .build());
        cameraXFragment.setCaptureResultListener(new CaptureResultListener() {
            @Override
            public void onPhotoTaken(String filePath) {
                // A null or empty path returns without finishing, so the camera stays open for
                // another try.
                if (filePath == null || filePath.isEmpty()) {
                    return;
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(filePath))));
                finish();
            }

            @Override
            public void onVideoRecorded(String filePath) {
            }
        });
        // replace puts the fragment in camera_container. commit runs the change asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.camera_container, cameraXFragment).commit();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // takePhoto delivers its file through onPhotoTaken above, not through a return value.
        findViewById(R.id.btn_take_photo).setOnClickListener(v -> cameraXFragment.takePhoto());
    }
}
