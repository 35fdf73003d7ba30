/*
 * Screen that reads a ShareParam from the "data" extra. It offers to send the param's url, title
 * and content through WeiXinUtils or WeixinWorkUtils, or to copy the url to the clipboard. Each
 * action, cancel included, ends with finish(), so one tap closes the screen. Unlike the knowledge
 * screens, it has no content-area dismiss and uses the launcher icon as the share image.
 */
package com.norronex.activity.common.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.WeixinWorkUtils;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

public class ShareWebDialogActivity extends BaseActivity {

    private ShareParam shareParam;

    private LinearLayout shareToWx;

    private LinearLayout shareToQWx;

    private LinearLayout shareLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_web_dialog);
        shareParam = getIntent().getParcelableExtra("data");

        findViewById(R.id.shareToWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decoded launcher icon is passed as the page thumbnail alongside url, title
                // and content. If the check fails, only a toast is shown.
                if (WeiXinUtils.isWeixinAvailable(mContext)) {
                    Bitmap src = BitmapFactory.decodeResource(AppInstance.getInstance().getResources(),
                            R.drawable.ic_launcher);
                    WeiXinUtils.getInstance().shareWebPageToWechat(
                        shareParam.getUrl(), shareParam.getTitle(), shareParam.getContent(), src, 2, "1234");
                } else {
                    Toasty.normal(mContext, "没有安装微信").show();
                }
                finish();
            }
        });
        findViewById(R.id.shareToQWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WeixinWorkUtils.isWeixinworkAvailable(mContext)) {
                    // registerApp is called before every share, and the result code reaching the
                    // callback is not acted on.
                    WeixinWorkUtils.registerApp();
                    WeixinWorkUtils.shareWebUrl(shareParam.getTitle(), shareParam.getContent(),
                            shareParam.getUrl(), R.drawable.ic_launcher, new WeixinWorkUtils.WxworkShareResultCallback() {
                        @Override
                        public void onShareResult(int code) {
                        }
                    });
                } else {
                    Toasty.normal(mContext, "没有安装企业微信").show();
                }
                finish();
            }
        });
        findViewById(R.id.shareLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the url text is copied, replacing the current primary clip; "Label" is the
                // clip's description, not its content. A toast then confirms the copy.
                ClipboardManager clip = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("Label", shareParam.getUrl());
                clip.setPrimaryClip(data);
                Toasty.normal(mContext, "已复制").show();
                finish();
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
