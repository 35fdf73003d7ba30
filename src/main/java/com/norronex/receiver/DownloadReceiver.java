/*
 * Reacts to DownloadManager broadcasts. When a download finishes, it looks up the file path and
 * either opens the package installer for files under norronex/apk/ or adds files under
 * norronex/downloadimage/ to the gallery. When the download notification is clicked, it removes
 * those downloads. The path comes from the local URI on Android 7.0 and later, and from the local
 * file name column before that. saveBitmap is static and takes any Context.
 */
package com.norronex.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.norronex.util.BuildProperties;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //下载完成的广播
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            DownloadManager.Query query = new DownloadManager.Query();
            // -1 is the fallback when the broadcast carries no id.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            query.setFilterById(downId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                String path = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果当前android版本大于等于7.0
                    if (uri != null) path = Uri.parse(uri).getPath();
                } else {
                    //android 7.0 将废弃COLUMN_LOCAL_FILENAME
                    path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }
                if (path != null) {
                    LogUtil.d(TAG, "编号：" + downId + "的path:" + path);
                    // Routing is by a substring of the path, so these folder names must match
                    // where the downloads were saved.
                    if (path.contains("norronex/apk/")) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(context, "com.aldemex.wyguide.fileprovider", new File(path));
                            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授权读取权限
                        } else install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                        // Needed because the context comes from a receiver, not an Activity.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);

                    } else if (path.contains("norronex/downloadimage/")) {
                        saveBitmap(context, path);
                    }
                }
            }

        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // Cancels and deletes every download whose id is in the clicked notification.
            long[] extraId = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            // 取消下载
            downloadManager.remove(extraId);
            ToastUtil.toast(context, "已经取消下载");
        }

    }


    public static void saveBitmap(Context activity, String path) {
        File imgFile = new File(path);
        LogUtil.e("wft", "  saveBitmap :" + path);
        // On systems reported as sys_emui, the image is inserted into MediaStore with its path as
        // the title. Elsewhere, a media scan broadcast is sent for the file. A missing file is
        // only logged.
        if ("sys_emui".equals(BuildProperties.getSystem())) {
            try {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), imgFile.getAbsolutePath(), path, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            //插入到系统图库
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

}
