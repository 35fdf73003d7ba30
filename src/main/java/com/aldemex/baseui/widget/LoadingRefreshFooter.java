package com.aldemex.baseui.widget;

import android.content.Context;

/**
 * The load-more footer of SmartRefreshLayout: the theme's loading animation.
 */
public class LoadingRefreshFooter extends LoadingViewLottie {
    public LoadingRefreshFooter(Context context) {
        super(context, LOTTIE_TYPE_REFRESH_UP);
    }
}
