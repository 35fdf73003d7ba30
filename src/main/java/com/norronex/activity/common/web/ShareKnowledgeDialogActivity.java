/*
 * Screen that reads a ShareKnowledgeParam from the "data" extra and either forwards it to
 * KnowledgeShareActivity or shares it through WeixinWorkUtils. The shared URL is not the raw link
 * but the host's mobile/shareApp page. The link is first wrapped in a common/webview route, then
 * Base64-encoded into that page's param query value. Each action ends with finish(), so one tap
 * closes the screen.
 */
package com.norronex.activity.common.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.knowledge.KnowledgeShareActivity;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.GalaxyHostStr;
import com.norronex.util.WeixinWorkUtils;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;

public class ShareKnowledgeDialogActivity extends BaseActivity {

    private ShareKnowledgeParam shareParam;

    private LinearLayout shareToWx;

    private LinearLayout shareToQWx;

    private LinearLayout shareLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_knowledge_dialog);
        shareParam = getIntent().getParcelableExtra("data");

        // A tap on the content area closes the screen without sharing.
        findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.shareToTs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareKnowledgeDialogActivity.this, KnowledgeShareActivity.class);
                intent.putExtra("data", shareParam);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.shareToQWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the availability check fails, only a toast is shown, and finish still runs
                // afterwards.
                if (WeixinWorkUtils.isWeixinworkAvailable(mContext)) {
                    WeixinWorkUtils.registerApp();
                   // Uri.encode escapes the link's reserved characters, so "x?y=1" becomes
                   // "x%3Fy%3D1". Its own query therefore does not merge into the route's url
                   // parameter.
                   String url = "common/webview?url="+Uri.encode(shareParam.getLink());
                   // The whole route is Base64-encoded. The host from HttpApiConfig for
                   // GalaxyHostStr is joined by plain concatenation, so it must end with a slash
                   // for "mobile/shareApp" to form a valid path.
                   String sharePostUrl = HttpApiConfig.getHost(GalaxyHostStr.class)  +  "mobile/shareApp?param=" + base64Encode(url);
                   WeixinWorkUtils.shareWebUrl(shareParam.getTitle(), shareParam.getSubTitle(),
                            sharePostUrl, R.drawable.common_card_icon, new WeixinWorkUtils.WxworkShareResultCallback() {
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
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Encodes the UTF-8 bytes of orignal with Base64.NO_WRAP, so long input yields one line with
     * no embedded newline that would break the URL. orignal must be non-null.
     */
    private String base64Encode(String orignal) {
        try {
            return Base64.encodeToString(orignal.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
