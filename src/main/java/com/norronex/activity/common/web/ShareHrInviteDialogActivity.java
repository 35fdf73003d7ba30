/*
 * Screen that reads a ShareKnowledgeParam from the "data" extra and offers to send it to
 * KnowledgeShareActivity, WeiXinUtils or WeixinWorkUtils. Every button, and a tap on the content
 * area, ends with finish(). The screen therefore closes after one choice, whether or not the share
 * went through.
 */
package com.norronex.activity.common.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.knowledge.KnowledgeShareActivity;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.WeixinWorkUtils;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

public class ShareHrInviteDialogActivity extends BaseActivity {

    private ShareKnowledgeParam shareParam;

    private LinearLayout shareToWx;

    private LinearLayout shareToQWx;

    private LinearLayout shareLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_invite_dialog);
        // Read once here, and every click handler below uses this same object, so the launching
        // intent must carry a parcelable under "data".
        shareParam = getIntent().getParcelableExtra("data");

        // Tapping the content area dismisses the screen without sharing.
        findViewById(R.id.content).setOnClickListener((v) -> {
            finish();
        });

        findViewById(R.id.shareToTs).setOnClickListener((v) -> {
            Intent intent = new Intent(this, KnowledgeShareActivity.class);
            // The param is forwarded under the same "data" key, so KnowledgeShareActivity receives
            // it unchanged.
            intent.putExtra("data", shareParam);
            startActivity(intent);
            finish();
        });

        findViewById(R.id.shareToWx).setOnClickListener((v) -> {
            // The logo bitmap is decoded from the app resources again on each click. When the
            // check fails, only a toast is shown and nothing is shared.
            if (WeiXinUtils.isWeixinAvailable(mContext)) {
                Bitmap source = BitmapFactory.decodeResource(AppInstance.getInstance().getResources(),
                        R.drawable.logo_icon_card);
                WeiXinUtils.getInstance()
                        .shareWebPageToWechat(
                            shareParam.getLink(), shareParam.getTitle(), shareParam.getSubTitle(), source, 3,
                                "2345");
            } else {
                Toasty.normal(mContext, "没有安装微信").show();
            }
            // finish runs on both branches, so the screen closes even when nothing was shared.
            finish();
        });
        findViewById(R.id.shareToQWx).setOnClickListener((v) -> {
            // registerApp is called right before each share rather than once in onCreate. The
            // callback does not act on the result code.
            if (WeixinWorkUtils.isWeixinworkAvailable(mContext)) {
                WeixinWorkUtils.registerApp();
                WeixinWorkUtils.shareWebUrl(shareParam.getTitle(), shareParam.getSubTitle(),
                         shareParam.getLink(), R.drawable.logo_icon_card, new WeixinWorkUtils.WxworkShareResultCallback() {
                    @Override
                    public void onShareResult(int code) {
                    }
                });
            } else {
                Toasty.normal(mContext, "没有安装企业微信").show();
            }
            finish();
        });

        findViewById(R.id.cancel_btn).setOnClickListener((v) -> {
            finish();
        });

    }
}
