/*
 * Draws one banner page from an image URL. createView makes a single ImageView that FIT_XY
 * stretches to the page bounds, and UpdateUI has Glide load the page's URL into that same view, so
 * createView must run first.
 */
package com.norronex.activity.common.login.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * 网络图片轮播页
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).into(imageView);
    }
}
