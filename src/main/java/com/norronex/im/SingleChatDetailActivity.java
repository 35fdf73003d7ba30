/*
 * Shows the detail screen for a one-to-one chat: both participants' avatars, the peer's name, VIP
 * tag and job, switches for pin-to-top and do-not-disturb, and actions to search history, clear
 * history or start a group chat. onCreate reads the target id and conversation type from the
 * launching intent before initViews runs, and initViews uses them to load the profile from the
 * user-profile cache and the local staff database and to ask the IM client for the current pin and
 * notification state. Taps and switch changes go through one listener each and are routed by view
 * id. The clear, group, search and switch actions also log an analytics event. Group creation
 * takes two steps: a contact picker started with a request code returns ids to onActivityResult,
 * which then opens either a private chat or the group-creation screen.
 */
package com.norronex.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.activity.contacts.ContactsDetailNewActivity;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.im.dataSync.UserProfileManger;
import com.norronex.im.model.SealSearchConversationResult;
import com.norronex.im.utils.OperationRong;
import com.norronex.im.wigget.switchbutton.SwitchButton;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.IMTokenResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.util.BitMapUtil;
import com.norronex.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.dialog.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click and checked-change listener, so every wired view and switch must
 * have a case in onClick or onCheckedChanged, or its taps are silently ignored.
 */
