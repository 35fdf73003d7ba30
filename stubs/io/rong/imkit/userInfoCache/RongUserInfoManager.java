// Stand-in for RongCloud IMKit 2.x's RongUserInfoManager: the same users as the 5.x manager.
package io.rong.imkit.userInfoCache;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        return io.rong.imkit.userinfo.RongUserInfoManager.getInstance().getUserInfo(userId);
    }
}
