/*
 * Connects the app to the RongCloud IM SDK through a single process-wide instance. init builds it
 * once, and its constructor registers it as the SDK's user, group and group-member info provider
 * and as its message listener. The constructor also registers the custom message types, their item
 * templates, a conversation template and the input-bar extensions. Each incoming message reaches
 * onReceived, which first passes it to disposeVoice for sounds, UI refresh events, payment and
 * alert broadcasts and local storage, and then handles group notifications and command messages.
 * State shared across calls is the singleton, its application context and a static counter that
 * keeps alert ids strictly increasing.
 */
package com.norronex.im.dataSync;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.AppInstance;
import com.norronex.activity.homePage.NoticesRepository;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.AlertMessage;
import com.norronex.entity.PushNotice;
import com.norronex.im.ConversationActivity;
import com.norronex.im.CustomPrivaterIMItemProvider;
import com.norronex.im.emoji.EmotionMessage;
import com.norronex.im.emoji.EmotionMessageProvider;
import com.norronex.im.emoji.VKExtensionModule;
import com.norronex.im.message.CmdMsg.CMDMessage;
import com.norronex.im.message.CmdMsg.CmdItemProvider;
import com.norronex.im.message.CmdMsg.TaskUpdateMsg;
import com.norronex.im.message.GroupAnnounce;
import com.norronex.im.message.GroupAnnounceItemProvider;
import com.norronex.im.message.LBBonus.LBBonusItemProvider;
import com.norronex.im.message.LBBonus.LBBonusMessage;
import com.norronex.im.message.LBBonusNotice.LBBonusNoticeItemProvider;
import com.norronex.im.message.LBBonusNotice.LBBonusNoticeMessage;
import com.norronex.im.message.LBBonusWithdraw.LBBonusWithdrawItemProvider;
import com.norronex.im.message.LBBonusWithdraw.LBBonusWithdrawMessage;
import com.norronex.im.message.LBMessage;
import com.norronex.im.message.LBMessageItemProvider;
import com.norronex.im.message.MyTextMessageItemProvider;
import com.norronex.im.message.OauthLog.OauthItemProvider;
import com.norronex.im.message.OauthLog.OauthLog;
import com.norronex.im.message.TaskMsg;
import com.norronex.im.message.TaskMsgItemProvider;
import com.norronex.im.message.ZZEMessage;
import com.norronex.im.message.ZZEMessageItemProvider;
import com.norronex.im.message.linkCard.LinkCardItemProvider;
import com.norronex.im.message.linkCard.LinkCardMessage;
import com.norronex.im.message.share.ShareItemProvider;
import com.norronex.im.message.share.ShareMessage;
import com.norronex.im.ocr.OCRExtensionConfig;
import com.norronex.receiver.PushHandler;
import com.norronex.sip.im.MediaExtensionConfig;
import com.norronex.util.AntiShakeUtils;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.model.GroupNotificationMessageData;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融云Context。
 */
