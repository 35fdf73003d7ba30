// Stand-in for Alibaba RPSDK's UIUtils: dp to pixels.
package com.alibaba.security.common.utils;

import android.content.Context;

public class UIUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
