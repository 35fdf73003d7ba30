/*
 * Builds the list of recent chat partners a knowledge item can be shared with. getRecentChat asks
 * RongIMClient for private and group conversations, matches each against the local StaffInfo or
 * MyImGroup table by its target id, and posts the resulting KnowledgeShareBean rows in the order
 * the conversations were returned. changeData switches every row between single and multiple
 * selection and posts the same list again on the same channel.
 */
package com.norronex.activity.knowledge.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.model.KnowledgeShareBean;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.MyImGroupDao;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.im.beans.MyImGroup;
import com.norronex.im.utils.CharacterParser;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeShareViewModel extends BaseKnowledgeViewModel {
    /**
     * Initialized through the getter, which creates the SingleLiveData on the first call; later
     * calls return this same object.
     */
    private SingleLiveData<List<KnowledgeShareBean>> mKnowledgeShareBeanLiveData = getKnowledgeShareBeanLiveData();

    public KnowledgeShareViewModel(@NonNull Application application) {
        super(application);
    }

    public SingleLiveData<List<KnowledgeShareBean>> getKnowledgeShareBeanLiveData() {
        mKnowledgeShareBeanLiveData = createLiveData(mKnowledgeShareBeanLiveData);
        return mKnowledgeShareBeanLiveData;
    }

    public void getRecentChat() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<KnowledgeShareBean> knowledgeShareBeanList = new ArrayList<>();
                DaoSession session = (AppInstance.getInstance().getDaoSession());
                MyImGroupDao myImGroupDao = session.getMyImGroupDao();
                StaffInfoDao staffInfoDao = session.getStaffInfoDao();
                // A null conversation list still posts an empty list rather than null.
                if (conversations != null) {
                    for (int i = 0; i < conversations.size(); i++) {
                        KnowledgeShareBean knowledgeShareBean = new KnowledgeShareBean();
                        // Private chats are matched to staff by cloud id; only the first match is
                        // used, and a conversation with no local staff row is skipped.
                        if (conversations.get(i).getConversationType() == Conversation.ConversationType.PRIVATE) {
                            List<StaffInfo> staffInfos = staffInfoDao.queryBuilder()
                                    .where(StaffInfoDao.Properties.CloudId.eq(conversations.get(i).getTargetId()))
                                    .list();
                            if (staffInfos == null || staffInfos.size() == 0) {
                                continue;
                            }
                            StaffInfo staffInfo = staffInfos.get(0);
                            knowledgeShareBean.avatar = staffInfo.getAvatar();
                            knowledgeShareBean.fullname = staffInfo.getFullname();
                            knowledgeShareBean.cloud_id = staffInfo.getCloudId();
                            knowledgeShareBean.mobile = staffInfo.getMobile();
                            knowledgeShareBean.isGroup = false;
                            knowledgeShareBeanList.add(knowledgeShareBean);

                            // Diagnostic logging only; nothing here feeds the posted list.
                            Log.e("wft ", " onSuccess PRIVATE " + new Gson().toJson(staffInfo));
                            Log.e("wft ", " onSuccess PRIVATE " + new CharacterParser().getColoredChattingRecord("", conversations.get(i).getLatestMessage()));

                        } else if (conversations.get(i).getConversationType() == Conversation.ConversationType.GROUP) {
                            List<MyImGroup> myImGroups = myImGroupDao.queryBuilder()
                                    .where(MyImGroupDao.Properties.Group_cloud_id.eq(conversations.get(i).getTargetId()))
                                    .list();
                            if (myImGroups == null || myImGroups.size() == 0) {
                                continue;
                            }
                            MyImGroup myImGroup = myImGroups.get(0);
                            knowledgeShareBean.portrait_uri = myImGroup.getPortrait_uri();
                            knowledgeShareBean.group_name = myImGroup.getGroup_name();
                            knowledgeShareBean.group_cloud_id = myImGroup.getGroup_cloud_id();
                            knowledgeShareBean.isGroup = true;
                            knowledgeShareBeanList.add(knowledgeShareBean);

                            Log.e("wft ", " onSuccess GROUP " + new Gson().toJson(myImGroup));
                            Log.e("wft ", " onSuccess GROUP " + new CharacterParser().getColoredChattingRecord("", conversations.get(i).getLatestMessage()));
                        }
                    }
                }
                getKnowledgeShareBeanLiveData().postValue(knowledgeShareBeanList);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On error, observers receive null instead of a list, so they must check for it.
                getKnowledgeShareBeanLiveData().postValue(null);
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * Sets isMulti on each bean in place, so the caller's objects change too, then reposts the
     * same list; an empty list is posted unchanged.
     */
    public void changeData(List<KnowledgeShareBean> knowledgeShareBeans, boolean isMulti) {
        for (int i = 0; i < knowledgeShareBeans.size(); i++) {
            knowledgeShareBeans.get(i).isMulti = isMulti;
        }
        getKnowledgeShareBeanLiveData().postValue(knowledgeShareBeans);
    }
}
