/*
 * Turns a group id into a list of RongIM UserInfo for the group's members. It reads the local
 * IMGroupMembers table first and asks the server only when nothing is stored. On a local hit the
 * list is passed to the callback and also returned at once. On a miss the method returns null, and
 * the callback fires later from the network subscriber. The network path replaces the stored rows
 * for that id with the server's list, so later calls are served from the database.
 */
package com.norronex.im.dataSync;

import android.content.Context;
import android.net.Uri;

import com.norronex.AppInstance;
import com.norronex.entity.dbMaster.IMGroupMembersDao;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.ApiException;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/*
 *
 * @describe 这是用来从本地数据库获取群成员信息/（或者是通过网络获取方法）
 *
 * */
public class GroupMembersManger {
    private static final String TAG = "GroupMembersManger";

    public static List<UserInfo> getGroupMembers(String id, final Context mContext, GetGroupsMemberBack getGroupsMangerBack) {
        //先从本地数据库获取数据,如果本地没有数据的话,那么就从网络来获取
        List<IMGroupMembers> groupMemberList = AppInstance.getInstance()
                .getDaoSession().getIMGroupMembersDao()
                .queryBuilder().where(IMGroupMembersDao.Properties.Cloud_id.eq(id)).list();
        // Any stored row counts as a hit, so whatever is stored is returned as it is, with no
        // network refresh.
        if (groupMemberList != null && groupMemberList.size() > 0) {
            List<UserInfo> userInfos = new ArrayList<>();
            for (IMGroupMembers member : groupMemberList) {
                // A missing avatar becomes the string "--" so that Uri.parse always receives a
                // string.
                UserInfo userInfo = new UserInfo(member.getCloud_id(), member.getName(), Uri.parse(member.getAvatar() == null ? "--" : member.getAvatar()));
                userInfos.add(userInfo);
            }
            if (getGroupsMangerBack != null) {
                getGroupsMangerBack.onSuccess(userInfos);
            }
            return userInfos;
        } else {
            //从网络获取数据
            syncGroupInfo(id, mContext, getGroupsMangerBack);
            // Callers must rely on the callback here; the null return only means the load went to
            // the network.
            return null;
        }
    }

    /**
     * Deletes before inserting so that members no longer on the server do not stay stored under
     * this id.
     */
    private static void syncGroupInfo(String id, final Context mContext, GetGroupsMemberBack getGroupsMangerBack) {
        String currentUserId = RongIM.getInstance().getCurrentUserId();
        HttpCall.getGalaxyApiService().getIMGroupMembers(id, currentUserId)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<IMGroupMembers>>>() {
                    @Override
                    public void onSuccess(HttpResultNew<List<IMGroupMembers>> myImGroupList) {
                        IMGroupMembersDao imGroupMembersDao = AppInstance.getInstance().getDaoSession().getIMGroupMembersDao();
                        //如果本地有旧的数据的话,那么就要删除旧数据,然后添加新数据
                        List<IMGroupMembers> groupMemberList = imGroupMembersDao
                                .queryBuilder().where(IMGroupMembersDao.Properties.Cloud_id.eq(id)).list();
                        if (groupMemberList != null && groupMemberList.size() > 0) {
                            imGroupMembersDao.deleteInTx(groupMemberList);
                        }
                        //插入新的群成员
                        if (myImGroupList != null && myImGroupList.getData().size() > 0) {
                            imGroupMembersDao.insertOrReplaceInTx(myImGroupList.getData());
                        }
                        //回调新的群成员
                        if (myImGroupList != null && myImGroupList.getData().size() > 0) {
                            List<UserInfo> userInfos = new ArrayList<>();
                            for (IMGroupMembers member : myImGroupList.getData()) {
                                UserInfo userInfo = new UserInfo(member.getCloud_id(), member.getName(), Uri.parse(member.getAvatar() == null ? "--" : member.getAvatar()));
                                userInfos.add(userInfo);
                            }
                            if (getGroupsMangerBack != null) {
                                getGroupsMangerBack.onSuccess(userInfos);
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Only ApiException failures reach onFailure; any other error ends without
                        // a callback.
                        if (e instanceof ApiException) {
                            String message = ((ApiException) e).getMessage();
                            if (getGroupsMangerBack != null) {
                                getGroupsMangerBack.onFailure(message);
                            }
                        }
                    }
                });
    }

    public interface GetGroupsMemberBack {
        void onSuccess(List<UserInfo> group);

        void onFailure(String msg);
    }
}
