package com.aldemex.baseui.widget;

import android.content.Context;

/**
 * The pull-down header of SmartRefreshLayout: the theme's refresh animation.
 */
public class LoadingSmartRefreshHead extends LoadingViewLottie {
    public LoadingSmartRefreshHead(Context context) {
        super(context, LOTTIE_TYPE_REFRESH_DOWN);
    }
}
