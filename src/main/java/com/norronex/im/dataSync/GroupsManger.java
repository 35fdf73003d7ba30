/*
 * Resolves a group id to a RongIM Group from the local MyImGroup table and falls back to the
 * server when the group is not stored. On a miss it returns a default Group at once and starts
 * fetching all of the current user's groups. When the fetch finishes, every returned group is
 * saved, and the requested one refreshes RongIM's group cache and is passed to the callback. The
 * callback is therefore called synchronously on a hit and asynchronously on a miss.
 */
package com.norronex.im.dataSync;

import android.content.Context;
import android.net.Uri;

import com.norronex.AppInstance;
import com.norronex.entity.dbMaster.MyImGroupDao;
import com.norronex.im.beans.MyGroups;
import com.norronex.im.beans.MyImGroup;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.List;

/*
 *
 * @describe 这是用来从本地数据库获取群聊信息/（或者是通过网络获取方法）
 *
 * */
public class GroupsManger {
    private static final String TAG = "GroupsManger";


    public static Group getGroupInfo(String id, final Context mContext, GetGroupsMangerBack getGroupsMangerBack) {
        //通过这个群聊的id来在本地data数据库上寻找这个群聊,如果没有找到这个群,那么就需要从服务器获取
        MyImGroup group = AppInstance.getInstance().getDaoSession().getMyImGroupDao()
                .queryBuilder().where(MyImGroupDao.Properties.Group_cloud_id.eq(id)).unique();
        Group myGroup = null;
        String temp = "null";
        if (group != null) {
            // A null portrait becomes the string "null" before it is parsed.
            myGroup = new Group(id, group.getGroup_name(), Uri.parse(group.getPortrait_uri() != null ? group.getPortrait_uri() : temp));
            if (getGroupsMangerBack != null) {
                getGroupsMangerBack.onSuccess(myGroup);
            }
            return myGroup;
        } else {
            //从网络获取数据
            syncGroupInfo(id, mContext, getGroupsMangerBack);
            // Returns a default Group named "工作群" (work group) with portrait "null"; the real name
            // arrives later through the callback and the cache refresh.
            return new Group(id, "工作群", Uri.parse("null"));
        }
    }

    //从网络获取数据
    private static void syncGroupInfo(String id, final Context mContext, GetGroupsMangerBack getGroupsMangerBack) {
        String currentUserId = RongIM.getInstance().getCurrentUserId();
        // Requests every group of the current user, not just this id, so a single miss stores the
        // whole list.
        HttpCall.getGalaxyApiService().getMyIMGroupsInfo(currentUserId)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<MyGroups>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<MyGroups> myImGroupList) {
                        List<MyImGroup> groups = myImGroupList.getData().getGroups();
                        // The conditional only checks that the list is not empty; a null or empty
                        // list stores nothing and triggers no callback.
                        if (groups != null &&
                                (groups.size() == 0 ? false : true)) {
                            AppInstance.getInstance().getDaoSession().getMyImGroupDao()
                                    .insertOrReplaceInTx(myImGroupList.getData().getGroups());
                            //刷新当前群的缓存
                            for (int i = 0; i < groups.size(); i++) {
                                // If the requested id is not in the response, no callback fires
                                // and the RongIM cache is left unchanged.
                                if (groups.get(i).getGroup_cloud_id().equals(id)) {
                                    Group myGroup = new Group(id, groups.get(i).getGroup_name(), Uri.parse(groups.get(i).getPortrait_uri() == null ? "null" : groups.get(i).getPortrait_uri()));
                                    RongIM.getInstance().refreshGroupInfoCache(myGroup);
                                    if (getGroupsMangerBack != null) {
                                        getGroupsMangerBack.onSuccess(myGroup);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Every failure is logged and passed to onFailure whatever its type,
                        // unlike the member fetch.
                        LogUtil.d("syncGroupInfo", "获取群信息失败： " + e.getMessage());
                        if (getGroupsMangerBack != null) {
                            getGroupsMangerBack.onFailure(e.getMessage());
                        }
                    }
                });
    }

    public interface GetGroupsMangerBack {
        void onSuccess(Group group);

        void onFailure(String msg);
    }
}
