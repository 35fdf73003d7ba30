/*
 * Downloads an update APK from a URL to a fixed file on external storage, with a progress dialog
 * and a custom notification, then starts installation. download sets the path and the global
 * updating flag, and shows the dialog. Showing the dialog starts a background thread that streams
 * the file in 1 KB chunks. The thread writes the shared progress fields and posts codes to
 * mHandler, which updates the bar, shows an error, or starts install one second after completion.
 * The dialog's cancel button sets isCancelDownLoad, which the loop checks after each chunk.
 * AppConstant.isUpdating is cleared in the thread's finally block.
 */
package com.norronex.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.norronex.commonview.numberprogressbar.NumberProgressBar;
import com.norronex.constant.AppConstant;
import com.aldemex.wyguide.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateManager {

    /**
     * Message codes the download thread posts to mHandler. DOWN_UPDATE refreshes the bar,
     * DOWN_OVER starts installation, and DOWN_ERROR shows the storage-permission text.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_STOP = 3;
    private static final int DOWN_ERROR = 4;

    /**
     * Request code used when opening the unknown-sources settings screen, so the activity's
     * onActivityResult can tell that return apart.
     */
    public static final int REQUEST_FOR_INSTALL_APP = 10086;

    private Context mContext;
    private String downloadApkLink;// 下载链接
    private String TAG = UpdateManager.class.getSimpleName(); // log Tag
    private Thread downLoadThread; // 下载线程
    private NumberProgressBar progressBar;
    private String storageApkPath;
    private AlertDialog downloadDialog; // 下载对话框
    /**
     * Percent written by the download thread and read on the handler's thread for the bar and
     * notifications.
     */
    private int progress;// 当前进度
    /**
     * Set by the dialog's cancel button and checked by the download loop before and after each
     * chunk is written.
     */
    private boolean isCancelDownLoad = false;// 是否取消下载
    private TextView updateMesstxt;
    private Notification updateNotification;
    private RemoteViews contentView;
    private PendingIntent updatePendingIntent;
    private NotificationManager updateNotificationManager;
    /**
     * Last percent sent to the notification, so the notification changes only when the
     * whole-number percent rises.
     */
    private int oldProgress;//通知栏更新的旧进度
    /**
     * Each updateNotify call receives this value and then overwrites it with the current HH:mm, so
     * the time displayed is the one stored by the call before.
     */
    private String notifyTime;//通知栏更新的系统时间

    // 外部接口让主Activity调用
    public UpdateManager(Context context) {
        // installProcess and the forced-cancel button cast this context to Activity.
        this.mContext = context;
        updateNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // 下载并安装新版本
    public void download(String apkUrl, String UpdateMess, boolean isForceUpdate) {
        storageApkPath = Environment.getExternalStorageDirectory().getPath() + "/NorroNex.apk";
        downloadApkLink = apkUrl;
        // Cleared in the download thread's finally block, on success, cancel or error alike.
        AppConstant.isUpdating = true;
        showDownloadDialog(UpdateMess, isForceUpdate);
    }
    /**
     * 下载apk
     */
    private void downloadApk() {
        // Each call starts a new thread that reads downloadApkLink and storageApkPath.
        downLoadThread = new Thread(mDownApkRunnable);
        downLoadThread.start();
    }

    private void installProcess() {
        // From Android 8 the app must be allowed to install unknown apps before the installer can
        // be launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk();//安装应用
            } else {
                //请求安装未知应用来源的权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                mContext.startActivity(intent);
                ((Activity)mContext).startActivityForResult(intent, REQUEST_FOR_INSTALL_APP);
                // Installation is not retried here. The settings screen is left to the user, and
                // REQUEST_FOR_INSTALL_APP identifies the result.
                return;
            }
        } else {
            installApk();
        }
    }

    /**
     * 安装apk
     */
    private void installApk() {
        File apkFile = new File(storageApkPath);
        // If the file is missing, nothing happens.
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(mContext, "com.aldemex.wyguide.fileprovider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                        "application/vnd.android.package-archive");
            }
            // NEW_TASK lets startActivity work even from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
    /**
     * 下载文件线程
     */
    private Runnable mDownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(downloadApkLink);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                //获取文件大小
                int length = conn.getContentLength();
                // 获取输入流
                InputStream is = conn.getInputStream();
                File file = new File(Environment.getExternalStorageDirectory().getPath());

                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdir();
                }
                storageApkPath = Environment.getExternalStorageDirectory().getPath() + "/NorroNex.apk";
                File ApkFile = new File(storageApkPath);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                do {
                    // read returns -1 at end of stream. The loop breaks before writing, so only
                    // real bytes reach the file.
                    int byteCount = is.read(buf);
                    // 下载完成或已取消
                    if (byteCount <= 0 || isCancelDownLoad) {
                        break;
                    }
                    count += byteCount;
                    // 更新进度
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度条
                    if(progress > oldProgress) {
                        updateNotify(progress, notifyTime, mContext.getResources().getString(R.string.is_loading));
                        oldProgress = progress;
                    }
                    // Sent for every chunk, even when the percent has not changed.
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // 写入文件
                    fos.write(buf, 0, byteCount);
                    // 点击取消停止下载
                    if (isCancelDownLoad) {
                        AppConstant.isUpdating = false;
                        break;
                    }
                } while (!isCancelDownLoad);
                if (isCancelDownLoad) {
                    // A progress of -1 makes updateNotify cancel the notification right after
                    // posting it.
                    updateNotify(-1, notifyTime, mContext.getResources().getString(R.string.download_cancel));
                    Log.e(TAG, "取消下载");
                } else {
                    // Installation starts one second later on the handler's thread.
                    mHandler.sendEmptyMessageDelayed(DOWN_OVER, 1000);
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    // When the byte count matched the length, progress is 100 here, so this call
                    // attaches the installer PendingIntent built when the loop reached 100.
                    updateNotify(progress, notifyTime, mContext.getResources().getString(R.string.download_success));
                }

                // 刷新缓冲区
                fos.flush();
                // 关闭流
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A storage permission failure is told apart only by the exception text. It also
                // posts DOWN_ERROR to show the same message in the dialog.
                if (e.toString().contains("Permission denied")) {
                    updateNotify(progress, notifyTime, "升级异常，请在系统设置中允许助英台的存储权限，以便存储升级App");
                    mHandler.sendEmptyMessage(DOWN_ERROR);
                } else {
                    updateNotify(progress, notifyTime, mContext.getResources().getString(R.string.download_failure));
                }
                Log.e(TAG, "更新异常:" + e.toString());
            } finally {
                AppConstant.isUpdating = false;
            }
        }
    };
    /**
     * Created without an explicit Looper, so it binds to the thread that constructs UpdateManager.
     * Its view updates need that to be the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWN_UPDATE:
                    progressBar.setProgress(progress);
                    break;
                // 下载完成
                case DOWN_OVER:
                    // Install runs on the main thread after a completed, uncancelled download.
                    installProcess();
                    break;
                case DOWN_ERROR:
                    updateMesstxt.setVisibility(View.VISIBLE);
                    updateMesstxt.setText("升级异常，请在系统设置中允许助英台的存储权限，以便存储升级App");
                    break;
            }
        }
    };
    /**
     * 显示下载对话框
     */
    private void showDownloadDialog(String UpdateMess, final boolean isForceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View v = LayoutInflater.from(mContext).inflate(R.layout.update_layout,
                null);
        // progressBar and updateMesstxt are assigned here, before the thread starts, so handler
        // messages find them set.
        progressBar = (NumberProgressBar) v
                .findViewById(R.id.tips_progress);
        updateMesstxt = (TextView) v
                .findViewById(R.id.update_mess_txt);
        updateMesstxt.setText(UpdateMess);
        // A forced update shows the message text. An optional update hides it.
        if (isForceUpdate) {

            updateMesstxt.setVisibility(View.VISIBLE);
            builder.setTitle("强制升级");
        } else {
            updateMesstxt.setVisibility(View.GONE);
            builder.setTitle("正在升级");
        }

        builder.setView(v);
        builder.setNegativeButton(R.string.download_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // In a forced update, cancelling also closes the activity.
                        if (isForceUpdate) {
                            isCancelDownLoad = true;
                            ((Activity) mContext).finish();
                        } else {
                            isCancelDownLoad = true;
                        }
                    }
                });
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by back or an outside touch, so only the cancel button or
        // a completed download closes it.
        downloadDialog.setCancelable(false);
        downloadDialog.show();

        // 下载文件
        downloadApk();

        // Uses the current progress, 0 on a fresh instance.
        updateNotify(progress, notifyTime, "开始下载");
    }

    /**
     * 顶部提示栏
     */
    private void updateNotify(int progress, String time, String status) {
        // One Notification object is reused, but its RemoteViews are rebuilt on every call.
        if(updateNotification == null) {
            updateNotification = new Notification();
        }
        updateNotification.icon = R.drawable.ic_launcher;

        updateNotification.tickerText = mContext.getResources().getString(R.string.download_tart);
        contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_update);
        // This takes the PendingIntent built by an earlier call, so the one made at 100 below is
        // attached only by the next call.
        updateNotification.contentIntent = updatePendingIntent;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式
        notifyTime = df.format(new Date());
        contentView.setImageViewResource(R.id.iv_logo, R.drawable.ic_launcher);
        contentView.setTextViewText(io.rong.imkit.R.id.tv_title, "助英台");
        contentView.setTextViewText(R.id.tv_time, time);
        contentView.setTextViewText(R.id.tv_status, status);
        updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // At 100 percent, builds an intent that opens the installer for the downloaded file. It
        // uses the same content-URI or file-URI choice as installApk.
        if (progress == 100) {
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent("android.intent.action.VIEW");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationInfo().packageName + ".fileprovider", new File(storageApkPath));
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + storageApkPath.toString()),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            updatePendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        }
        contentView.setTextViewText(R.id.tv_progress, progress + "%");
        contentView.setProgressBar(R.id.bar_progress, 100, progress, false);
        updateNotification.contentView = contentView;
        // The fixed id 0 makes each call replace the same notification.
        updateNotificationManager.notify(0, updateNotification);

        // Used by the cancel path to remove the notification.
        if (progress == -1) {
            updateNotificationManager.cancel(0);
        }
    }
}
