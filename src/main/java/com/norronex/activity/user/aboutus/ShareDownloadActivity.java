/*
 * Shows an image loaded from the "URL" intent extra under a share button. A tap reports analytics
 * events and then asks in a dialog whether to open WeChat. On confirm, the ImageView's current
 * drawing is captured as a bitmap and passed to WeiXinUtils. ButterKnife must bind the views
 * before the Glide load and the click listener use them.
 */
package com.norronex.activity.user.aboutus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.util.WeiXinUtils;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.HashMap;

public class ShareDownloadActivity extends BaseActivity {
    @BindView(R.id.share)
    Button share;
    @BindView(R.id.download_pic)
    ImageView downloadPic;
    String url = "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1483507171,2409317098&fm=26&gp=0.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_download);
        // Binding looks views up in the inflated layout, so it must follow setContentView and come
        // before any use of share or downloadPic.
        ButterKnife.bind(this);
        setTitle("分享助英台下载二维码");
        // Glide loads asynchronously, so a share tapped before the load ends captures whatever the
        // ImageView shows at that moment.
        Glide.with(getApplicationContext()).asBitmap().load(getIntent().getStringExtra("URL")).into(downloadPic);
        share.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("first_module", "分享");
            // The same click is reported twice: to MobclickAgent with a module map, and to
            // EventTracking with its click id and label.
            MobclickAgent.onEvent(this, "share_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_SETTING_DETAIL_ABOUT_DETAIL_SHARE_DETAIL_SHARE_CLICK, "我的-关于助英台-分享助英台下载二维码-分享");
            new CommonDialog(ShareDownloadActivity.this)
                    .setTitle("提示")
                    .setMessage("是否打开微信")
                    .setPositive("确定")
                    .setNegtive("取消")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            try {
                                // The drawing cache is switched on only long enough to build the
                                // bitmap. If the view has nothing drawn, getDrawingCache can
                                // return null and createBitmap then throws; the catch only prints
                                // the trace, so nothing is shared.
                                ShareDownloadActivity.this.downloadPic.setDrawingCacheEnabled(true);
                                Bitmap imageBitmap = Bitmap.createBitmap(downloadPic.getDrawingCache());
                                downloadPic.setDrawingCacheEnabled(false);
                                // scene 0: send to a WeChat chat session
                                WeiXinUtils.getInstance().shareImgToWX(imageBitmap, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNegtiveClick() {
                        }
                    }).show();
        });
    }
}
