/*
 * Shows the version check as a modal AlertDialog that neither Back nor a tap outside can close.
 * The positive button starts DownloadInstaller. On an optional update, the download runs in the
 * background, a toast reports it and the dialog closes. On a forced update, the dialog stays open,
 * shows the progress bar and closes only when installation starts. The negative button either
 * finishes the activity or just closes the dialog.
 */
package com.norronex.activity.mainPage.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norronex.commonview.numberprogressbar.NumberProgressBar;
import com.norronex.retrofit.result.CheckVersionResult;
import com.zenglb.downloadinstaller.DownloadInstaller;
import com.zenglb.downloadinstaller.DownloadProgressCallBack;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

/**
 * 新版本提示：shows the release notes and downloads the package with DownloadInstaller. Update
 * type 1 is forced: the download shows its progress, and the other button quits the activity.
 */
public class UpdateAppDialog {
    private final Activity activity;
    private final CheckVersionResult result;

    public UpdateAppDialog(Activity activity, CheckVersionResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void show() {
        // Any update type other than 1 is treated as optional.
        final boolean isForce = result.getUpdateType() == 1;
        View view = LayoutInflater.from(activity).inflate(R.layout.update_layout, null);
        final NumberProgressBar progressBar = view.findViewById(R.id.tips_progress);
        // The progress shows only once a forced download starts.
        progressBar.setVisibility(View.GONE);
        TextView updateMsg = view.findViewById(R.id.update_mess_txt);
        updateMsg.setText(result.getDescription());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(isForce ? "强制升级" : "发现新版本");
        builder.setView(view);
        // The listeners are left null here and set after show(). AlertDialog's own button handling
        // closes the dialog on every click, and the forced path must keep it open.
        builder.setNegativeButton(isForce ? "退出应用" : "下次再说", null);
        builder.setPositiveButton(R.string.apk_update_yes, null);
        final AlertDialog downloadDialog = builder.create();
        // Both are turned off, so Back and a tap outside cannot skip a forced update.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // getButton returns null until the dialog is shown, so these listeners can only be set
        // after show().
        downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (isForce) {
                progressBar.setVisibility(View.VISIBLE);
                new DownloadInstaller(activity, result.getPackageUrl(), true, new DownloadProgressCallBack() {
                    @Override
                    public void downloadProgress(int progress) {
                        // The progress callback may arrive off the main thread, so the bar is
                        // updated on the UI thread.
                        activity.runOnUiThread(() -> progressBar.setProgress(progress));
                    }

                    @Override
                    public void downloadException(Exception e) {
                    }

                    @Override
                    public void onInstallStart() {
                        // Closing only when installation starts keeps the forced dialog up for the
                        // whole download.
                        downloadDialog.dismiss();
                    }
                }).start();
            } else {
                new DownloadInstaller(activity, result.getPackageUrl()).start();
                Toasty.success(activity, "下载升级中").show();
                downloadDialog.dismiss();
            }
        });
        downloadDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (isForce) {
                // On a forced update, finishing the activity is the only way past this dialog.
                activity.finish();
            } else {
                downloadDialog.dismiss();
            }
        });
    }
}
