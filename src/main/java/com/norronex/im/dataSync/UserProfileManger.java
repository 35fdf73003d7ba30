/*
 * Looks up a user by cloud id in the local StaffInfo table and fetches the profile from the server
 * when no row exists. getUserInfo returns a RongIM UserInfo on a hit and null on a miss, leaving a
 * background fetch to store the profile and refresh RongIM's user cache. getUserProfile answers
 * through a callback instead, synchronously on a hit and after the fetch on a miss. Both fetch
 * paths write a StaffInfo row and a UserExtraInfo row keyed by the cloud id, so the next lookup is
 * served locally. Ids starting with "group" are never fetched.
 */
package com.norronex.im.dataSync;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.norronex.AppInstance;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.UserExtraInfo;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.UserProfileResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

//这个类是用来从本地数据库通过搜索guidId来返回对应的用户信息，同时如果没有的话，那么就从网络中获取
public class UserProfileManger {
    private static final String TAG = "UserProfileManger";

    public interface GetUserProfileBack {
        void onSuccess(StaffInfo staff);

        void onFailure(String msg);
    }

    /**
     * Only the first matching StaffInfo row is used; a null return means a fetch was started, and
     * no callback follows.
     */
    public static UserInfo getUserInfo(String guidId, final Context mContext) {
        List<StaffInfo> staffList = AppInstance.getInstance().getDaoSession().getStaffInfoDao()
                .queryBuilder().where(StaffInfoDao.Properties.CloudId
                        .eq(guidId)).list();
        StaffInfo staff = null;
        if (staffList != null && staffList.size() > 0) {
            staff = staffList.get(0);
        }
        if (staff != null) {
            // A null avatar becomes the string "null" here, while the fetch paths parse an empty
            // string instead.
            return new UserInfo(guidId, staff.getFullname(), Uri.parse(staff.getAvatar() == null ? "null" : staff.getAvatar()));
        } else {
            syncUserInfo(guidId, mContext);
            return null;
        }
    }

    private static void syncUserInfo(final String guidId, final Context mContext) {
        // Ids with the "group" prefix stop here without a request, so getUserInfo keeps returning
        // null for them.
        if (guidId.startsWith("group")) {
            return;
        }
        HttpCall.getGalaxyApiService().getUserProfile(guidId)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<UserProfileResult>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<UserProfileResult> myImGroupList) {
                        if (myImGroupList != null && myImGroupList.getData() != null) {
                            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                            StaffInfoDao staffDao = daoSession.getStaffInfoDao();
                            // Uses the mobile number when present and otherwise the full name; an
                            // empty mobile with full name "Anna" gives "Anna".
                            String name = TextUtils.isEmpty(myImGroupList.getData().getMobile()) ?
                                    myImGroupList.getData().getFullname()
                                    : myImGroupList.getData().getMobile();
                            // The derived name goes into the fourth constructor argument, the full
                            // name into the fifth and sixth, and the cloud id into the ninth; the
                            // first, third and seventh are null and the eighth is 0L.
                            staffDao.insertOrReplaceInTx(new StaffInfo(null, myImGroupList.getData().getAvatar(), null, name, myImGroupList.getData().getFullname(), myImGroupList.getData().getFullname(), null, 0L, guidId, myImGroupList.getData().isIs_staff(), myImGroupList.getData().getVip_status_name()));
                            daoSession.getUserExtraInfoDao().insertOrReplaceInTx(new UserExtraInfo(guidId, myImGroupList.getData().getMobile(), myImGroupList.getData().getRemark()));
                            String avatar = myImGroupList.getData().getAvatar();
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(guidId, myImGroupList.getData().getFullname(), Uri.parse(avatar == null ? "" : avatar)));
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Failures are only logged and nothing is stored, so the next getUserInfo
                        // call for this id fetches again.
                        Log.e(TAG, "获取用户" + guidId + "信息失败了");
                    }
                });
    }


    /**
     * The callback is called without a null check, so it must not be null.
     */
    public static void getUserProfile(final String guidId, final Context mContext, GetUserProfileBack getUserProfileBack) {
        List<StaffInfo> staffList = AppInstance.getInstance().getDaoSession().getStaffInfoDao()
                .queryBuilder().where(StaffInfoDao.Properties.CloudId
                        .eq(guidId)).list();
        StaffInfo staff = null;
        if (staffList != null && staffList.size() > 0) {
            staff = staffList.get(0);
        }
        if (staff != null) {
            // A hit calls back synchronously on the caller's thread.
            getUserProfileBack.onSuccess(staff);
        } else {
            if (guidId.startsWith("group")) {
                // Group ids return without calling either callback method.
                return;
            }
            HttpCall.getGalaxyApiService().getUserProfile(guidId)
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new RxSubscriber<HttpResultNew<UserProfileResult>>(null) {
                        @Override
                        public void onSuccess(HttpResultNew<UserProfileResult> myImGroupList) {
                            if (myImGroupList != null && myImGroupList.getData() != null) {
                                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                                StaffInfoDao staffDao = daoSession.getStaffInfoDao();
                                // Unlike syncUserInfo, the fourth argument is the mobile number as
                                // received, even when it is empty, with no fallback to the full
                                // name.
                                StaffInfo staffInfo = new StaffInfo(null, myImGroupList.getData().getAvatar(), null, myImGroupList.getData().getMobile(), myImGroupList.getData().getFullname(), myImGroupList.getData().getFullname(), null, 0L, guidId, myImGroupList.getData().isIs_staff(), myImGroupList.getData().getVip_status_name());
                                staffDao.insertOrReplaceInTx(staffInfo);
                                // The callback runs before the extra info is stored and the RongIM
                                // cache is refreshed, so code inside it cannot rely on those yet.
                                getUserProfileBack.onSuccess(staffInfo);
                                daoSession.getUserExtraInfoDao().insertOrReplaceInTx(new UserExtraInfo(guidId, myImGroupList.getData().getMobile(), myImGroupList.getData().getRemark()));
                                String avatar = myImGroupList.getData().getAvatar();
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(guidId, myImGroupList.getData().getFullname(), Uri.parse(avatar == null ? "" : avatar)));
                            }
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            // Any fetch error is passed on as its message, which may be null.
                            getUserProfileBack.onFailure(e.getMessage());
                        }
                    });
        }
    }
}
