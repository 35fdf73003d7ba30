/*
 * Shows release notes in the inherited web view. When an APK URL extra is present, it offers an
 * upgrade button that downloads the file with the system DownloadManager. onCreate chooses the
 * right button's text from the apkUrl extra. onRightBtnClick disables the button and enqueues a
 * download into the public external directory "norronex/apk/" as Norronex.apk.
 */
package com.norronex.activity.user;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class ReleaseNotesActivity extends WebViewActivity {
    public static final String APK_URL = "apkUrl";
    private Button rightBtn;
    private String apkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rightBtn = (Button) findViewById(R.id.btn_right);
        apkUrl = getIntent().getStringExtra(APK_URL);
        // An empty or absent extra passes null text instead of the upgrade label.
        if (!TextUtils.isEmpty(apkUrl)) {
            setRightBtnText(R.string.btn_upgrade_to_newest);
        } else {
            setRightBtnText(null);
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // The button is disabled before the URL check, so each tap that reaches here leaves it
        // disabled, even when nothing is downloaded.
        rightBtn.setEnabled(false);
        if (TextUtils.isEmpty(apkUrl))
            return;
        LogUtil.d("http update url", apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // The notification is shown while the download runs, and downloads are refused while
        // roaming.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(getString(com.valletra.R.string.app_name));
        request.setDescription(getString(R.string.download_ing));
        request.setAllowedOverRoaming(false);
        //设置文件存放目录
        request.setDestinationInExternalPublicDir("norronex/apk/", "Norronex.apk");
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns without waiting, so the toast reports only that the download was queued,
        // not that it finished.
        downloadManager.enqueue(request);
        ToastUtil.toast(this, getString(R.string.download_ing));
    }
}
