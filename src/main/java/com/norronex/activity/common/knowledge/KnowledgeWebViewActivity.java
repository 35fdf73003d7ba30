/*
 * Web screen for a knowledge article that lays a watermark over the whole window once the base
 * screen is created. The watermark repeats the staff member's full name and part of the mobile
 * number in a grid of text views sized to the screen. The grid is added through WindowManager as
 * an overlay that takes no focus or touches.
 */
package com.norronex.activity.common.knowledge;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.commonview.BreakLineLayout;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

public class KnowledgeWebViewActivity extends WebViewActivity {

    private WindowManager mWindowManager;
    private BreakLineLayout mWatermarkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWatermark();
    }

    /**
     * 创建全局的水印layout，以及new一个layoutparams
     */
    private void setWatermark() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        // FLAG_NOT_TOUCHABLE lets taps pass through to the page below, and TRANSLUCENT keeps the
        // gaps between texts see-through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The layout is built once per activity and reused by any later call.
        if (mWatermarkLayout == null) {
            String mobile = dao.getStaffMe().getMobile();
            // An 11-character mobile keeps only its last four characters, since substring(7) of 11
            // leaves indexes 7 to 10. Other lengths are shown whole.
            if(!TextUtils.isEmpty(mobile)&&mobile.length()==11){
                mobile = mobile.substring(7,mobile.length());
            }
            String watermarkText = dao.getStaffMe().getFullname() + " " + mobile;
            mWatermarkLayout = (BreakLineLayout) LayoutInflater.from(this).inflate(R.layout.block_watermark_layout, null);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            /**动态打印水印 获取当前屏幕宽高*/
            int height = dm.heightPixels;
            int width = dm.widthPixels;

            /**动态计算屏幕宽高打印水印*/
            int dp = 120;//每个水印的间距
            int dpValue = DensityUtil.dip2px(this, dp);
            // The count is rows times columns of 120dp cells, using integer division. Example:
            // 1080x1920 pixels at density 3 gives cells of 360px, so 5 rows and 3 columns, 15
            // texts.
            int heightCount = height / dpValue;
            int widthCount = width / dpValue;
            int count = heightCount * widthCount;

            for (int i = 0; i < count; i++) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.block_watermark,null);
                tv.setText(watermarkText);
                mWatermarkLayout.addView(tv);
            }
        }
        try {
            // Failures are printed and swallowed, so the page still opens, just without a
            // watermark.
            mWindowManager.addView(mWatermarkLayout, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
