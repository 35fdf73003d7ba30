// Stand-in for AnyLife DownloadInstaller: downloads the APK into the app's cache dir, reporting progress, then asks the system to install it.
package com.zenglb.downloadinstaller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadInstaller {
    private final Context context;
    private final String downloadUrl;
    private final DownloadProgressCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadInstaller(Context context, String downloadUrl) {
        this(context, downloadUrl, false, null);
    }

    public DownloadInstaller(Context context, String downloadUrl, boolean isForceUpdate, DownloadProgressCallBack callBack) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.downloadUrl = downloadUrl;
        this.callBack = callBack;
    }

    public void start() {
        new Thread(this::download, "DownloadInstaller").start();
    }

    private void download() {
        File apk = new File(context.getCacheDir(), "update.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress && callBack != null) {
                        lastProgress = progress;
                        handler.post(() -> callBack.downloadProgress(progress));
                    }
                }
            } finally {
                connection.disconnect();
            }
            handler.post(() -> install(apk));
        } catch (Exception e) {
            if (callBack != null) {
                handler.post(() -> callBack.downloadException(e));
            }
        }
    }

    private void install(File apk) {
        if (callBack != null) {
            callBack.onInstallStart();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
