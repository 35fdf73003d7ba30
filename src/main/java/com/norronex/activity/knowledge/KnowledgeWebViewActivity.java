/*
 * Shows the web page of WebViewActivity with a tiled text watermark laid over it in a separate
 * window. The watermark text is the current staff member's full name and mobile. It is built once
 * into a BreakLineLayout of repeated TextViews and then added through the WindowManager.
 */
package com.norronex.activity.knowledge;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.norronex.activity.fm.WebViewActivity;
import com.norronex.commonview.BreakLineLayout;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

public class KnowledgeWebViewActivity extends WebViewActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWatermark();
    }

    private WindowManager mWindowManager;
    private BreakLineLayout mWatermarkLayout;

    private void setWatermark() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        WindowManager.LayoutParams wLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                //不获取焦点，不接收输入事件，这样可以使触摸事件向下传递
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        // The layout is built only once per activity instance, even if setWatermark runs again.
        if (mWatermarkLayout == null) {

            String mobileText =  dao.getStaffMe().getMobile();
            // Only an 11-character mobile is shortened, to its last four characters (substring
            // from index 7); other lengths are shown whole.
            if(!TextUtils.isEmpty(mobileText)&&mobileText.length()==11) {
                mobileText = mobileText.substring(7, mobileText.length());
            }
           String watermarkText =  dao.getStaffMe().getFullname()+" "+mobileText;
            mWatermarkLayout = (BreakLineLayout) LayoutInflater.from(this).inflate(R.layout.block_watermark_layout, null);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;
            int singleWatermarkHeight = DensityUtil.dip2px(KnowledgeWebViewActivity.this,120);
            int singleWatermarkWidth = singleWatermarkHeight;
            // Tiles are 120dp squares and both counts are floored. If 120dp is 360px on a
            // 1080x1920 screen, that gives 5 lines by 3 columns, or 15 copies.
            int lineCount = screenHeight/singleWatermarkHeight;
            int rowCount = screenWidth/singleWatermarkWidth;
            for (int i=0;i<lineCount*(rowCount);i++) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.block_watermark, null, false);
                textView.setText(watermarkText);
                mWatermarkLayout.addView(textView);
            }
        }
        // A failure to add the overlay window is logged and ignored, leaving the page without a
        // watermark.
        try {
        mWindowManager.addView(mWatermarkLayout, wLp);}
        catch (Exception e){
            e.printStackTrace();
        }
    }


}