public class SingleChatDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Toolbar toolbar;
    private LinearLayout mSearchChatRecord;
    private LinearLayout mCleanChatRecord;
    private CircleImageView addMemberImage;
    /**
     * Id of the peer in the private conversation. It is read once in onCreate and used as the
     * target of every IM call and staff lookup on this screen.
     */
    private String fromConversationId;
    /**
     * Peer profile loaded in initViews. It may stay null, and the search action then falls back to
     * the raw id as its title.
     */
    private UserInfo userInfo;
    private SwitchButton messageTop;
    private SwitchButton messageNotification;
    private CircleImageView mUser1Image;
    private CircleImageView mUser2Image;
    /**
     * All avatar loads on this screen share these options, so the default head drawable appears
     * while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.head_default)
            .showImageOnFail(R.drawable.head_default)
            .showImageOnLoading(R.drawable.head_default).displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
            .cacheInMemory(true)// 是否緩存都內存中
            .cacheOnDisk(true)// 是否緩存到sd卡上
            .build();
    private CircleImageView mTargetImage;
    private TextView mUserName;
    private TextView mUserPostName;
    private TextView mVIPTag;
    private Conversation.ConversationType mConversationType;
    private SealSearchConversationResult mResult;
    /**
     * Request code that ties the contact picker started from onClick to its handling in
     * onActivityResult.
     */
    private static final int SingleChatCreateGroup = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_single_chat);
        Intent intent = getIntent();
        // This must be read before initViews, because that method uses the id at once for the
        // profile lookup and the IM queries.
        fromConversationId = getIntent().getStringExtra("TargetId");
        mConversationType = (Conversation.ConversationType) intent.getSerializableExtra("conversationType");
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_chat_record:
                // Every analytics event on this screen uses the same event id,
                // "personal_details_click", and the actions are told apart only by the
                // "first_module" value.
                HashMap hashMap = new HashMap();
                hashMap.put("first_module", "清空聊天记录");
                MobclickAgent.onEvent(this, "personal_details_click", hashMap);
                PromptPopupDialog promptPopupDialog = PromptPopupDialog.newInstance(mContext, getString(R.string.clean_private_chat_history));
                promptPopupDialog.setLayoutRes(io.rong.imkit.R.layout.rc_dialog_popup_prompt_warning);
                // Messages are cleared only after the user confirms in the warning dialog. The
                // result toast uses the application context, so it can still show if the activity
                // has closed.
                promptPopupDialog.setPromptButtonClickedListener(() -> {
                    if (RongIM.getInstance() != null) {
                        // Always clears the PRIVATE conversation with the peer, whatever type
                        // arrived in the intent extra.
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Toasty.success(mContext.getApplicationContext(), getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Toasty.error(mContext.getApplicationContext(), getString(R.string.clear_failure), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                promptPopupDialog.show();
                break;

            case R.id.create_group_chat:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("first_module", "发起群聊");
                MobclickAgent.onEvent(this, "personal_details_click", hashMap2);
                ArrayList<String> cloud_ids = new ArrayList();
                cloud_ids.add(fromConversationId);
                if (!(fromConversationId.equals(RongIM.getInstance().getCurrentUserId()))) {
                    cloud_ids.add(RongIM.getInstance().getCurrentUserId());
                }
                // Opens the contact list in selection mode. The chosen ids come back through
                // onActivityResult under the same request code.
                Intent i = new Intent(this, ContactsHomeActivity.class);
                i.putExtra("cloud_ids", new ArrayList<>());
                i.putExtra("is_select", true);
                startActivityForResult(i, SingleChatCreateGroup);
                break;
            case R.id.search_chat_records:
                HashMap hashMap4 = new HashMap();
                hashMap4.put("first_module", "查找聊天记录");
                MobclickAgent.onEvent(this, "personal_details_click", hashMap4);
                Intent intent4 = new Intent(this, IMSearchChattingDetailActivity.class);
                intent4.putExtra("filterString", "");
                intent4.putParcelableArrayListExtra("filterMessages", new ArrayList<>());
                // Builds a search result for this one conversation, so the search screen opens
                // already scoped to the peer.
                mResult = new SealSearchConversationResult();
                Conversation conversation = new Conversation();
                conversation.setTargetId(fromConversationId);
                conversation.setConversationType(mConversationType);
                mResult.setConversation(conversation);
                // Portrait and title are set only when present. With no profile at all, the peer
                // id is used as the title so the search screen still has a label.
                if (userInfo != null) {
                    if (userInfo.getPortraitUri() != null && !TextUtils.isEmpty(userInfo.getPortraitUri().toString())) {
                        mResult.setPortraitUri(userInfo.getPortraitUri().toString());
                    }
                    if (!TextUtils.isEmpty(userInfo.getName())) {
                        mResult.setTitle(userInfo.getName());
                    }
                } else {
                    mResult.setTitle(fromConversationId);
                }
                mResult.setId(fromConversationId);
                intent4.putExtra("searchConversationResult", mResult);
                intent4.putExtra("flag", 1);
                startActivity(intent4);
                break;
            case R.id.user1:
                StaffInfo selectStaff = null;
                // Staff records are matched by cloud id, and only the first match is used if
                // several share it.
                List staffs = AppInstance.getInstance().getDaoSession().getStaffInfoDao().queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(fromConversationId)).list();
                if (staffs != null && staffs.size() > 0) {
                    selectStaff = (StaffInfo) staffs.get(0);
                }

                if (selectStaff != null) {
                    Intent intent = new Intent(mContext, ContactsDetailNewActivity.class);
                    intent.putExtra("staff", selectStaff);
                    mContext.startActivity(intent);
                } else {
                    // With no local staff record there is nothing to open, so the user is told to
                    // refresh the contacts.
                    Toasty.info(mContext.getApplicationContext(), "暂无个人信息,请更新通讯录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.user2:
                // Tapping the current user's own avatar opens that user's contact detail page.
                getIMTokenAndReconnect();
                break;
        }
    }

    private void getIMTokenAndReconnect() {
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because onSuccess starts an activity.
        HttpCall
                .getGalaxyApiService()
                .getIMToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<HttpResultNew<IMTokenResult>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<IMTokenResult> httpResult) {
                        if (httpResult == null || !httpResult.isSuccess()) {
                            return;
                        }
                        // The cloud id comes from the token response. The other profile fields
                        // come from the locally stored record of the current user.
                        String myCloudId = httpResult.getData().getCloud_id();
                        MeResult me = dao.getStaffMe();
                        // Without a local record of the current user no detail page can be built,
                        // so the tap does nothing.
                        if (me == null) {
                            return;
                        }
                        // Builds a StaffInfo from scratch, so the detail page shows only the
                        // avatar, id, name, mobile and cloud id copied here.
                        StaffInfo staff = new StaffInfo();
                        Intent intent = new Intent(mContext, ContactsDetailNewActivity.class);
                        staff.setAvatar(me.getAvatar_url());
                        staff.setId((long) me.getId());
                        staff.setFullname(me.getFullname());
                        staff.setMobile(me.getMobile());
                        staff.setCloudId(myCloudId);
                        intent.putExtra("staff", staff);
                        mContext.startActivity(intent);
                    }

                    @Override
                    protected void onFail(Throwable e) {
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sw_chat_top:
                HashMap hashMap = new HashMap();
                // The event label records the direction of the change, on or off, as well as the
                // switch.
                hashMap.put("first_module", isChecked ? "打开置顶聊天" : "关闭置顶聊天");
                MobclickAgent.onEvent(this, "personal_details_click", hashMap);
                if (isChecked) {
                    // Pinning is applied to the PRIVATE conversation with the peer, using the
                    // switch's new state.
                    OperationRong.setConversationTop(mContext, Conversation.ConversationType.PRIVATE, fromConversationId, true);
                } else {
                    OperationRong.setConversationTop(mContext, Conversation.ConversationType.PRIVATE, fromConversationId, false);
                }
                break;
            case R.id.sw_chat_notfaction:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("first_module", isChecked ? "打开消息免打扰" : "关闭消息免打扰");
                MobclickAgent.onEvent(this, "personal_details_click", hashMap2);
                if (isChecked) {
                    // Checked means do-not-disturb is on, which matches how initViews sets the
                    // switch from DO_NOT_DISTURB.
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.PRIVATE, fromConversationId, true);
                } else {
                    OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.PRIVATE, fromConversationId, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SingleChatCreateGroup) {
            // Example: the picker returns ["a","b"], the peer is "t" and the current user is "me".
            // After these adds the list is ["a","b","t","me"]. Removing "me" leaves three ids, so
            // the group screen opens. If the picker returns nothing, the list is ["t","me"], which
            // becomes ["t"] and opens a private chat with "t".
            ArrayList<String> cloud_ids = data.getStringArrayListExtra("cloud_ids");
            cloud_ids.add(fromConversationId);
            // The current user is added only when it differs from the peer, so a chat with oneself
            // does not list the same id twice.
            if (!(fromConversationId.equals(RongIM.getInstance().getCurrentUserId()))) {
                cloud_ids.add(RongIM.getInstance().getCurrentUserId());
            }
            if (cloud_ids != null && cloud_ids.size() == 1) {//一个人私信
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(cloud_ids.get(0));
                // With no cached profile, the id itself is used as the chat title.
                RongIM.getInstance().startPrivateChat(this, cloud_ids.get(0), userInfo == null ? cloud_ids.get(0) : userInfo.getName());
            }
            if (cloud_ids != null && cloud_ids.size() > 1) {//群聊
                // remove(Object) drops only the first occurrence of the current user, leaving just
                // the other members to count.
                cloud_ids.remove(RongIM.getInstance().getCurrentUserId());
                // A group needs at least two other members. With only one left, a private chat
                // with that person opens instead.
                if (cloud_ids.size() > 1) {
                    Intent i = new Intent(this, CreateGroupActivity.class);
                    // The comma-joined extra excludes the current user. The array extra then gets
                    // the current user inserted at index 0, so the two extras differ by that one
                    // entry.
                    i.putExtra("cloud_ids", StringUtils.join(cloud_ids.toArray(new String[cloud_ids.size()]), ","));
                    cloud_ids.add(0, RongIM.getInstance().getCurrentUserId());
                    i.putStringArrayListExtra("cloud_ids_array", cloud_ids);
                    mContext.startActivity(i);
                } else {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(cloud_ids.get(0));
                    RongIM.getInstance().startPrivateChat(this, cloud_ids.get(0), userInfo == null ? cloud_ids.get(0) : userInfo.getName());
                }
            }
        }
    }

    private void initViews() {
        mUser1Image = findViewById(R.id.user1);
        mUser2Image = findViewById(R.id.user2);
        mUser1Image.setOnClickListener(this);
        mUser2Image.setOnClickListener(this);
        addMemberImage = findViewById(R.id.create_group_chat);
        addMemberImage.setOnClickListener(this);
        mVIPTag = findViewById(R.id.tv_vip_tag);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar can return it
        // for the title.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("个人详情");
        messageTop = (SwitchButton) findViewById(R.id.sw_chat_top);
        messageNotification = (SwitchButton) findViewById(R.id.sw_chat_notfaction);
        // The listeners are attached before the IM callbacks below set the switch states.
        messageTop.setOnCheckedChangeListener(this);
        messageNotification.setOnCheckedChangeListener(this);
        mTargetImage = findViewById(R.id.target_image);
        userInfo = UserProfileManger.getUserInfo(fromConversationId, this);
        mUserName = findViewById(R.id.user_name);
        if (userInfo != null) {
            mUserName.setText(userInfo.getName());
            // A portrait whose string form is the literal "null" is treated as missing.
            if (userInfo.getPortraitUri() != null && !userInfo.getPortraitUri().toString().equals("null")) {
                ImageLoader.getInstance().displayImage(userInfo.getPortraitUri().toString(), mTargetImage, options);
                ImageLoader.getInstance().displayImage(userInfo.getPortraitUri().toString(), mUser1Image, options);
            } else {
                // Without a portrait, a text avatar is drawn from the last character of the user
                // id and the name. For example, id "u123" with name "Li" uses '3' and "Li".
                mUser1Image.setImageBitmap(BitMapUtil.drawTextBitmap(userInfo.getUserId().charAt(userInfo.getUserId().length() - 1), userInfo.getName()));
                mTargetImage.setImageBitmap(BitMapUtil.drawTextBitmap(userInfo.getUserId().charAt(userInfo.getUserId().length() - 1), userInfo.getName()));
            }
        }
        // In a chat with oneself, the second avatar is hidden because both participants are the
        // same user.
        if (RongIM.getInstance().getCurrentUserId().equals(fromConversationId)) {
            mUser2Image.setVisibility(View.GONE);
        } else {
            UserInfo user2info = UserProfileManger.getUserInfo(RongIM.getInstance().getCurrentUserId(), this);
            if (user2info != null && user2info.getPortraitUri() != null && !user2info.getPortraitUri().toString().equals("null")) {
                ImageLoader.getInstance().displayImage(user2info.getPortraitUri().toString(), mUser2Image, options);
            } else if (dao.getStaffMe() != null) {
                String url = dao.getStaffMe().getAvatar_url();
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage(url, mUser2Image, options);
                } else {
                    String mUserId = RongIM.getInstance().getCurrentUserId();
                    String userName = dao.getStaffMe().getFullname();
                    // With neither a URL nor a name, the default image set in the layout stays.
                    if (!TextUtils.isEmpty(userName)) {
                        mUser2Image.setImageBitmap(BitMapUtil.drawTextBitmap(mUserId.charAt(mUserId.length() - 1), userName));
                    }
                }
            }
        }
        mUserPostName = findViewById(R.id.user_post_name);
        mSearchChatRecord = (LinearLayout) findViewById(R.id.search_chat_records);
        mSearchChatRecord.setOnClickListener(this);
        mCleanChatRecord = (LinearLayout) findViewById(R.id.clean_chat_record);
        mCleanChatRecord.setOnClickListener(this);
        StaffInfo staff = null;
        // The same cloud-id lookup as the avatar tap, run here to fill the VIP tag, the job and
        // the add-member rule.
        List staffs = AppInstance.getInstance().getDaoSession().getStaffInfoDao().queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(fromConversationId)).list();
        if (staffs != null && staffs.size() > 0) {
            staff = (StaffInfo) staffs.get(0);
        }
        // The tag and the job are shown only when non-empty. Otherwise they keep the visibility
        // set in the layout.
        if (staff != null && !TextUtils.isEmpty(staff.getVip_status_name())) {
            mVIPTag.setVisibility(View.VISIBLE);
            mVIPTag.setText(staff.getVip_status_name());
        }
        if (staff != null && !TextUtils.isEmpty(staff.getRmJob())) {
            mUserPostName.setVisibility(View.VISIBLE);
            mUserPostName.setText(staff.getRmJob());
        }
        // Only a known contact whose id lacks "norronex" and who is not staff loses the add-member
        // button. INVISIBLE keeps its layout space. Unknown contacts keep the button.
        if (staff != null && !fromConversationId.contains("norronex") && !staff.getIs_staff()) {
            addMemberImage.setVisibility(View.INVISIBLE);
        }
        if (RongIM.getInstance() != null) {
            // Both queries answer asynchronously, so the switches first show their layout default
            // and are updated when the results arrive.
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // If no stored conversation exists yet, the pin switch is left unchanged.
                    if (conversation == null)
                        return;
                    if (conversation.isTop()) {
                        messageTop.setChecked(true);
                    } else {
                        messageTop.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, fromConversationId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Only DO_NOT_DISTURB checks the switch, and every other status unchecks it.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        messageNotification.setChecked(true);
                    } else {
                        messageNotification.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
}
