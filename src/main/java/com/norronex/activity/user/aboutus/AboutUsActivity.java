/*
 * Builds the about screen: it shows the installed version, a check for a newer package, a QR code
 * and extra menu buttons supplied by the server. onCreate starts three requests. The version check
 * and the buttons request are answered in onHttpSuc, while the QR code comes back through an Rx
 * subscription into genQrCode. The loading dialog opened in onCreate is closed only when the
 * buttons request succeeds or fails. A newer version found by the check sets apkUrl, and tapping
 * the new-version menu then hands that URL to the system DownloadManager.
 */
package com.norronex.activity.user.aboutus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.user.ReleaseNotesActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.LoadingDialog;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ButtonsResponse;
import com.norronex.http.response.CheckVersionResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目名称：乐邦
 * 模块名称：关于乐邦
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.nowVersionTv)
    TextView nowVersionTv;
    @BindView(R.id.newVersionMenu)
    BlockMenuItem newVersionMenu;
    @BindView(R.id.historyVersionMenu)
    BlockMenuItem historyVersionMenu;
    @BindView(R.id.qrCodeIv)
    ImageView qrCodeIv;
    @BindView(R.id.extraBtnsLayout)
    LinearLayout extraBtnsLayout;

    /**
     * Stays null until a version-check reply reports a higher versionCode; onClick treats null as
     * already up to date.
     */
    private String apkUrl;
    private String qrCodeUrl;
    /**
     * Both bitmaps encode the same URL: the small one is shown on screen and the large one in the
     * enlarge dialog.
     */
    private Bitmap qrCodeBmp;
    private Bitmap qrCodeBmpBig;
    private boolean isBu2;
    /**
     * Shown in onCreate and dismissed only when the buttons request succeeds or fails.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about_us);
        ButterKnife.bind(this);
        isBu2 = "".equals("bu2");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_about_us);
        loadingDialog = LoadingDialog.getInstance(this, R.style.LoadingDialog);
        loadingDialog.show();

        nowVersionTv.setText(getString(R.string.about_us_version, AppInstance.getInstance().getVersionName()));
        checkUpdateFromAldemex();

        getQrCode();

        requestButtons();
    }

    private void getQrCode() {
        // Scheduler setup comes from applySchedulers2, and bindToLifecycle ties the subscription
        // to the activity's lifecycle.
        HttpCall.getApiService().getAboutQrCode()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        genQrCode(s);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // On failure a fixed address is encoded instead, so a QR code is still
                        // shown.
                        genQrCode("https://app.example/download");
                    }
                });
    }

    private void genQrCode(String url) {
        qrCodeUrl = url;
        // Sizes are given in pixels converted from 150 dp and 300 dp, so the codes keep the same
        // physical size across screen densities.
        qrCodeBmp = BitMapUtil.createQrCode(qrCodeUrl, DensityUtil.dip2px(getApplicationContext(), 150));
        qrCodeBmpBig = BitMapUtil.createQrCode(qrCodeUrl, DensityUtil.dip2px(getApplicationContext(), 300));
        qrCodeIv.setImageBitmap(qrCodeBmp);
    }

    public void requestButtons() {
        if (isBu2) {
            loadingDialog.dismiss();
            List<ButtonsResponse.ExtraButton> btnList = new ArrayList<>();
            ButtonsResponse.ExtraButton btn = new ButtonsResponse.ExtraButton();
            btn.url = "https://www.baidu.com";
            btn.text = "新手教程";
            btnList.add(btn);
            displayButtons(btnList);
            return;
        }
        // Its reply reaches onHttpSuc under GET_BUTTONS_ID, where the loading dialog is closed and
        // the buttons are added.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                this.api = "api/norronex/staffs/me/buttons";
            }
        };
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(HttpApiConfig.GET_BUTTONS_ID);
        ActResponseHandler<ButtonsResponse> handler = new ActResponseHandler<>(this, ButtonsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int stateCode, int requestCode, Object obj) {
        super.onHttpSuc(stateCode, requestCode, obj);
        switch (requestCode) {
            case HttpApiConfig.GET_BUTTONS_ID:
                // The dialog closes as soon as the buttons arrive, whether or not the version
                // check or QR request has finished.
                loadingDialog.dismiss();
                ButtonsResponse btnRsp = (ButtonsResponse) obj;
                displayButtons(btnRsp.getResult());
                break;
            case HttpApiConfig.GET_CHECK_APK_VERSION_ID:
                CheckVersionResponse rsp = (CheckVersionResponse) obj;
                CheckVersionResponse.Result data = rsp.getResult();
                // An update counts only when the server's versionCode is strictly greater. Server
                // 42 against installed 41 sets apkUrl and shows the dot, while 42 against 42
                // leaves apkUrl null.
                if (data != null && data.getVersionCode() > AppInstance.getInstance().getVersionCode()) {
                    apkUrl = data.getPackageUrl();
                    newVersionMenu.setExtendText("V" + data.getVersionName());
                    newVersionMenu.updateDot(true);
                }
                break;
        }
    }

    @Override
    public void onHttpFail(int stateCode, int requestCode, String jstr) {
        super.onHttpFail(stateCode, requestCode, jstr);
        // Only a failed buttons request closes the dialog; other failures are left to the base
        // class.
        if (requestCode == HttpApiConfig.GET_BUTTONS_ID) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A null or empty list adds nothing, and buttons of type "bot" are skipped. Each added row
     * keeps its URL as the view tag, which onLoadUrl later reads.
     */
    private void displayButtons(List<ButtonsResponse.ExtraButton> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ButtonsResponse.ExtraButton btn : list) {
            if (btn.type != null && "bot".equals(btn.type)) {
                continue;
            }
            BlockMenuItem item = (BlockMenuItem) getLayoutInflater().inflate(R.layout.adapter_item_extra_btn, null);
            // Each row gets full width and the menu_field_height dimension as its height.
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.menu_field_height)));
            item.setText(btn.text);
            item.setTag(btn.url);
            extraBtnsLayout.addView(item);

            // Every button whose text contains 考勤 also records a check_module analytics event with
            // subType resource, each time the list is displayed.
            if (btn.text.contains("考勤")) {
                Map<String, String> param = new HashMap<>();
                param.put("subType", "resource");
                MobclickAgent.onEvent(this, "check_module", param);
            }
        }
    }

    /**
     * Opens the URL that displayButtons stored as the clicked view's tag.
     */
    public void onLoadUrl(View view) {
        gotoWebWithoutBar((String) view.getTag());
    }

    @OnClick({R.id.historyVersionMenu, R.id.newVersionMenu, R.id.qrCodeIv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.historyVersionMenu:
                Intent intent = new Intent(this, ReleaseNotesActivity.class);
                intent.putExtra("title", getString(R.string.title_version));
                intent.putExtra("titleVisible", true);
                intent.putExtra("url", isBu2 ? "https://www.qq.com" :HttpApiConfig.getServerHost() + "web/norronex/app_package/histories?os=1");
                startActivity(intent);
                break;
            case R.id.newVersionMenu:
                // The red dot is cleared on any tap, even when no update is available.
                newVersionMenu.updateDot(false);
                if (apkUrl == null) {
                    ToastUtil.toast("已是最新版本");
                    return;
                }
                LogUtil.d("http update url", apkUrl);
                try {
                    // The APK goes to norronex/apk/Norronex.apk in public external storage, not
                    // over roaming, with a visible download notification. If this throws, for
                    // example because the download service is unavailable, the catch opens the
                    // system app-details page for the downloads provider so the user can enable
                    // it.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.setTitle(getString(R.string.app_name));
                    request.setDescription(getString(R.string.download_ing));
                    request.setAllowedOverRoaming(false);
                    request.setDestinationInExternalPublicDir("norronex/apk/", "Norronex.apk");
                    DownloadManager downManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    downManager.enqueue(request);
                    Toast.makeText(getApplicationContext(), R.string.download_ing, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "请启用下载管理程序", Toast.LENGTH_SHORT).show();
                    String packages = "com.android.providers.downloads";
                    Intent it = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    it.setData(Uri.parse("package:" + packages));
                    startActivity(it);
                }
                break;
            case R.id.qrCodeIv:
                // Does nothing until genQrCode has run. The large bitmap is set after show()
                // because the dialog's custom view can only be found once it has been shown.
                if (qrCodeBmpBig != null) {
                    Dialog dialog = new AlertDialog.Builder(mContext).setCancelable(true)
                            .setView(getLayoutInflater().inflate(R.layout.dialog_qr_code, null)).show();
                    ImageView qrIv = (ImageView) dialog.findViewById(R.id.qrCodeIv);
                    dialog.setCanceledOnTouchOutside(true);
                    qrIv.setImageBitmap(qrCodeBmpBig);
                }
                break;
        }
    }
}
