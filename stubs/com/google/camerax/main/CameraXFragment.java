// Stand-in for the CameraX wrapper's CameraXFragment: there is no camera here; the preview is a grey area and a photo taken is the picture of -Dstubs.camera=<image file> (grey when unset), written as a JPEG to the configured folder.
package com.google.camerax.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraXFragment extends Fragment {
    public interface OnPermissionRequestListener {
        void onBeforePermissionRequest(String[] permissions, int requestCode);

        void onAfterPermissionDeny(String[] permissions, int requestCode);
    }

    private static final int PERMISSION_REQUEST_CODE = 0x11;
    private static final int LENS_FACING_FRONT = 0;
    private static final int LENS_FACING_BACK = 1;

    private CameraConfig config = new CameraConfig.Builder().build();
    private final List<String> requestPermissions = new ArrayList<>();
    private CaptureResultListener captureResultListener;
    private int flashMode;
    private int lensFacing = LENS_FACING_BACK;

    public static CameraXFragment newInstance(CameraConfig config) {
        CameraXFragment fragment = new CameraXFragment();
        fragment.config = config;
        fragment.flashMode = config.flashMode;
        fragment.lensFacing = config.lensFacing;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.DKGRAY);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<String> missing = new ArrayList<>();
        for (String permission : requestPermissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (getActivity() instanceof OnPermissionRequestListener) {
            ((OnPermissionRequestListener) getActivity()).onBeforePermissionRequest(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public void addRequestPermission(List<String> permissions) {
        requestPermissions.addAll(permissions);
    }

    public void onRequestPermission(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (!denied.isEmpty() && getActivity() instanceof OnPermissionRequestListener) {
            ((OnPermissionRequestListener) getActivity()).onAfterPermissionDeny(denied.toArray(new String[0]), requestCode);
        }
    }

    public void setCaptureResultListener(CaptureResultListener listener) {
        captureResultListener = listener;
    }

    /**
     * The flash mode is stored but never affects the photo; the real fragment passes it to the
     * capture.
     */
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getLensFacing() {
        return lensFacing;
    }

    public boolean canSwitchCamera() {
        // Always true here; the real fragment answers from the cameras the device has.
        return true;
    }

    public void switchCamera() {
        // Only the field flips and no camera is rebound; the real fragment restarts the preview on
        // the other lens.
        lensFacing = lensFacing == LENS_FACING_BACK ? LENS_FACING_FRONT : LENS_FACING_BACK;
    }

    /** Writes the photo and reports its path, or an empty path when it cannot be written. */
    public void takePhoto() {
        String path = "";
        Context context = getContext();
        File dir = config.cacheMediasDir != null ? new File(config.cacheMediasDir)
                : context != null ? context.getCacheDir() : null;
        if (dir != null) {
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            String picture = System.getProperty("stubs.camera");
            Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.GRAY);
            }
            // The file is written and the listener is called synchronously on the calling thread;
            // a real CameraX capture finishes later in a callback.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                path = "";
            }
        }
        if (captureResultListener != null) {
            captureResultListener.onPhotoTaken(path);
        }
    }
}
