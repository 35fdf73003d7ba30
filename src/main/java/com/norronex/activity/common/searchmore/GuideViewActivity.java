/*
 * Shows a sequence of guide images whose resource ids come from the GUIDE_VIEWS int-array extra.
 * Each tap shows the next image, and a tap on the last one closes the screen. A missing extra
 * throws at once. At least one id is needed, since index 0 is shown immediately.
 */
package com.norronex.activity.common.searchmore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

public class GuideViewActivity extends BaseActivity{
    public static final String GUIDE_VIEWS = "GUIDE_VIEWS";
    private int[] guideViewsResIds;

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_guide_view);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = (ImageView) findViewById(R.id.imageView);
        Intent intent = getIntent();
        guideViewsResIds = intent.getIntArrayExtra(GUIDE_VIEWS);
        if (guideViewsResIds == null) {
            throw new IllegalArgumentException("引导图参数有误");
        }
        showGuideView(0);


    }

    /**
     * Each call swaps in a click listener bound to the new index. With three ids, taps show images
     * 1 and 2, and the third tap finishes.
     */
    public void showGuideView(final int index) {
        imageView.setImageResource(guideViewsResIds[index]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == guideViewsResIds.length - 1) {
                    finish();
                } else {
                    showGuideView(index + 1);
                }

            }
        });
    }
}
