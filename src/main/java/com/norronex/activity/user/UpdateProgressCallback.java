/*
 * Relays DownloadInstaller progress for a forced update to the dialog's progress bar through the
 * fragment activity's UI thread. It closes the dialog when progress reaches 100 or installation
 * starts, and download exceptions are ignored.
 */
package com.norronex.activity.user;

import androidx.appcompat.app.AlertDialog;

import com.norronex.commonview.numberprogressbar.NumberProgressBar;
import com.zenglb.downloadinstaller.DownloadProgressCallBack;

class UpdateProgressCallback implements DownloadProgressCallBack {
    final MineFragment mineFragment;
    final NumberProgressBar progressBar;
    final AlertDialog downloadDialog;

    UpdateProgressCallback(final MineFragment mineFragment, final NumberProgressBar progressBar, final AlertDialog downloadDialog) {
        this.mineFragment = mineFragment;
        this.progressBar = progressBar;
        this.downloadDialog = downloadDialog;
    }

    @Override
    public void downloadProgress(final int progress) {
        // The bar is updated through runOnUiThread, while the dismiss at 100 runs directly on the
        // thread that reported the progress.
        mineFragment.getActivity().runOnUiThread(() -> {
            progressBar.setProgress(progress);
        });
        if (progress == 100) {
            downloadDialog.dismiss();
        }
    }

    @Override
    public void downloadException(Exception e) {
    }

    @Override
    public void onInstallStart() {
        downloadDialog.dismiss();
    }
}
