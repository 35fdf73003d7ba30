// Stand-in for RongCloud's fork of Universal Image Loader: hands on to the served com.nostra13 ImageLoader.
package io.rong.imageloader.core;

import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
