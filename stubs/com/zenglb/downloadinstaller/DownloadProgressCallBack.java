// Stand-in for AnyLife DownloadInstaller's DownloadProgressCallBack: progress and end of an update download.
package com.zenglb.downloadinstaller;

public interface DownloadProgressCallBack {
    void downloadProgress(int progress);

    void downloadException(Exception e);

    void onInstallStart();
}
