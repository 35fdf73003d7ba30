/*
 * Shows the detail screen of an IM group and lets the user edit it. It loads the group profile and
 * then its members from the server, using the TargetId passed in. The members are stored in the
 * local DAO tables, and the layout switches between owner-only and member-only controls. The
 * profile load sets mGroup and isCreated first, and only then does the member load build the grid
 * adapter, which reads isCreated to choose how many cells and which action icons to show. Each
 * user action (rename, announcement, safe mode, avatar, add or remove members, quit, dismiss)
 * sends a request and then updates the label, the RongIM group cache or the stored group row.
 * Picker screens and the camera-to-crop chain report back through onActivityResult, keyed by the
 * request-code constants.
 */
package com.norronex.im;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.AddNoticeActivity;
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.activity.common.team.ContactsOfGroupActivity;
import com.norronex.activity.contacts.ContactsDetailNewActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.cache.CacheConfig;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.IMGroupMembersDao;
import com.norronex.entity.dbMaster.MyImGroupDao;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.im.beans.IMGroupExtraInfos;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.im.beans.MyImGroup;
import com.norronex.im.dataSync.GroupsManger;
import com.norronex.im.model.SealSearchConversationResult;
import com.norronex.im.utils.DealUtil;
import com.norronex.im.utils.OperationRong;
import com.norronex.im.wigget.DialogWithYesOrNoUtils;
import com.norronex.im.wigget.switchbutton.SwitchButton;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.BitMapUtil;
import com.norronex.util.FileStorage;
import com.norronex.util.StringUtils;
import com.norronex.widget.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.ApiException;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.widget.dialog.PromptPopupDialog;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener, switch listener and EasyPermissions callback, so each role has
 * one method that switches on a view id or a request code.
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request codes for picker screens started with startActivityForResult. onActivityResult
     * switches on these together with the image codes below, so all seven values must stay
     * distinct.
     */
    private static final int IM_GROUP_UPDATE_ANNOUNCE = 1001;
    private static final int IM_GROUP_ADD_MEMBER = 1002;
    private static final int IM_GROUP_REDUCE_MEMBER = 1003;
    private static final int IM_GROUP_TRANSFER_ADMIN = 1004;

    /**
     * Sent as the flag extra when the chat-record search screen is opened.
     */
    private static final int SEARCH_TYPE_FLAG = 0x01;   // 查找聊天记录

    private Toolbar toolbar;
    private TextView groupName, groupMenSize, groupMemberSize;
    private RecyclerView goupMemberList;
    /**
     * Null until getGroupProfile succeeds. Most click and switch handlers check it before acting
     * on the group.
     */
    private IMGroupExtraInfos mGroup;
    /**
     * Server member list, replaced on each successful getGroupMembers. The add-member paths
     * iterate it directly, so they rely on it having been loaded.
     */
    private List<IMGroupMembers> mGroupMember;
    /**
     * True when the current user's id appears anywhere in the group's owner_cloud_id list. It is
     * set in initGroupData and read by the adapter when it sizes the grid.
     */
    private boolean isCreated = false;
    private Button mQuitBtn, mDismissBtn;
    private LinearLayout mTransferAdmin;
    private LinearLayout safe_mode_layout;
    private LinearLayout safe_mode_divider;
    private SwitchButton setAsVIPGroup;
    private SwitchButton safeMode;
    private SwitchButton messageTop, messageNotification;
    /**
     * Absorbs the first safe-mode switch event, which comes from initGroupData loading the stored
     * value and not from the user.
     */
    private boolean isFirst = true;
    private CircleImageView mGroupHeader;
    /**
     * mGroupName is looked up by the same id, group_name1, as groupName, so both fields point at
     * one TextView. That view is also the click target for renaming.
     */
    private TextView mGroupName, mGroupAnnouncement;
    private RelativeLayout see_more_member;
    private LinearLayout mGroupAnnouncementDividerLinearLayout;     // 群公告布局分隔线
    private LinearLayout mSearchMessagesLinearLayout;                // 查找聊天记录
    private LinearLayout mGroupNotice;
    PermissionTipsDialog permissionTipsDialog;
    /**
     * cropImgUri is the file the cropper writes to. imageUri is the source picture, either the
     * camera output or the album selection.
     */
    private Uri cropImgUri;
    private Uri imageUri;
    /**
     * Download URL returned by the avatar upload, which is then sent to updateGroupAvator.
     */
    private String qiniuURL;
    private String imagePath;
    /**
     * Last name that passed the rename dialog's checks.
     */
    private String newGroupName;

    private String fromConversationId; //聊天会话ID
    private Conversation.ConversationType mConversationType;//会话ID类型
    private boolean isFromConversation; //是否是从聊天会话进入
    /**
     * Rebuilt on each search click and passed to the chat-record search screen.
     */
    private SealSearchConversationResult mResult;

    /**
     * These image request codes share onActivityResult with the IM_GROUP_* codes.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE = 2;             // 请求相机
    private static final int REQUEST_PICTURE_CUT = 3;         // 请求图片裁剪

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_group);
        initViews();
        // The TargetId extra is the group id used by every request on this screen. The
        // conversationType extra is used only for search and for the announcement message.
        fromConversationId = getIntent().getStringExtra("TargetId");
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        if (!TextUtils.isEmpty(fromConversationId)) {
            isFromConversation = true;
        }
        // Nothing is fetched without a non-empty TargetId. In that case mGroup and mGroupMember
        // stay null and the screen keeps only what initViews set up.
        if (isFromConversation) {
            getGroupProfile();
        }
    }

    //获取组信息
    private void getGroupProfile() {
        // Fetches the group's extra info by id. On success the order matters: initGroupData must
        // set isCreated before getGroupMembers builds the adapter that reads it. This method is
        // called again after an admin transfer, so ownership and the owner-only controls are
        // recomputed.
        HttpCall.getGalaxyApiService()
                .getIMGroupExtraInfos(fromConversationId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<IMGroupExtraInfos>>() {
                    @Override
                    public void onSuccess(HttpResultNew<IMGroupExtraInfos> iMGroupExtraInfos) {
                        mGroup = iMGroupExtraInfos.getData();
                        initGroupData();
                        getGroupMembers();
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // A 403 ApiException opens a dialog that leads to youAreOutOfTheGroup. Any
                        // other failure is dropped with no feedback from this subscriber.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            if (apiException.getCode() == 403) {
                                tipsOutOfTheGroup(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public boolean isHandleError(Throwable e) {
                        return false;
                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }
                });
    }

    private void getGroupMembers() {
        // Loads the members as seen by the current user, mirrors them into local storage and
        // redraws the grid. This also runs after an add or remove succeeds, so the counts and the
        // grid refresh.
        HttpCall.getGalaxyApiService()
                .getIMGroupMembers(fromConversationId, RongIM.getInstance().getCurrentUserId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<List<IMGroupMembers>>>() {
                    @Override
                    public void onSuccess(HttpResultNew<List<IMGroupMembers>> imGroupMemberses) {
                        mGroupMember = imGroupMemberses.getData();
                        IMGroupMembersDao iMGroupMembersDao = AppInstance.getInstance().getDaoSession().getIMGroupMembersDao();
                        // Stored member rows whose Cloud_id property equals this group's id are
                        // deleted first and the fresh list is inserted afterwards. Repeated loads
                        // therefore replace the rows instead of adding to them.
                        List<IMGroupMembers> result = iMGroupMembersDao.queryBuilder().where(IMGroupMembersDao.Properties.Cloud_id.eq(fromConversationId)).list();
                        if (result != null && result.size() > 0) {
                            iMGroupMembersDao.deleteInTx(result);
                        }
                        if (imGroupMemberses != null && imGroupMemberses.getData().size() > 0) {
                            iMGroupMembersDao.insertInTx(imGroupMemberses.getData());
                        }
                        initGroupMemberData();
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Same 403 handling as the profile load, so losing access is caught by
                        // whichever request fails first.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            if (apiException.getCode() == 403) {
                                tipsOutOfTheGroup(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public boolean isHandleError(Throwable e) {
                        return false;
                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }
                });
    }

    /**
     * Fills the header views and switches from mGroup and chooses the owner or member layout. It
     * can run more than once, for example after an admin transfer.
     */
    private void initGroupData() {
        //加载群头像
        if (mGroup.getGroup_avatar() != null) {
            // The avatar URL is shown in the header and, when RongIM already caches this group, is
            // written into that cached entry so other RongIM screens show the same portrait.
            String avatarURL = mGroup.getGroup_avatar().toString();
            ImageLoader.getInstance().displayImage(avatarURL, mGroupHeader);
            Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(fromConversationId);
            if (groupInfo != null) {
                groupInfo.setPortraitUri(Uri.parse(avatarURL));
                RongIM.getInstance().refreshGroupInfoCache(groupInfo);
            }
        }

        groupName.setText(mGroup.getGroup_name());
        mGroupName.setText(mGroup.getGroup_name());

        // An empty announcement is shown only as a hint. getText() then reads empty, so the
        // announcement editor opens blank.
        if (TextUtils.isEmpty(mGroup.getAnnounce())) {
            mGroupAnnouncement.setHint("暂无群公告");
        } else {
            mGroupAnnouncement.setText(mGroup.getAnnounce());
        }

        // On the first load the VIP listener is attached only after setChecked, so loading the
        // stored favourite flag does not send a set or delete VIP request.
        setAsVIPGroup.setChecked(mGroup.isFavourite());
        setAsVIPGroup.setOnCheckedChangeListener(this);
        // safeMode already has its listener from initViews. When the stored value is true,
        // setChecked turns the switch on and isFirst absorbs that event. When it is false there is
        // no change to report, so isFirst is cleared here to keep the user's first real toggle
        // from being swallowed.
        safeMode.setChecked(mGroup.isSafe_mode());
        if (!mGroup.isSafe_mode()) {
            isFirst = false;
        }

        // The pinned and do-not-disturb states come from the local RongIM conversation, not from
        // the server profile. Both switches already have listeners, so these setChecked calls also
        // pass through onCheckedChanged and re-apply the same state. An error leaves the switches
        // as they were.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP,
                    fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                        @Override
                        public void onSuccess(Conversation conversation) {
                            if (conversation == null) {
                                return;
                            }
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

            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP,
                    fromConversationId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            // The switch is checked exactly when the conversation is
                            // DO_NOT_DISTURB, so checked means muted.
                            if(conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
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

        // Reset before the scan so a reload after an admin transfer can turn ownership off. Any
        // matching id counts: owners [u1, u7] with current user u7 give true.
        isCreated = false;
        for (String ID : mGroup.getOwner_cloud_id()) {
            if (RongIM.getInstance().getCurrentUserId().equals(ID)) {
                isCreated = true;
            }
        }

        // Non-owners lose the safe-mode row, admin transfer and dismiss, and get the quit button
        // instead. Their safe-mode switch is also made unclickable.
        if (!isCreated) {   // 不是群主
            //显示退出按钮
            mGroupAnnouncementDividerLinearLayout.setVisibility(View.VISIBLE);
            safe_mode_layout.setVisibility(View.GONE);
            safe_mode_divider.setVisibility(View.GONE);
            mTransferAdmin.setVisibility(View.GONE);
            mDismissBtn.setVisibility(View.GONE);
            mQuitBtn.setVisibility(View.VISIBLE);
            safeMode.setClickable(false);
        } else {    // 是群主
            // Owners see the opposite set of controls. The announcement divider is visible in both
            // branches.
            mGroupAnnouncementDividerLinearLayout.setVisibility(View.VISIBLE);
            safe_mode_layout.setVisibility(View.VISIBLE);
            safe_mode_divider.setVisibility(View.VISIBLE);
            mTransferAdmin.setVisibility(View.VISIBLE);
            mDismissBtn.setVisibility(View.VISIBLE);
            mQuitBtn.setVisibility(View.GONE);
        }

    }

    /**
     * An empty or missing list leaves the title, counts and grid as they were. A new adapter is
     * built on every load and reads isCreated, so this must run after initGroupData.
     */
    private void initGroupMemberData() {
        if (mGroupMember != null && mGroupMember.size() > 0) {
            toolbar.setTitle("群组详情(" + mGroupMember.size() + ")");
            groupMenSize.setText("(共" + mGroupMember.size() + "人)");
            groupMemberSize.setText(mGroupMember.size() + "");
            goupMemberList.setAdapter(new GroupMemberAdapter(mContext, mGroupMember));
        }
    }

    /**
     * Clears the group's local messages and then removes its conversation, with the removal
     * chained inside the clear's success callback. If getConversation or clearMessages fails, the
     * conversation stays.
     */
    private void youAreOutOfTheGroup() {
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, fromConversationId,
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, fromConversationId, null);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
        // The result and finish() run at once, without waiting for the async cleanup above. The
        // caller receives isQuitConversation=true.
        Intent intent = new Intent();
        intent.putExtra("isQuitConversation", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Leaves the group through the same quit endpoint that removes other members. The current user
     * is both the operator and the only id in cloud_ids. Success runs the same cleanup and exit as
     * being removed; failure shows nothing.
     */
    private void quitGroup() {
        Map<String, Object> map = new HashMap<>();
        map.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
        map.put("group_cloud_id", fromConversationId);
        map.put("cloud_ids", DealUtil.Companion.deal2Array(RongIM.getInstance().getCurrentUserId()));
        HttpCall.getGalaxyApiService()
                .quitIMGroup(map)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> createGroupResult) {
                        youAreOutOfTheGroup();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Deletes the whole group on the server; the dismiss button that leads here is shown only to
     * owners. Success repeats the local clear-and-remove chain and the result intent used by
     * youAreOutOfTheGroup.
     */
    private void dismissGroup() {
        HttpCall.getGalaxyApiService()
                .deleteIMGroup(fromConversationId, RongIM.getInstance().getCurrentUserId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> createGroupResult) {
                        RongIM.getInstance()
                                .getConversation(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                                    @Override
                                    public void onSuccess(Conversation conversation) {
                                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                IMCenter.getInstance().removeConversation(Conversation.ConversationType.GROUP, fromConversationId, null);
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                        Intent intent = new Intent();
                        intent.putExtra("isQuitConversation", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id. Rows registered in initViews can be clicked before the server
        // loads finish, so several branches guard on mGroup being non-null.
        switch (view.getId()) {
            // Quit and dismiss both go through a confirmation dialog, and only its positive button
            // sends the request.
            case R.id.group_quit:
                CommonDialog quitDialog = new CommonDialog(this);
                quitDialog.setTitle("提示").setMessage("你确定要退出群聊吗？").setNegtive("取消").setPositive("确定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                quitGroup();
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        }).show();
                break;

            case R.id.group_dismiss:
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("提示").setMessage("你确定要解散群聊吗？").setNegtive("取消").setPositive("确定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dismissGroup();
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        }).show();
                break;
            // Clearing history requires the loaded profile (mGroup non-null). The toast reports
            // the result of RongIM's local clear.
            case R.id.group_clean:
                PromptPopupDialog.newInstance(mContext,
                        getString(R.string.clean_group_chat_history)).setLayoutRes(io.rong.imkit.R.layout.rc_dialog_popup_prompt_warning).setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        if (RongIM.getInstance() != null && mGroup != null)
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    Toast.makeText(mContext.getApplicationContext(), getString(R.string.clear_success), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    Toast.makeText(mContext.getApplicationContext(), getString(R.string.clear_failure), Toast.LENGTH_SHORT).show();
                                }
                            });
                    }
                }).show();

                break;
            // Passes a copy of all members and the group id to the picker in transfer mode. Its OK
            // result only triggers a profile reload and a toast.
            case R.id.group_admin_transfer:
                ArrayList<IMGroupMembers> transferMembers = new ArrayList<>();
                transferMembers.addAll(mGroupMember);
                Intent intent2 = new Intent(this, SelectFriendsActivity.class);
                intent2.putExtra("isTransferGroupAdmin", true);
                intent2.putExtra("GroupId", fromConversationId);
                intent2.putParcelableArrayListExtra("groupMembers", transferMembers);
                startActivityForResult(intent2, IM_GROUP_TRANSFER_ADMIN);
                break;
            // The current member ids go to the contact picker as cloud_ids. The ids it returns
            // arrive under IM_GROUP_ADD_MEMBER.
            case com.valletra.R.id.add:
                ArrayList<String> memberCloudIds = new ArrayList<>();
                for (IMGroupMembers iMGroupMembers : mGroupMember) {
                    memberCloudIds.add(iMGroupMembers.getCloud_id());
                }
                Intent intent = new Intent(GroupDetailActivity.this, ContactsHomeActivity.class);
                intent.putStringArrayListExtra("cloud_ids", memberCloudIds);
                intent.putExtra("is_select", true);
                startActivityForResult(intent, IM_GROUP_ADD_MEMBER);
                break;
            // Copies the members and moves the first owner id's member to the front. For example,
            // [A, B, C] with owner B becomes [B, A, C]; if the owner is not in the list the order
            // stays. The chosen ids return under IM_GROUP_REDUCE_MEMBER.
            case R.id.reduce:
                ArrayList<IMGroupMembers> removableMembers = new ArrayList<>();
                removableMembers.addAll(mGroupMember);
                if (mGroup != null) {
                    String ownerid = mGroup.getOwner_cloud_id().get(0);
                    IMGroupMembers owner = null;
                    for (IMGroupMembers member : removableMembers) {
                        if (member.getCloud_id().equals(ownerid))
                            owner = member;
                    }
                    if (owner != null) {
                        removableMembers.remove(owner);
                        removableMembers.add(0, owner);
                    }
                }
                Intent intent1 = new Intent(GroupDetailActivity.this, ContactsOfGroupActivity.class);
                intent1.putExtra("isDeleteGroupMember", true);
                intent1.putParcelableArrayListExtra("groupMembers", removableMembers);
                if (mGroup != null) {
                    intent1.putExtra("TITLE", mGroup.getGroup_name());
                }

                startActivityForResult(intent1, IM_GROUP_REDUCE_MEMBER);
                break;
            case R.id.group_announcement:
                if (mGroup == null)
                    return;

                // A non-owner is blocked only when no announcement exists yet. Once text exists,
                // anyone can open the editor, which starts from the text currently shown.
                if (!isCreated && TextUtils.isEmpty(mGroup.getAnnounce())) {
                    Toasty.error(mContext.getApplicationContext(), "只有群主才能修改群公告", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent3 = new Intent(mContext, AddNoticeActivity.class);
                    intent3.putExtra("title", "添加群公告");
                    intent3.putExtra("content", mGroupAnnouncement.getText().toString());
                    intent3.putExtra("editable", true);
                    intent3.putExtra("content_tips", "请添加群公告");
                    startActivityForResult(intent3, IM_GROUP_UPDATE_ANNOUNCE);
                }
                break;
            case R.id.group_name1:
                // Renaming is owner-only. The checks below run in the edit dialog's callback
                // before any request is sent.
                if (isCreated) {
                    DialogWithYesOrNoUtils.getInstance().showEditDialog(mContext,
                            getString(R.string.new_group_name),
                            getString(R.string.btn_confirm), new DialogWithYesOrNoUtils.DialogCallBack() {
                                @Override
                                public void executeEvent() {

                                }

                                @Override
                                public void executeEditEvent(String editText) {
                                    if (TextUtils.isEmpty(editText)) {
                                        return;
                                    }
                                    // Length is measured in Java chars: "ab" passes, while a
                                    // 1-char or an 11-char name is refused with a toast.
                                    if (editText.length() < 2 || editText.length() > 10) {
                                        Toast.makeText(mContext.getApplicationContext(), "群名称应为 2-10 字", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // When AndroidEmoji.isEmoji reports true, a length under 4 is
                                    // also refused. A 3-char name passes the 2–10 check but stops
                                    // here.
                                    if (AndroidEmoji.isEmoji(editText)) {
                                        if (editText.length() < 4) {
                                            Toast.makeText(mContext.getApplicationContext(), "群名称表情过短", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    newGroupName = editText;
                                    updateIMGroupName(newGroupName);
                                }

                                @Override
                                public void updatePassword(String oldPassword, String newPassword) {

                                }
                            });
                } else {
                    Toasty.info(mContext.getApplicationContext(), "你不是群主", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.group_image1:
                // Changing the avatar is owner-only and starts with the camera or album sheet.
                if (isCreated) {
                    onHeadClick();
                } else {
                    Toasty.info(mContext.getApplicationContext(), "你不是群主", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ac_ll_search_chatting_records:
                // Opens search with an empty filter and an empty message list, scoped to this
                // conversation through the result object. It starts only once mGroup is loaded.
                Intent searchIntent = new Intent(this, IMSearchChattingDetailActivity.class);
                searchIntent.putExtra("filterString", "");

                searchIntent.putParcelableArrayListExtra("filterMessages", new ArrayList<Message>());
                mResult = new SealSearchConversationResult();
                Conversation conversation = new Conversation();
                conversation.setTargetId(fromConversationId);
                conversation.setConversationType(mConversationType);
                mResult.setConversation(conversation);
                if (mGroup != null) {
                    mResult.setId(fromConversationId);
                    // The portrait is set only when there is an avatar. The title falls back to
                    // the group id when the name is empty.
                    if (!TextUtils.isEmpty(mGroup.getGroup_avatar())) {
                        mResult.setPortraitUri(mGroup.getGroup_avatar());
                    }
                    if (!TextUtils.isEmpty(mGroup.getGroup_name())) {
                        mResult.setTitle(mGroup.getGroup_name());
                    } else {
                        mResult.setTitle(fromConversationId);
                    }
                    searchIntent.putExtra("searchConversationResult", mResult);
                    searchIntent.putExtra("flag", SEARCH_TYPE_FLAG);
                    startActivity(searchIntent);
                }
                break;
            // View-only member list. It uses the same owner-first ordering as the remove path but
            // passes isDeleteGroupMember=false and expects no result.
            case R.id.see_more_member:
                ArrayList<IMGroupMembers> shownMembers = new ArrayList<>();
                if (mGroupMember != null) {
                    shownMembers.addAll(mGroupMember);
                }
                if (mGroup != null) {
                    String ownerid = mGroup.getOwner_cloud_id().get(0);
                    IMGroupMembers owner = null;
                    for (IMGroupMembers member : shownMembers) {
                        if (member.getCloud_id().equals(ownerid))
                            owner = member;
                    }
                    if (owner != null) {
                        shownMembers.remove(owner);
                        shownMembers.add(0, owner);
                    }
                }

                Intent intent4 = new Intent(GroupDetailActivity.this, ContactsOfGroupActivity.class);
                intent4.putExtra("isDeleteGroupMember", false);
                intent4.putParcelableArrayListExtra("groupMembers", shownMembers);
                if (mGroup != null) {
                    intent4.putExtra("TITLE", mGroup.getGroup_name());
                }
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new name. On success it updates the shared name label, the RongIM group cache
     * entry from GroupsManger when that is non-null, and the stored group row. That row is looked
     * up by group id and written back with insertOrReplaceInTx. A failure changes nothing on
     * screen.
     */
    private void updateIMGroupName(final String newGroupName) {
        Map<String, String> map = new HashMap<>();
        map.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
        map.put("group_cloud_id", fromConversationId);
        map.put("name", newGroupName);
        HttpCall.getGalaxyApiService()
                .updateIMGroupName(map)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> EasyResult) {
                        mGroupName.setText(newGroupName);

                        //更新当前group名称
                        Group group = GroupsManger.getGroupInfo(fromConversationId, null, null);
                        if (group != null) {
                            group.setName(newGroupName);
                            RongIM.getInstance().refreshGroupInfoCache(group);
                        }

                        // 更新数据库中该群组名称
                        MyImGroupDao myImGroupDao = AppInstance.getInstance().getDaoSession().getMyImGroupDao();
                        MyImGroup myImGroup = myImGroupDao.queryBuilder().where(MyImGroupDao.Properties.Group_cloud_id.eq(fromConversationId)).unique();
                        myImGroup.setGroup_name(newGroupName);
                        myImGroupDao.insertOrReplaceInTx(myImGroup);

                        Toasty.success(mContext.getApplicationContext(), "更新群名称成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Sends the new safe_mode flag. On success the stored group row is updated to the same value,
     * so local reads match the server.
     */
    private void updateSafeMode(final boolean safeMode1) {
        Map<String, Object> map = new HashMap<>();
        map.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
        map.put("group_cloud_id", fromConversationId);
        map.put("safe_mode", safeMode1);
        HttpCall.getGalaxyApiService()
                .updateSafeMode(map)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> EasyResult) {
                        Toasty.success(mContext.getApplicationContext(), "更新安全模式成功", Toast.LENGTH_LONG).show();
                        MyImGroupDao myImGroupDao = AppInstance.getInstance().getDaoSession().getMyImGroupDao();
                        MyImGroup myImGroup = myImGroupDao.queryBuilder().where(MyImGroupDao.Properties.Group_cloud_id.eq(fromConversationId)).unique();
                        myImGroup.setSafe_mode(safeMode1);
                        myImGroupDao.insertOrReplaceInTx(myImGroup);
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.sw_group_top:
                if (b) {
                    if (mGroup != null) {
                        OperationRong.setConversationTop(mContext, Conversation.ConversationType.GROUP, fromConversationId, true);
                    }
                } else {
                    if (mGroup != null) {
                        OperationRong.setConversationTop(mContext, Conversation.ConversationType.GROUP, fromConversationId, false);
                    }
                }
                break;
            case R.id.sw_group_notfaction:
                if (b) {
                    if (mGroup != null) {
                        OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.GROUP, fromConversationId, true);
                    }
                } else {
                    if (mGroup != null) {
                        OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.GROUP, fromConversationId, false);
                    }
                }
                break;
            case R.id.safe_mode:
                // The first event is dropped (see isFirst). Non-owners only get a warning;
                // initGroupData has also made their switch unclickable.
                if (isFirst) {
                    isFirst = false;
                    return;
                }
                if (!isCreated) {
                    Toasty.warning(mContext.getApplicationContext(), "非管理员不能操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mGroup != null) {
                    updateSafeMode(b);
                }
                break;
            case R.id.set_as_vip_group:
                // Checking calls setVIPGroup and unchecking calls deleteVIPGroup. Both maps use
                // camelCase keys, unlike the snake_case maps elsewhere, and neither branch checks
                // mGroup.
                if (b) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("groupCloudId", fromConversationId);
                    map.put("operatorCloudId", RongIM.getInstance().getCurrentUserId());
                    HttpCall.getGalaxyApiService()
                            .setVIPGroup(map)
                            .compose(RxObservableUtils.applySchedulers2())
                            .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                                @Override
                                public void onSuccess(HttpResultNew<EasyResult> easyResult) {
                                    Toasty.success(mContext.getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                protected void onFail(Throwable e) {

                                }
                            });
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("groupCloudId", fromConversationId);
                    map.put("operatorCloudId", RongIM.getInstance().getCurrentUserId());
                    HttpCall.getGalaxyApiService()
                            .deleteVIPGroup(map)
                            .compose(RxObservableUtils.applySchedulers2())
                            .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                                @Override
                                public void onSuccess(HttpResultNew<EasyResult> easyResult) {
                                    Toasty.success(mContext.getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                protected void onFail(Throwable e) {

                                }
                            });
                }
                break;
        }
    }

    /**
     * Receives the comma-joined ids built in onActivityResult and converts them with
     * DealUtil.deal2Array into the cloud_ids value. Success reloads the members, so the grid and
     * counts update.
     */
    private void addToIMGroup(String cloudIds) {
        //groupCloudId,operatorCloudId,cloudIds
        Map<String, Object> map = new HashMap<>();
        map.put("group_cloud_id", fromConversationId);
        map.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
        map.put("cloud_ids", DealUtil.Companion.deal2Array(cloudIds));
        // 发起群成员添加
        HttpCall.getGalaxyApiService()
                .addToIMGroup(map)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> easyResult) {
                        Toasty.success(mContext.getApplicationContext(), "邀请成功", Toast.LENGTH_SHORT).show();
                        getGroupMembers();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Removes the selected members. The list is joined with commas, so [u2, u5] becomes "u2,u5",
     * and then handed to DealUtil.deal2Array. It uses the same endpoint as quitGroup, with the
     * current user as operator, and success reloads the members.
     */
    private void quiteIM(List<String> selectIds) {
        String merge = StringUtils.join(selectIds.toArray(new String[selectIds.size()]), ",");
        List<String> cloud_ids = DealUtil.Companion.deal2Array(merge);
        //groupCloudId,operatorCloudId,cloudIds
        Map<String, Object> map = new HashMap<>();
        map.put("cloud_ids", cloud_ids);
        map.put("group_cloud_id", fromConversationId);
        map.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
        // 发起群成员移除
        HttpCall.getGalaxyApiService()
                .quitIMGroup(map)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> createGroupResult) {
                        getGroupMembers();
                        Toast.makeText(mContext, "移除成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Asks for confirmation first; cancelling sends nothing. Confirming saves the announcement on
     * the server.
     */
    private void updateIMGroupAnnounce(final String content) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("提示").setMessage("该公告会通知全部群成员，是否发布？").setNegtive("取消").setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Map<String, String> map = new HashMap<>();
                        map.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
                        map.put("group_cloud_id", fromConversationId);
                        map.put("announce", content);
                        HttpCall.getGalaxyApiService()
                                .updateIMGroupAnnounce(map)
                                .compose(RxObservableUtils.applySchedulers2())
                                .compose(bindToLifecycle())
                                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                                    @Override
                                    public void onSuccess(HttpResultNew<EasyResult> EasyResult) {

                                        // Once the server accepts the change, the text is also
                                        // posted in the chat with the group_notice_prefix string
                                        // in front and an @-all mention (type ALL, no user list).
                                        io.rong.message.TextMessage textMessage = io.rong.message.TextMessage.obtain(getString(R.string.group_notice_prefix) + content);
                                        MentionedInfo mentInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
                                        textMessage.setMentionedInfo(mentInfo);
                                        // Sends with the conversation type from the launching
                                        // intent, not a fixed GROUP type. The send callbacks are
                                        // empty, and the toast and label update below run right
                                        // after the call, whatever the send result.
                                        RongIM.getInstance().sendMessage(Message.obtain(fromConversationId, mConversationType, textMessage), null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {

                                            }

                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                            }
                                        });

                                        Toasty.success(mContext, "更新群公告成功", Toast.LENGTH_LONG).show();
                                        mGroupAnnouncement.setText(content);
                                    }

                                    @Override
                                    protected void onFail(Throwable e) {
                                    }
                                });
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled picker or camera, is dropped here. Each case
        // below can therefore assume a successful return.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IM_GROUP_REDUCE_MEMBER:
                // The removal picker returns the chosen ids as a string list, which quiteIM joins
                // itself.
                ArrayList<String> selectedIds = data.getStringArrayListExtra("cloud_ids");
                quiteIM(selectedIds);
                break;
            case IM_GROUP_ADD_MEMBER:
                ArrayList<String> ids = data.getStringArrayListExtra("cloud_ids");
                // The added ids are joined into one comma string, so [u3, u4] becomes "u3,u4"
                // before addToIMGroup.
                String merge = StringUtils.join(ids.toArray(new String[ids.size()]), ",");
                addToIMGroup(merge);
                break;
            case IM_GROUP_UPDATE_ANNOUNCE:
                String content = data.getStringExtra("content");
                updateIMGroupAnnounce(content);
                break;
            case IM_GROUP_TRANSFER_ADMIN:
                // No data is read back. Reloading the profile recomputes isCreated and the
                // owner-only controls.
                getGroupProfile();
                Toasty.success(mContext.getApplicationContext(), "更新管理员成功", Toast.LENGTH_LONG).show();
                break;
            case REQUEST_PICK_IMAGE:
                // Album picks get a path lookup chosen by platform version, then both routes go on
                // to cropping.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handleImageOnKitKat(data);                          // 处理图片
                } else {
                    handleImageBeforeKitKat(data);                      // 处理旧版本图片
                }
                break;
            case REQUEST_CAPTURE:
                // The camera wrote its picture to imageUri, set in openCamera, so cropping can
                // start at once.
                if (resultCode == RESULT_OK) {
                    cropPhoto();
                }
                break;
            case REQUEST_PICTURE_CUT:
                try {
                    // The cropper wrote its output to cropImgUri. The picture is shown immediately
                    // and its file path is uploaded. Any exception is only printed, and the server
                    // avatar stays unchanged.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropImgUri));             //读取裁剪后的图片
                    mGroupHeader.setImageBitmap(bitmap);
                    upLoadAvatar(cropImgUri.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initViews() {
        // The VIP switch gets its listener later, in initGroupData, not here.
        setAsVIPGroup = ((SwitchButton) findViewById(R.id.set_as_vip_group));
        goupMemberList = (RecyclerView) findViewById(R.id.group_member_recycler_view);
        // A 6-column grid, matching the at most six cells GroupMemberAdapter builds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        goupMemberList.setLayoutManager(gridLayoutManager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("群组详情");
        groupName = (TextView) findViewById(R.id.group_name1);
        groupMenSize = (TextView) findViewById(R.id.group_size1);
        groupMemberSize = (TextView) findViewById(R.id.group_size2);
        safeMode = ((SwitchButton) findViewById(R.id.safe_mode));
        // Switch listeners are attached before any data loads, so the later programmatic
        // setChecked calls reach onCheckedChanged.
        safeMode.setOnCheckedChangeListener(this);
        messageTop = ((SwitchButton) findViewById(R.id.sw_group_top));
        messageNotification = ((SwitchButton) findViewById(R.id.sw_group_notfaction));
        messageTop.setOnCheckedChangeListener(this);
        messageNotification.setOnCheckedChangeListener(this);
        LinearLayout clean = ((LinearLayout) findViewById(R.id.group_clean));
        mGroupHeader = (CircleImageView) findViewById(R.id.group_image1);
        mGroupName = (TextView) findViewById(R.id.group_name1);
        mGroupName.setOnClickListener(this);
        mGroupAnnouncement = (TextView) findViewById(R.id.group_announcement_text);
        mTransferAdmin = ((LinearLayout) findViewById(R.id.group_admin_transfer));
        mTransferAdmin.setOnClickListener(this);
        safe_mode_layout = (LinearLayout) findViewById(R.id.safe_mode_layout);
        safe_mode_divider = (LinearLayout) findViewById(R.id.safe_mode_divider);
        mQuitBtn = (Button) findViewById(R.id.group_quit);
        mDismissBtn = (Button) findViewById(R.id.group_dismiss);
        see_more_member = (RelativeLayout) findViewById(R.id.see_more_member);

        mGroupAnnouncementDividerLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_group_announcement_divider);
        mGroupNotice = (LinearLayout) findViewById(R.id.group_announcement);
        mSearchMessagesLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_search_chatting_records);

        see_more_member.setOnClickListener(this);
        mQuitBtn.setOnClickListener(this);
        mDismissBtn.setOnClickListener(this);
        clean.setOnClickListener(this);
        mGroupNotice.setOnClickListener(this);
        mSearchMessagesLinearLayout.setOnClickListener(this);
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto() {
        // Both image sources end here with imageUri set. The crop intent asks for a 1:1 square
        // scaled to 250×250 JPEG, written to temp.jpg in the image cache directory instead of
        // being returned as data. onActivityResult then reads that file.
        cropImgUri = Uri.fromFile(new FileStorage(CacheConfig.CACHE_IMAGE).createTempFile("temp.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android N and later the read grant lets the crop app open a content URI, such as the
        // camera's FileProvider one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    private void handleImageBeforeKitKat(Intent data) {
        // The album result must carry a URI. Otherwise a cancel toast is shown and no cropping
        // starts.
        if (data == null || data.getData() == null) {
            Toast.makeText(mContext.getApplicationContext(), "你放弃了操作", Toast.LENGTH_SHORT).show();
            return;
        }
        //内容选择器
        imageUri = data.getData();
        imagePath = getImagePath(imageUri, null);
        // 裁剪图片
        cropPhoto();
    }

    /**
     * Queries the URI with an optional selection and returns the DATA column of the first row. It
     * returns null when there is no cursor or no rows, and closes the cursor either way.
     */
    private String getImagePath(Uri uri, String select) {
        String path = null;
        //通过URI和selection获取真实路径
        Cursor cursor = getContentResolver().query(uri, null, select, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Resolves a file path for the picked image according to the URI kind: media document,
     * download document, plain content URI or file URI. Any other kind leaves imagePath null. Past
     * the null check, cropping runs from imageUri in every case.
     */
    private void handleImageOnKitKat(Intent data) {
        if (data == null || data.getData() == null) {
            Toast.makeText(mContext.getApplicationContext(), "你放弃了操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // 内容选择器
        imagePath = null;
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            //如果是document类型的uri则通过document id处理
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                //解析出数字格式的ID
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())
                    && !TextUtils.isEmpty(docId) && TextUtils.isDigitsOnly(docId)) {
                // Only a numeric download document id is parsed as a number and appended to the
                // public downloads URI. Other ids leave imagePath null.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            //如果是content类型的URI，则使用通常方法处理
            imagePath = getImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            //如果是file类型的URI，直接获取图片路径即可
            imagePath = imageUri.getPath();
        }
        //裁剪图片
        cropPhoto();
    }

    /**
     * 上传头像
     */
    private void upLoadAvatar(String compressBitmap) {
        // Uploads the cropped file through CosUploadHelper. A non-empty returned URL is stored in
        // qiniuURL and sent to the server; an empty one only shows an error toast.
        CosUploadHelper.getInstance().uploadFile(compressBitmap, new CosUploadHelper.CosCallBack() {
            @Override
            public void onSuccess(String url, String metaData) {
                qiniuURL = url;
                if (TextUtils.isEmpty(qiniuURL)) {
                    Toasty.error(mContext.getApplicationContext(), "群头像地址为空", Toast.LENGTH_SHORT).show();
                } else {
                    updateGroupAvator(qiniuURL);
                }
            }

            @Override
            public void onError(Exception clientEx, Exception serviceEx) {
                Toasty.error(mContext.getApplicationContext(), "群头像上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void process(long progress, long max) {

            }
        });
    }

    /**
     * 更新群头像
     *
     * @param url
     */
    private void updateGroupAvator(final String url) {
        // Saves the uploaded URL as the group avatar. On success the RongIM cached group, when
        // present, gets the new portrait. The header already shows the cropped bitmap.
        Map<String, Object> map = new HashMap<>();
        map.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
        map.put("group_cloud_id", fromConversationId);
        map.put("group_avatar", url);
        HttpCall.getGalaxyApiService()
                .updateGroupAvatar(map)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> EasyResult) {
                        Group group = RongUserInfoManager.getInstance().getGroupInfo(fromConversationId);
                        if (group != null) {
                            group.setPortraitUri(Uri.parse(url));
                            RongIM.getInstance().refreshGroupInfoCache(group);
                        }
                        Toasty.success(mContext.getApplicationContext(), "更新群头像成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }


    private void openCamera() {
        // Creates tempTake.jpg in the image cache directory for the camera to write into.
        File tempTake = new FileStorage(CacheConfig.CACHE_IMAGE).createTempFile("tempTake.jpg");
        // From Android N a FileProvider content URI under the app's authority is used, with a read
        // grant; earlier versions use a plain file URI. imageUri keeps this URI for cropPhoto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(mContext, "com.aldemex.wyguide.fileprovider", tempTake);
        } else {
            imageUri = Uri.fromFile(tempTake);    // 获取uri
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 从相册获取头像
     */
    private void selectFromAlbum() {
        // Picks from the album with ACTION_PICK on images. The result returns under
        // REQUEST_PICK_IMAGE.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void onHeadClick() {
        // Each option runs at once when its permissions are held. Otherwise the tips dialog opens
        // with request code 10086 (camera and storage) or 10087 (storage only), the same codes
        // onPermissionsDenied uses to ask again. A later grant does not open the camera or album
        // by itself.
        new BottomSheet.Builder(this).sheet(R.menu.avatar)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.camera:
                                String[] picturePerms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                if (EasyPermissions.hasPermissions(GroupDetailActivity.this, picturePerms)) {
                                    GroupDetailActivity.this.openCamera();
                                } else {
                                    requestPermission(picturePerms, 10086);
                                }
                                break;
                            case R.id.album:
                                String[] filePerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                if (EasyPermissions.hasPermissions(GroupDetailActivity.this, filePerms)) {
                                    GroupDetailActivity.this.selectFromAlbum();
                                } else {
                                    requestPermission(filePerms, 10087);
                                }
                                break;
                        }
                    }
                }).show();
    }

    private void requestPermission(String[] perms, final int requestCode) {
        // The explanation dialog comes first; the system request is sent only from its Continue
        // callback, and Cancel does nothing. The dialog is kept in a field so the permission
        // callbacks can dismiss it.
        permissionTipsDialog = new PermissionTipsDialog(mContext, perms, new PermissionTipsDialog.PermissionCallBack() {
            @Override
            public void onContinue() {
                MyPermissionUtils.requestPermissions(GroupDetailActivity.this, requestCode, perms);
            }

            @Override
            public void onCancel() {

            }
        });
        if (permissionTipsDialog != null) {
            permissionTipsDialog.show();
        }
    }


    private void tipsOutOfTheGroup(String msg) {
        // Single-button dialog showing the server's message. Confirming runs the local cleanup and
        // closes the screen.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitle("提示").setMessage(msg).setSingle(true).setPositive("知道了")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        youAreOutOfTheGroup();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // A grant only closes the tips dialog; the user taps the option again to proceed.
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Permanently denied permissions just close the dialog. Otherwise the same set is
        // requested again, chosen by the request code that onHeadClick used.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            if (permissionTipsDialog != null) {
                permissionTipsDialog.dismiss();
            }
        } else {
            if (requestCode == 10086) {
                MyPermissionUtils.requestPermissions(this, requestCode, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (requestCode == 10087) {
                MyPermissionUtils.requestPermissions(this, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Adapter for the member preview grid. Its cells are a capped slice of the members plus one or
     * two placeholder entries with empty fields that render as action icons.
     */
    public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {
        private Context mContext;
        /**
         * A list owned by the adapter; the constructor copies into it, so the placeholders never
         * enter the activity's mGroupMember.
         */
        private List<IMGroupMembers> memberItems = new ArrayList<>();
        private LayoutInflater mLayoutInflater;
        private DisplayImageOptions options;

        public GroupMemberAdapter(Context context, List<IMGroupMembers> imGroupMembers) {
            // The same default picture is used when the avatar URI is empty, fails or is loading.
            // Images fade in over 300 ms and are cached in memory and on disk.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_pic_380)
                    .showImageOnFail(R.drawable.default_pic_380)
                    .showImageOnLoading(R.drawable.default_pic_380)
                    .displayer(new FadeInBitmapDisplayer(300)).cacheInMemory(true)
                    .cacheOnDisk(true).build();
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            // Owners get up to 4 members plus two placeholders (add, then remove); others get up
            // to 5 plus one (add). That is at most six cells: an owner in a 10-member group sees
            // faces at positions 0–3, add at 4 and remove at 5.
            if (isCreated) {
                if (imGroupMembers.size() > 4) {
                    memberItems.addAll(imGroupMembers.subList(0, 4));
                } else {
                    memberItems.addAll(imGroupMembers);
                }
                memberItems.add(new IMGroupMembers("", "", "", "", ""));
                memberItems.add(new IMGroupMembers("", "", "", "", ""));
            } else {
                if (imGroupMembers.size() > 5) {
                    memberItems.addAll(imGroupMembers.subList(0, 5));
                } else {
                    memberItems.addAll(imGroupMembers);
                }
                memberItems.add(new IMGroupMembers("", "", "", "", ""));
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView imageView;
            private View itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                imageView = ((CircleImageView) itemView.findViewById(R.id.head_image));
            }
        }

        @Override
        public GroupMemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.group_member_list_item, parent, false));
        }

        /**
         * Does the same as the add case in onClick: current member ids go to the picker, and the
         * activity handles the result under IM_GROUP_ADD_MEMBER.
         */
        private void addMember() {
            ArrayList<String> strings = new ArrayList<>();
            for (IMGroupMembers iMGroupMembers : mGroupMember) {
                strings.add(iMGroupMembers.getCloud_id());
            }
            Intent intent = new Intent(GroupDetailActivity.this, ContactsHomeActivity.class);
            intent.putStringArrayListExtra("cloud_ids", strings);
            intent.putExtra("is_select", true);
            startActivityForResult(intent, IM_GROUP_ADD_MEMBER);
        }

        /**
         * Does the same as the remove case in onClick, with the owner moved to the front and the
         * screen started for IM_GROUP_REDUCE_MEMBER.
         */
        private void reduceMember() {
            ArrayList<IMGroupMembers> removableMembers = new ArrayList<>();
            removableMembers.addAll(mGroupMember);
            if (mGroup != null) {
                String ownerid = mGroup.getOwner_cloud_id().get(0);
                IMGroupMembers owner = null;
                for (IMGroupMembers member : removableMembers) {
                    if (member.getCloud_id().equals(ownerid))
                        owner = member;
                }
                if (owner != null) {
                    removableMembers.remove(owner);
                    removableMembers.add(0, owner);
                }
            }

            Intent intent = new Intent(GroupDetailActivity.this, ContactsOfGroupActivity.class);
            intent.putExtra("isDeleteGroupMember", true);
            intent.putParcelableArrayListExtra("groupMembers", removableMembers);
            if (mGroup != null) {
                intent.putExtra("TITLE", mGroup.getGroup_name());
            }

            startActivityForResult(intent, IM_GROUP_REDUCE_MEMBER);
        }

        @Override
        public void onBindViewHolder(final GroupMemberAdapter.ViewHolder holder, final int position) {
            final IMGroupMembers bean = memberItems.get(position);
            holder.itemView.setClickable(true);
            // Cells are told apart by position from the end, not by content. Those positions get
            // icons only when the entry has no avatar. Other members without an avatar get a
            // bitmap drawn from the last char of their cloud id and their name.
            if (TextUtils.isEmpty(bean.getAvatar())) {
                if (position == memberItems.size() - 1) {
                    if (isCreated) {
                        holder.imageView.setImageResource(R.drawable.reduce_member);
                    } else {
                        holder.imageView.setImageResource(R.drawable.add_member);
                    }
                } else if (position == memberItems.size() - 2) {
                    if (isCreated) {
                        holder.imageView.setImageResource(R.drawable.add_member);
                    } else {
                        holder.imageView.setImageBitmap(BitMapUtil.drawTextBitmap(bean.getCloud_id().charAt(bean.getCloud_id().length() - 1), bean.getName()));
                    }
                } else {
                    holder.imageView.setImageBitmap(BitMapUtil.drawTextBitmap(bean.getCloud_id().charAt(bean.getCloud_id().length() - 1), bean.getName()));
                }
            } else {
                ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.imageView, options);
            }
            // Each click first looks up the staff record by cloud id, then picks the action using
            // the same end-position rule. A member with no stored staff record gets a toast asking
            // to update contacts instead of opening the detail screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<StaffInfo> Staffs = AppInstance.getInstance().getDaoSession().getStaffInfoDao()
                            .queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(bean.getCloud_id()))
                            .list();
                    StaffInfo temp = null;
                    if (Staffs != null && Staffs.size() > 0) {
                        temp = Staffs.get(0);
                    }

                    if (position == memberItems.size() - 1) {
                        if (isCreated) {
                            reduceMember();
                        } else {
                            addMember();
                        }
                    } else if (position == memberItems.size() - 2) {
                        if (isCreated) {
                            addMember();
                        } else {
                            //跳转到联系人详情界面
                            if (temp != null) {
                                Intent intent = new Intent(mContext, ContactsDetailNewActivity.class);
                                intent.putExtra("staff", temp);
                                mContext.startActivity(intent);
                            } else {
                                Toasty.info(mContext.getApplicationContext(), "暂无个人信息,请更新通讯录", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        //跳转到联系人详情界面
                        if (temp != null) {
                            Intent intent = new Intent(mContext, ContactsDetailNewActivity.class);
                            intent.putExtra("staff", temp);
                            mContext.startActivity(intent);
                        } else {
                            Toasty.info(mContext.getApplicationContext(), "暂无个人信息,请更新通讯录", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return memberItems.size();
        }
    }
}
