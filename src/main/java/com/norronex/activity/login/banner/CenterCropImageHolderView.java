/*
 * Each banner page is a single ImageView that crops to fill. UpdateUI loads the URL string into it
 * with Glide.
 */
package com.norronex.activity.login.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * 网络图片轮播页，居中裁剪
 */
public class CenterCropImageHolderView implements Holder<String> {
    /**
     * Set by createView, so createView must run before UpdateUI.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).into(imageView);
    }
}
