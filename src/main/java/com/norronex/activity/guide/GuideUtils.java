/*
 * Decides whether to show the novice guide. Unusable input fails at once, a key never marked as
 * seen shows the sheet, and a key already marked goes straight to onSucc.
 */
package com.norronex.activity.guide;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.norronex.dao.SPDao;

import java.util.List;

public class GuideUtils {

    /**
     * @param data 引导页链接集合
     * @param key  SP存放的key
     * @param callBack 回调，引导页无法显示，跳转下一步才会执行
     */
    public static void showNoviceGuide(FragmentActivity activity, List<GuideBean.DataBean> data, String key, GuideCallBack callBack) {
        // An empty key or an empty list fails without reading preferences or showing anything.
        if (TextUtils.isEmpty(key) || data.size() == 0) {
            callBack.onFail();
        } else if (!SPDao.getInstance().getData(key, false, Boolean.class)) {
            new GuideBottomSheet(activity)
                    .updateImageUrlList(data, key)
                    .setOnJumpListner(new GuideBottomSheet.OnJumpListner() {
                @Override
                public void onJump() {
                    if (!TextUtils.isEmpty(key)) {
                        // The flag is set only when the user skips or finishes, so onSucc follows
                        // the guide rather than the show call.
                        SPDao.getInstance().saveData(key, true);
                    }
                    callBack.onSucc();
                }
            }).show(activity.getSupportFragmentManager(), "noviceguide");
        } else {
            callBack.onSucc();
        }
    }
}
