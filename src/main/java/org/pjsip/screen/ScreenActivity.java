/*
 * A short-lived activity that obtains screen-capture permission after making sure the app may draw
 * overlays. If overlay permission is missing, it asks the user for it. Then, after a half-second
 * delay, it launches the system capture prompt, turns a granted result into a MediaProjection for
 * the callback registered in ScreenManager, and finishes. On destroy it releases ScreenManager so
 * another request can start.
 */
package org.pjsip.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

public class ScreenActivity extends Activity {

    private final Handler mHandler;

    private MediaProjectionManager projectionManager;

    {
        // 在主线程上执行
        mHandler = new Handler(Looper.getMainLooper());
    }

    private boolean isProjectionRequested = false;

    private final Runnable permissionRunnable = new Runnable() {
        @Override
        public void run() {
            final Intent intent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, 6);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // Without overlay permission nothing is requested here. The onResume that follows
                // sends the user to settings, and the request is made on a later resume once
                // permission is granted.
                return;
            }
        }
        requestRecordPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestFloatPermission();
    }

    private void requestFloatPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "请授予悬浮窗权限", Toast.LENGTH_SHORT).show();
                final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                this.startActivity(intent);
                return;
            }
        }
        // The flag stops a second prompt. When onCreate has already requested, the onResume right
        // after it skips this, and returning from the capture prompt does not start another.
        if (!isProjectionRequested) {
            requestRecordPermission();
        }
    }

    private void requestRecordPermission() {
        isProjectionRequested = true;
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The prompt is posted 500 ms later on the main looper. onDestroy removes the runnable so
        // it cannot fire after finish.
        mHandler.postDelayed(permissionRunnable, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. A cancelled or failed result just finishes without
        // calling the callback.
        if (resultCode == Activity.RESULT_OK) {
            final MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
            PjScreen.IRecordPermissionCallback callback = ScreenManager.getInstance().getRecordPermissionCallback();
            if (callback != null) callback.onRecordPermissionGranted(projection);
        }
        // Finishing on any result leads to onDestroy, which frees ScreenManager for the next
        // request.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(permissionRunnable);
        ScreenManager.getInstance().setRecordPermissionCallback(null);
        ScreenManager.getInstance().setRequesting(false);
    }

}
