package com.norronex.activity.common.viewImage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 查看大图用的可缩放图片，缩放由 com.bm.library.PhotoView 完成
 */
public class PhotoView extends com.bm.library.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