public class IMAppContext extends RongIMClient.OnReceiveMessageWrapperListener
        implements UserDataProvider.UserInfoProvider, UserDataProvider.GroupUserInfoProvider, UserDataProvider.GroupInfoProvider, RongIMClient.OnReceiveMessageListener {

    /**
     * Set once by init and returned by getInstance; it stays null until init has run, so callers
     * of getInstance before that get null.
     */
    private static IMAppContext mRongCloudInstance;

    /**
     * Holds whatever context the constructor receives; init passes the application context, so the
     * long-lived singleton does not keep an activity alive.
     */
    private Context mContext;

    /**
     * Last id handed out by nextAlertId; it is read and written only inside that static
     * synchronized method, so concurrent receivers never get the same value.
     */
    private static long sLastAlertId;

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops a thread that waited on the lock from building a second instance
        // and registering all SDK listeners again.
        if (mRongCloudInstance == null) {
            synchronized (IMAppContext.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new IMAppContext(
                            context.getApplicationContext());
                }
            }
        }
    }

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    public IMAppContext(Context context) {
        // Each construction registers the new object with the SDK through initListener, and init
        // guards against doing this more than once.
        mContext = context;
        initListener();
    }

    /**
     * 获取 RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static IMAppContext getInstance() {
        return mRongCloudInstance;
    }

    /**
     * 获取全局上下文。
     *
     * @return 全局上下文。
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the current time in milliseconds unless that is not above the last id, in which case
     * it returns last plus one. Example: last is 5000 and the clock reads 5000, so 5001 is
     * returned and stored; a later call with the clock at 5003 returns 5003. Ids therefore stay
     * unique and increasing even for alerts received within the same millisecond.
     */
    private static synchronized long nextAlertId() {
        sLastAlertId = Math.max(System.currentTimeMillis(), sLastAlertId + 1);
        return sLastAlertId;
    }

    /**
     * 初始化监听器。
     */
    private void initListener() {
        // Routes the SDK's conversation screen to the app's own ConversationActivity instead of
        // the kit's default one.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, com.norronex.im.ConversationActivity.class);
        // The boolean is the SDK's cache flag: user info and group-member info are fetched without
        // kit caching, while group info from getGroupInfo is cached.
        RongIM.setUserInfoProvider(this, false);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setGroupUserInfoProvider(this, false);
        // Makes onReceived run for each incoming message.
        RongIM.addOnReceiveMessageListener(this);
        //聊天页未读消息
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        //注册自定义消息类型
        List<Class<? extends MessageContent>> messageList = new ArrayList<>();
        messageList.add(OauthLog.class);
        messageList.add(LBMessage.class);
        messageList.add(TaskMsg.class);
        messageList.add(GroupAnnounce.class);
        messageList.add(ZZEMessage.class);
        messageList.add(LBBonusMessage.class);
        messageList.add(LBBonusNoticeMessage.class);
        messageList.add(LBBonusWithdrawMessage.class);
        messageList.add(ShareMessage.class);
        messageList.add(LinkCardMessage.class);
        messageList.add(CMDMessage.class);
        messageList.add(EmotionMessage.class);
        // The custom content classes are registered in one call so the SDK can decode them, before
        // the item templates that draw these types are added.
        RongIMClient.registerMessageType(messageList);
        //注册自定义消息提供者
        RongIM.registerMessageTemplate(new OauthItemProvider());
        RongIM.registerMessageTemplate(new LBMessageItemProvider());
        RongIM.registerMessageTemplate(new TaskMsgItemProvider());
        RongIM.registerMessageTemplate(new GroupAnnounceItemProvider());
        RongIM.registerMessageTemplate(new ZZEMessageItemProvider());
        RongIM.registerMessageTemplate(new LBBonusItemProvider());
        RongIM.registerMessageTemplate(new LBBonusNoticeItemProvider());
        RongIM.registerMessageTemplate(new LBBonusWithdrawItemProvider());
        RongIM.registerMessageTemplate(new ShareItemProvider());
        RongIM.registerMessageTemplate(new LinkCardItemProvider());
        RongIM.registerMessageTemplate(new CmdItemProvider());
        //设置头像和@事件监听
        IMCenter.setConversationClickListener(new ConversationActivity.MyConversationBehaviorListener());
        RongIM.registerMessageTemplate(new MyTextMessageItemProvider());
        //表情消息处理
        RongIM.registerMessageTemplate(new EmotionMessageProvider());


        // Adds a custom template for rows in the conversation list.
        RongIM.getInstance().registerConversationTemplate(new CustomPrivaterIMItemProvider());

        // Configures the conversation input bar with one extension module and two extension
        // configs, applied in this order.
        RongExtensionManager.getInstance().registerExtensionModule(new VKExtensionModule());
        RongExtensionManager.getInstance().setExtensionConfig(new MediaExtensionConfig());
        RongExtensionManager.getInstance().setExtensionConfig(new OCRExtensionConfig());
    }

    /**
     * 群组信息提供者。
     *
     * @param groupId 群组Id
     * @return 群组
     */
    @Override
    public Group getGroupInfo(String groupId) {
        // Delegates group lookup to GroupsManger with the stored context and null as its third
        // argument; the SDK caches the result, as set in initListener.
        return GroupsManger.getGroupInfo(groupId, mContext, null);
    }

    /**
     * 用户信息提供者。
     *
     * @param userId 用户 id
     * @return 用户
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Ids beginning with SYSTEM and empty ids get no profile; all others are looked up through
        // UserProfileManger.
        if (!userId.startsWith("SYSTEM") && !TextUtils.isEmpty(userId)) {
            return UserProfileManger.getUserInfo(userId, mContext);
        } else {
            return null;
        }
    }

    /**
     * Runs side effects for every received message before onReceived's own handling. These cover
     * system-conversation pinning with a debounced UI refresh, a notification sound for some
     * private and LBMessage messages, and, for LBMessage content, local broadcasts, to-do notice
     * storage and alert storage. The steps are independent ifs, so one message can trigger several
     * of them.
     */
    private void disposeVoice(final Message message) {
        if (message.getConversationType().equals(Conversation.ConversationType.SYSTEM)) {
            //置顶会话
            RongIM.getInstance().setConversationToTop(message.getConversationType(),
                    message.getTargetId(), false, false, new RongIMClient.ResultCallback<Boolean>() {
                        // The result of the pin call is ignored; both callbacks are empty.
                        @Override
                        public void onSuccess(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
            // System messages carrying a CMDMessage skip the refresh. Other system messages with
            // an object name post event 3, debounced over a 5000 ms window whose key is the same
            // SYSTEM type name for every message, so a burst shares one key.
            if (message != null && !TextUtils.isEmpty(message.getObjectName())) {
                if (!(message.getContent() instanceof CMDMessage)) {
                    // N秒之内多次拿到系统会话消息，只刷新一次界面
                    if (!AntiShakeUtils.isInvalidEvent(Conversation.ConversationType.SYSTEM.toString(), 5000)) {
                        // 强制刷新系统会话
                        RxBus.getInstance().post(new EventMsg(3, "forceUpdateMainUIMsg"));
                    }
                }
            }
        }
        if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            // Private messages from senders whose id starts with zhuzher play the default sound
            // with an empty extra, but only while ConversationActivity reports it is not in front.
            if (message.getSenderUserId().startsWith("zhuzher") && !ConversationActivity.isFront) {
                PushHandler.publishPlayNext("", "default", message.getTargetId(), message.getConversationType());
            }
        }
        if (message != null && !TextUtils.isEmpty(message.getObjectName())) {
            // Everything below applies only to LBMessage content, whatever the conversation type.
            if (message.getContent() instanceof LBMessage) {
                LBMessage lbMessage = (LBMessage) message.getContent();
                // The object name picks the sound category. "VK:NorronexMsg" uses the message's
                // classify and falls back to "default" when it is empty. "VK:TaskMsg" always uses
                // "default".
                if (message.getObjectName().equals("VK:NorronexMsg")) {
                    //任务更新事件单独标记
                    PushHandler.tagTaskUpdateEvent(lbMessage.getAction_type());
                    String category = lbMessage.getClassify();
                    if (TextUtils.isEmpty(category)) {
                        PushHandler.publishPlayNext(lbMessage.getExtra(), "default", message.getTargetId(), message.getConversationType());
                    } else {
                        PushHandler.publishPlayNext(lbMessage.getExtra(), category, message.getTargetId(), message.getConversationType());
                    }
                } else if (message.getObjectName().equals("VK:TaskMsg")) {
                    PushHandler.publishPlayNext(lbMessage.getExtra(), "default", message.getTargetId(), message.getConversationType());
                }
                // The three action_type checks compare against different literals, so at most one
                // payment broadcast goes out, and only when action_id is non-empty; the broadcast
                // carries that id to the screen listening for the action.
                if (lbMessage != null && !TextUtils.isEmpty(lbMessage.getAction_type()) && lbMessage.getAction_type().equals("qrcode_payment") && !TextUtils.isEmpty(lbMessage.getAction_id())) {
                    Intent intent = new Intent();
                    intent.setAction("RECEIPT_SUCCESS_BROADCAST_ReceiptQRCodeActivity");
                    intent.putExtra("RECEIPT_PAYMENT_ID", lbMessage.getAction_id());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                if (lbMessage != null && !TextUtils.isEmpty(lbMessage.getAction_type()) && lbMessage.getAction_type().equals("bill_success_page") && !TextUtils.isEmpty(lbMessage.getAction_id())) {

                    Intent intent = new Intent();
                    // The bill_success_page and pre_bill_success_bill cases share one broadcast
                    // action and are told apart by which boolean extra is set:
                    // ISFormPropertyReceipt here, ISAdvanceReceipt below.
                    intent.setAction("RECEIPT_SUCCESS_BROADCAST_PaymentQRCodeNewActivity");
                    intent.putExtra("PAYMENT_ID", lbMessage.getAction_id());
                    intent.putExtra("ISFormPropertyReceipt", true);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                if (lbMessage != null && !TextUtils.isEmpty(lbMessage.getAction_type()) && lbMessage.getAction_type().equals("pre_bill_success_bill") && !TextUtils.isEmpty(lbMessage.getAction_id())) {
                    Intent intent = new Intent();
                    intent.setAction("RECEIPT_SUCCESS_BROADCAST_PaymentQRCodeNewActivity");
                    intent.putExtra("PAYMENT_ID", lbMessage.getAction_id());
                    intent.putExtra("ISAdvanceReceipt", true);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
                // Messages with this fixed classify are saved as push notices: the extra becomes
                // the tag, the sent time in milliseconds becomes the string timestamp, and the
                // staff id comes from the stored current staff profile.
                if (lbMessage != null && "待办通知".equals(lbMessage.getClassify())) {
                    PushNotice pushNotice = new PushNotice();
                    pushNotice.setTag(lbMessage.getExtra());
                    pushNotice.setContent(lbMessage.getMessage());
                    pushNotice.setTimeStamp(String.valueOf(message.getSentTime()));
                    pushNotice.setStaffId(String.valueOf(SharedPreferenceDao.getInstance().getStaffMe().getId()));
                    NoticesRepository.savePushNotices(pushNotice);
                }
                // 提醒消息，存到数据库
                if (lbMessage != null) {
                    // Only message_type 1 is stored as an alert. Its id is the local receive time
                    // in milliseconds, moved past the previous id when two alerts share a
                    // millisecond, not message.getSentTime().
                    if (lbMessage.getMessage_type() == 1) {
                        Long sentTime = nextAlertId();
                        AlertMessage alertMessage = new AlertMessage();
                        alertMessage.setId(sentTime);
                        alertMessage.setAction_id(lbMessage.getAction_id());
                        alertMessage.setClassify(lbMessage.getClassify());
                        alertMessage.setAction_type(lbMessage.getAction_type());
                        alertMessage.setMessage(lbMessage.getMessage());
                        alertMessage.setExtra(lbMessage.getExtra());
                        alertMessage.setMessage_icon(lbMessage.getMessage_icon());
                        // insertInTx writes the row inside a transaction, and the
                        // SYSTEM_ALERT_FILTER broadcast is sent only after that insert returns, so
                        // listeners that read the table see the new alert.
                        AppInstance.getInstance().getDaoSession().getAlertMessageDao().insertInTx(alertMessage);
                        Intent intent = new Intent();
                        intent.setAction("SYSTEM_ALERT_FILTER");
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
                    }
                }
                // 推送测试消息
                if (lbMessage != null && "推送测试".equals(lbMessage.getTitle())) {
                    // Sent through the AppInstance context like the alert broadcast, with no
                    // extras; this case matches on the title, not on classify.
                    Intent intent = new Intent();
                    intent.setAction("PUSH_TEST_FILTER");
                    LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
                }
            }
        }
    }


    /**
     * 当接收到消息的时候执行，也就是说当用户接收到新消息的时候该方法会被调用，需要AppContext在初始化的时候设置监听器来接收此回调
     *
     * @param message    收到的消息实体。
     * @param left       剩余未拉取消息数目。
     * @param hasPackage 是否还有未拉取的消息包。
     * @param offline    是否为离线消息。
     * @return 群通知消息返回 true，其余返回 false。
     */
    @Override
    public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {

        LogUtil.d("PUSH", "收到一条Push消息3 IMAppContext： " + message.toString());

        //播放语音
        disposeVoice(message);

        // disposeVoice has already run at this point for every content type, including group
        // notifications that return true below.
        MessageContent messageContent = message.getContent();

        //群通知
        if (messageContent instanceof GroupNotificationMessage) {

            // Group notification handling is wrapped in a try, so any exception is printed and the
            // method still returns true.
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) messageContent;
            String TargetId = message.getTargetId();//群 Id。
            try {
                String currentId = RongIM.getInstance().getCurrentUserId();
                GroupNotificationMessageData data = null;
                try {
                    // jsonToBean catches its own parse errors and never returns null, so bad data
                    // yields an empty or partly filled bean instead of reaching this catch.
                    data = jsonToBean(groupNotificationMessage.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The operations compared are Dismiss, Kicked, Rename and Quit; any other value
                // changes nothing but still returns true.
                if (groupNotificationMessage.getOperation().equals("Dismiss")) {
                    //群解散时清空消息并删除会话。
                    handleGroupDismiss(TargetId);

                } else if (groupNotificationMessage.getOperation().equals("Kicked")) {

                    if (data != null) {
                        List<String> ids = data.getTargetUserIds();
                        if (ids != null) {
                            for (String e : ids) {
                                // The group conversation is removed only when the current user's
                                // id is in the kicked list, so kicks of other members leave it in
                                // place. A duplicated id issues one removal per match.
                                if (currentId.equals(e)) {
                                    IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            Log.e("SealAppContext", "Conversation remove successfully.");
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                } else if (groupNotificationMessage.getOperation().equals("Rename")) {
                    if (data != null) {
                        String targetGroupName = data.getTargetGroupName();
                        // Rename updates the SDK's cached group object in place and pushes it back
                        // with refreshGroupInfoCache, so views show the new name without waiting
                        // for getGroupInfo.
                        Group group = RongUserInfoManager.getInstance().getGroupInfo(TargetId);
                        group.setName(targetGroupName);
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                } else if (groupNotificationMessage.getOperation().equals("Quit")) {
                    if (data != null) {
                        List<String> ids = data.getTargetUserIds();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            //调用了该方法之后，融云 SDK 就不再处理该条通知，不会显示默认本地通知文本，需要自己处理。
            return true;
        } else if (messageContent instanceof ImageMessage) {
            //图片消息不做额外处理
        } else if (messageContent instanceof CommandMessage) {
            if (message != null && !TextUtils.isEmpty(message.getObjectName())) {
                // Only command messages with object name RC:CmdMsg are handled: the data string is
                // parsed as JSON into a TaskUpdateMsg and broadcast under can_load_more_data_key.
                // Parse or broadcast failures are swallowed, so a bad payload sends nothing.
                if ("RC:CmdMsg".equals(message.getObjectName())) {
                    CommandMessage msg = (CommandMessage) message.getContent();
                    if (msg == null) return false;
                    try {
                        TaskUpdateMsg updateMsg = JsonUtil.parse(msg.getData(), TaskUpdateMsg.class);
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("can_load_more_data_filter").putExtra("can_load_more_data_key", updateMsg));
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Images, command messages and any other content return false, leaving the SDK's default
        // handling in place.
        return false;
    }

    /**
     * 解散群并删除群会话。
     *
     * @param groupID 群组id。
     */
    private void handleGroupDismiss(final String groupID) {
        // Runs three asynchronous steps in sequence: look up the conversation, clear its messages,
        // then remove it. Each step starts only from the previous step's onSuccess, and every
        // onError is empty, so a failure at any step silently stops the chain and leaves the
        // conversation in place. The fetched conversation object is not otherwise used.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupID, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, groupID, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupID, null);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * Copies only the keys present in the notification's data JSON into a new bean, leaving
     * missing fields at their defaults. Example:
     * {"targetGroupName":"A","targetUserIds":["u1","u2"]} gives name A and ids u1, u2. Any parsing
     * exception is printed and the bean filled so far is returned, so fields read before a
     * malformed key keep their values.
     */
    private GroupNotificationMessageData jsonToBean(String jsonData) {

        GroupNotificationMessageData groupNotificationMessageData = new GroupNotificationMessageData();

        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            if (jsonObject.has("operatorNickname")) {
                groupNotificationMessageData.setOperatorNickname(jsonObject.getString("operatorNickname"));
            }

            if (jsonObject.has("targetGroupName")) {
                groupNotificationMessageData.setTargetGroupName(jsonObject.getString("targetGroupName"));
            }

            if (jsonObject.has("timestamp")) {
                groupNotificationMessageData.setTimestamp(jsonObject.getLong("timestamp"));
            }

            if (jsonObject.has("targetUserIds")) {
                JSONArray jsonArray = jsonObject.getJSONArray("targetUserIds");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Array entries are appended to the bean's own list in JSON order.
                    groupNotificationMessageData.getTargetUserIds().add(jsonArray.getString(i));
                }
            }

            if (jsonObject.has("targetUserDisplayNames")) {
                JSONArray jsonArray = jsonObject.getJSONArray("targetUserDisplayNames");

                for (int i = 0; i < jsonArray.length(); i++) {
                    groupNotificationMessageData.getTargetUserDisplayNames().add(jsonArray.getString(i));
                }
            }

            if (jsonObject.has("oldCreatorId")) {
                groupNotificationMessageData.setOldCreatorId(jsonObject.getString("oldCreatorId"));
            }

            if (jsonObject.has("oldCreatorName")) {
                groupNotificationMessageData.setOldCreatorName(jsonObject.getString("oldCreatorName"));
            }

            if (jsonObject.has("newCreatorId")) {
                groupNotificationMessageData.setNewCreatorId(jsonObject.getString("newCreatorId"));
            }

            if (jsonObject.has("newCreatorName")) {
                groupNotificationMessageData.setNewCreatorName(jsonObject.getString("newCreatorName"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return groupNotificationMessageData;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        // Returns null for every group and user pair; initListener registered this provider with
        // kit caching off.
        return null;
    }
}
