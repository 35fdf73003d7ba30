/*
 * Shows, full screen, a sequence of guide images whose drawable resource IDs arrive as an int
 * array under GUIDE_VIEWS; each tap advances to the next image, and a tap on the last one finishes
 * the activity.
 */
package com.norronex.searchmore;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

/**
 * 查询搜索引导图Activity
 */
public class GuideViewActivity extends BaseActivity {

    private ImageView imageView;
    private int[] guideViewsResIds;
    public static final String  GUIDE_VIEWS = "GUIDE_VIEWS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_guide_view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = (ImageView) findViewById(R.id.imageView);
        guideViewsResIds = getIntent().getIntArrayExtra(GUIDE_VIEWS);
        // The array extra is required; without it the activity fails at once instead of showing
        // nothing.
        if(guideViewsResIds == null){
            throw new IllegalArgumentException("引导图参数有误");
        }
        showGuideView(0);
    }

    /**
     * Each call sets the image at index and rebinds the click listener to that index; the array
     * must hold at least one ID, or index 0 is out of bounds.
     */
    public void showGuideView(final int index){
        imageView.setImageResource(guideViewsResIds[index]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(index == guideViewsResIds.length-1){
                    finish();
                }else{
                    showGuideView(index+1);
                }

            }
        });
    }
}
