/*
 * Keeps the current user id in a static field, read once from VkSPUtils under a class-based key
 * when the class loads. Each update writes both the field and storage, and clearing stores an
 * empty string.
 */
package com.aldemex.libvanke.util;

public class LoginUserIdUtil {
    private static final String TAG = "LoginUserIdUtil";

    private static final String CURRENT_USER_ID = LoginUserIdUtil.class.getSimpleName() + "current_user_id";

    private static String sCurrentUserId = VkSPUtils.getInstance().getString(CURRENT_USER_ID, "");

    //获得当前用户id
    public static String getCurrentUserId() {
        return sCurrentUserId;
    }

    //更新当前用户id
    public static void updateCurrentUserId(String currentUserId) {
        sCurrentUserId = currentUserId;
        VkSPUtils.getInstance().put(CURRENT_USER_ID, sCurrentUserId);
    }

    //清空当前用户id
    public static void clearCurrentUserId() {
        updateCurrentUserId("");
    }

}
