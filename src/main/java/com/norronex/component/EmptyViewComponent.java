/*
 * Builds a vertical column with a 120dp image above grey 14sp text, and adds it, gone and centred,
 * to the activity's content frame. The setters change only the image and the text, while
 * showEmptyView and hideEmptyView switch the whole column, so content can be set before or after
 * it is shown.
 */
package com.norronex.component;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.util.DensityUtil;

/**
 * The empty state of a screen: an image and a line of text in the middle of the activity's
 * content, over it and hidden until showEmptyView. Taps go through it.
 */
public class EmptyViewComponent {
    private final LinearLayout mRoot;
    private final ImageView mImage;
    private final TextView mContent;

    public EmptyViewComponent(Activity activity) {
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        // Centres the image and the wrap-content text on each other within the column.
        mRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        mRoot.setVisibility(View.GONE);

        mImage = new ImageView(activity);
        mRoot.addView(mImage, new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 120), DensityUtil.dip2px(activity, 120)));

        mContent = new TextView(activity);
        mContent.setTextColor(Color.parseColor("#8A8F99"));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = DensityUtil.dip2px(activity, 12);
        mRoot.addView(mContent, contentParams);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Added after the content already there, so the FrameLayout draws it above that content.
        content.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setEmptyImage(int resId) {
        mImage.setImageResource(resId);
        // Undoes hideImage, so a later image shows again.
        mImage.setVisibility(View.VISIBLE);
    }

    public void hideImage() {
        // GONE rather than INVISIBLE, so the text moves up into the image's place.
        mImage.setVisibility(View.GONE);
    }

    public void setEmptyContentRes(int resId) {
        mContent.setText(resId);
    }

    public void showEmptyView() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        mRoot.setVisibility(View.GONE);
    }
}
