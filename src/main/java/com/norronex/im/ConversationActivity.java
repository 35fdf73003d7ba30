/*
 * Runs one instant-messaging conversation screen built on the RongIM kit. It reads the
 * conversation type, target id and title from the launching intent, fills the title bar according
 * to the conversation type, and places a conversation fragment in the layout. Typing-status
 * callbacks from the SDK become handler messages that animate a typing title and later restore the
 * normal one. A local broadcast starts an OCR flow (camera or album, then crop, upload and a
 * text-recognition request). Its steps are chained through onActivityResult request codes and the
 * imageUri and cropImgUri fields. The nested listener handles clicks in the message list,
 * including a long-click action that turns a message into a task report.
 */
package com.norronex.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.task.TaskReportActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.contacts.ContactsDetailNewActivity;
import com.norronex.activity.elderly.utils.ElderlyHelper;
import com.norronex.activity.elderlynew.ElderlyActivity;
import com.norronex.activity.guide.GuideBean;
import com.norronex.activity.guide.GuideCallBack;
import com.norronex.activity.guide.GuideUtils;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.cache.CacheConfig;
import com.norronex.commonview.BreakLineLayout;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.dao.kv.KeyValue;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.UserExtraInfo;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.norronex.entity.dbMaster.UserExtraInfoDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.im.beans.IMGroupExtraInfos;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.im.dataSync.GroupMembersManger;
import com.norronex.im.dataSync.IMAppContext;
import com.norronex.im.dataSync.UserProfileManger;
import com.norronex.im.message.linkCard.LinkCardMessage;
import com.norronex.im.ocr.ui.OCRDiscriminateActivity;
import com.norronex.im.utils.IMSendMsgUtils;
import com.norronex.im.utils.Watermark;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.result.UserInfoByRongId;
import com.norronex.retrofit.result.UserProfileResult;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.RouterDispatcher;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.IMKey;
import com.norronex.service.SyncEmojiService;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.BuildCallDialogUtils;
import com.norronex.util.FileStorage;
import com.norronex.util.LogUtil;
import com.norronex.util.StringUtils;
import com.norronex.widget.CommonDialog;
import com.norronex.workmanager.ConnectIMServerWorker;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.ApiException;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import io.rong.imkit.MessageItemLongClickAction;
import io.rong.imkit.MessageItemLongClickActionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

import static io.rong.imlib.model.Conversation.ConversationType.SYSTEM;

/**
 * Implements the EasyPermissions callbacks so that permission results forwarded from
 * onRequestPermissionsResult come back to this activity's onPermissionsDenied and
 * onPermissionsGranted.
 */
public class ConversationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_call)
    ImageView btnCall;
    @BindView(R.id.btn_profile)
    ImageView btnProfile;
    @BindView(R.id.tv_vip_tag)
    TextView tvVipTag;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.dis)
    ImageView dis;
    @BindView(R.id.rv_back)
    RelativeLayout rv_back;

    /**
     * Set from the intent extras in getIntentDate. It decides the toolbar layout, which detail
     * screen the profile button opens, and whether onResume reloads group data.
     */
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    private MyConversationFragment fragment;
    /**
     * Base text of the typing indicator. The handler appends one to three dots to it on each tick.
     */
    private final String TextTypingTitle = "对方正在输入";
    private String title;
    private String mTargetPhone;
    private String mTargetAvatar;
    private String mTargetVIPTag;
    private String mTargetIds;

    private BreakLineLayout mWatermarkLayout;
    /**
     * Static and therefore shared by every instance. onCreate sets it to true and the first
     * onPause clears it, so it is true only until the screen is first left.
     */
    public static boolean isFirstCreate;


    /**
     * Static flag that other code can read. onResume sets it to true and onPause sets it to false.
     */
    public static boolean isFront;


    /**
     * Handler message codes. SET_TARGET_ID_TITLE restores the normal title, the two typing codes
     * drive the dot animation, and SET_TARGET_ID_SUB_TITLE shows the remark.
     */
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;
    public static final int SET_TARGET_ID_SUB_TITLE = 3;

    /**
     * Request codes for the group detail and notification-setting screens. They share the
     * onActivityResult switch with the image request codes 1 to 3, so all of them must stay
     * distinct.
     */
    public static final int MESSAGE_SET_DIS = 502;
    public static final int START_GROUP_DETAIL = 501;

    /**
     * Extra key read in getIntentDate. An empty or missing value makes the back actions open the
     * main page.
     */
    public static final String isNeedGoHomeActKey = "isNeedGoHomeActKey";

    /**
     * Request codes for the three OCR image steps: album pick, camera capture, then crop.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_PICTURE_CUT = 3;

    private WindowManager mWindowManager;

    /**
     * cropImgUri is the crop output file that the crop result handler uploads. imageUri is the
     * crop input, taken from the camera file or the picked album item.
     */
    private Uri cropImgUri;
    private Uri imageUri;


    private String remark;
    private String imagePath;
    /**
     * Counts handler messages to choose the number of typing dots. It is reset to 0 when the
     * normal title returns.
     */
    private int periodTime = 0;


    /**
     * Order matters: the elderly-mode redirect exits first, then the SDK is initialised if needed,
     * then views are bound before getIntentDate writes to them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In elderly mode this screen is never shown. The elderly activity is started at most
        // once, guarded by the started flag, and this activity finishes either way.
        if (ElderlyHelper.INSTANCE.shouldEnterFeigeElderly()) {
            if (ElderlyHelper.INSTANCE.shouldEnterFeigeElderly() && !ElderlyHelper.INSTANCE.getElderlyActivityStarted()) {
                ElderlyHelper.INSTANCE.setElderlyActivityStarted(true);
                if (KeyValue.INSTANCE.getElderlyVersionSetting().isFeigeElderlyNew()) {
                    startActivity(new Intent(this, ElderlyActivity.class));
                } else {
                    startActivity(new Intent(this, com.norronex.activity.elderly.ElderlyActivity.class));
                }
            }
            finish();
            return;
        }

        // Initialises the IM SDK with the configured key only once per app process, using the
        // shared IMInited flag. An empty key leaves the flag unset, so a later screen tries again.
        if(!AppInstance.getInstance().IMInited){
            String mRongCloudKey = HttpApiConfig.getHost(IMKey.class);
            if (!TextUtils.isEmpty(mRongCloudKey)) {
                RongPushClient.setPushConfig(new PushConfig.Builder().build());
                RongIM.init(AppInstance.getInstance(), mRongCloudKey);
                IMAppContext.init(this);
                AppInstance.getInstance().IMInited=true;
            }
        }
        // Binding must happen before getIntentDate and rongIMInit callbacks touch tvTitle,
        // tvVipTag and the other bound views.
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        isFirstCreate = true;
        // Queues a background connection if the SDK is not connected, and installs the typing
        // listener that compares against mConversationType and mTargetId.
        rongIMInit();

        Intent intent = getIntent();
        // Fills the conversation fields, sets up the toolbar and fragment, then lets isReconnect
        // handle launches from a push-notification link.
        getIntentDate(intent);
        isReconnect(intent);

        // The receiver listens on the app-wide local broadcast manager and is unregistered in
        // onDestroy. Without that it would keep a reference to this activity.
        startService(new Intent(this, SyncEmojiService.class));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_OCR_RECO);
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).registerReceiver(
                mLocalBroadcastReceiver, intentFilter);

    }

    /**
     * The connection check and the typing listener are global SDK state. onDestroy clears the
     * listener with null.
     */
    private void rongIMInit() {
        {
            // Uses the work manager instead of connecting inline when the status is anything other
            // than CONNECTED.
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                ConnectIMServerWorker.enqueue();
            }
        }
        // Only events for the open conversation change the title. Work is posted to mHandler so
        // the view updates run on the thread that created the handler.
        RongIMClient.setTypingStatusListener((conversationType, targetId, collection) -> {
            //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
            if (conversationType.equals(mConversationType) && targetId.equals(mTargetId)) {
                // A non-empty collection means someone is typing. Only its first entry is read to
                // decide between the text and voice cases.
                if (collection.size() > 0) {

                    // The typing content type is compared with the MessageTag values declared on
                    // TextMessage and VoiceMessage. A type matching neither sends no message and
                    // leaves the title unchanged.
                    String typingContentType = collection.iterator().next().getTypingContentType();

                    // Reads the object names from the annotations so that the match follows the
                    // SDK's own message tags.
                    MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                    MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                    //匹配对方正在输入的是文本消息还是语音消息
                    if (typingContentType.equals(textTag.value())) {
                        //显示“对方正在输入”
                        mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                    } else if (typingContentType.equals(voiceTag.value())) {
                        //语音输入同样显示“对方正在输入”
                        mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                    }

                } else {//当前会话没有用户正在输入，标题栏仍显示原来标题
                    // An empty collection means typing stopped. SET_TARGET_ID_TITLE also cancels
                    // the pending 500 ms typing loops.
                    mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                }
            }
        });


    }

    /**
     * Expects a ConversationType extra whenever extras are present. valueOf throws for a name that
     * is not an enum constant once upper-cased.
     */
    private void getIntentDate(Intent intent) {

        if (intent.getExtras() != null) {
            // Defaults to an empty string when the key is absent, which makes onBack and the back
            // button open the main page.
            isNeedGoHomeAct = intent.getExtras().getString(isNeedGoHomeActKey, "");
            mTargetId = intent.getExtras().getString("targetId");
            mTargetIds = intent.getExtras().getString("targetIds");

            // Upper-cases with the default locale, so a value such as "private" maps to PRIVATE.
            mConversationType = Conversation.ConversationType.valueOf(intent.getExtras().getString("ConversationType").toUpperCase(Locale.getDefault()));
            title = intent.getExtras().getString("title");
        }


        disposeToolbar(mTargetId);

        // With no title extra, the name from the SDK's cached user info is used. If that cache has
        // no entry the title stays null.
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
            if (userInfo != null) {
                title = userInfo.getName();
            }
        }
        tvTitle.setText(title);
        //消息页面PV
        EventTracking.commonEventTrackingMokePV(
                TrackingEvent.EventIdPV.ZYT_MESSAGE_DETAIL_PV, "消息-" + title);

        // The fragment is placed here for a normal launch. isReconnect may place it again after a
        // push-link reconnect.
        enterFragment(mConversationType, mTargetId);

        // The provider is global SDK state and onDestroy resets it to null. It loads members for
        // this screen's mTargetId and hands them to the SDK callback.
        RongIM.getInstance().setGroupMembersProvider((groupId, callback) -> {

            // On failure the SDK callback is never invoked. The error is only logged.
            GroupMembersManger.getGroupMembers(mTargetId, mContext, new GroupMembersManger.GetGroupsMemberBack() {
                @Override
                public void onSuccess(List<UserInfo> mGroupInfo) {
                    callback.onGetGroupMembersResult(mGroupInfo);
                }

                @Override
                public void onFailure(String mess) {
                    Log.e(TAG, mess);
                }
            });
        });
    }

    /**
     * Chooses toolbar buttons per conversation type. Private chats load the contact profile, group
     * and system chats hide the call button, and any other type hides both buttons. Every type
     * then ends in syncUserInfo.
     */
    private void disposeToolbar(String mTargetId) {

        if (mConversationType != null && mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            // The profile supplies the phone and avatar that the call dialog uses and the VIP tag
            // shown next to the title. The tag view stays hidden when that field is empty.
            UserProfileManger.getUserProfile(mTargetId, mContext, new UserProfileManger.GetUserProfileBack() {
                @Override
                public void onSuccess(StaffInfo mStaffInfo) {
                    mTargetPhone = mStaffInfo.getMobile();
                    mTargetAvatar = mStaffInfo.getAvatar();
                    mTargetVIPTag = mStaffInfo.getVip_status_name();
                    if (!TextUtils.isEmpty(mTargetVIPTag)) {
                        tvVipTag.setText(mTargetVIPTag);
                        tvVipTag.setVisibility(View.VISIBLE);
                    }

                    // The remark comes from the locally stored extra info for this id. A missing
                    // row still posts SET_TARGET_ID_SUB_TITLE, but the handler only shows a
                    // non-empty remark, so nothing appears.
                    UserExtraInfo mUserExtraInfo = AppInstance.getInstance().getDaoSession().getUserExtraInfoDao().queryBuilder().where(UserExtraInfoDao.Properties.Id.eq(mTargetId)).unique();
                    if (mUserExtraInfo != null) {
                        remark = mUserExtraInfo.getRemark();
                        if (!TextUtils.isEmpty(remark))
                            mHandler.sendEmptyMessage(SET_TARGET_ID_SUB_TITLE);
                    } else {
                        mHandler.sendEmptyMessage(SET_TARGET_ID_SUB_TITLE);
                    }
                }

                @Override
                public void onFailure(String mess) {
                    LogUtil.e("天啊", "竟然会失败 --" + mess);
                }
            });
        } else if (mConversationType != null && mConversationType.equals(Conversation.ConversationType.GROUP)) {
            // Group chats have no single phone number, so the call button is hidden. The group
            // title and member count come later from getGroupProfile in onResume.
            btnCall.setVisibility(View.GONE);
        } else if (mConversationType != null && mConversationType.equals(SYSTEM)) {
            btnCall.setVisibility(View.GONE);
            // Shows the do-not-disturb icon for system conversations. It also stores the state
            // under a key made of the current staff id followed by the title, so other code can
            // read it without querying the SDK.
            RongIM.getInstance().getConversationNotificationStatus(SYSTEM, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Any status other than DO_NOT_DISTURB counts as notifications on. SDK errors
                    // leave the icon and stored value unchanged.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        dis.setVisibility(View.VISIBLE);
                        if (dao.getStaffMe() != null)
                            SharedPreferenceDao.getInstance().put(dao.getStaffMe().getId() + title, true);
                    } else {
                        dis.setVisibility(View.GONE);
                        if (dao.getStaffMe() != null)
                            SharedPreferenceDao.getInstance().put(dao.getStaffMe().getId() + title, false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
            // One guide page, given as a drawable resource (urlType 0). It is shown through
            // GuideUtils under the key "conversationtype_system", and the callbacks do nothing.
            ArrayList<GuideBean.DataBean> guideBeans = new ArrayList<>();
            GuideBean.DataBean bean = new GuideBean.DataBean();
            bean.urlType = 0;
            bean.url = R.drawable.im_message_guide;
            guideBeans.add(bean);

            GuideCallBack callBack = new GuideCallBack() {
                @Override
                public void onSucc() {

                }

                @Override
                public void onFail() {

                }
            };
            GuideUtils.showNoviceGuide(this, guideBeans, "conversationtype_system", callBack);
        } else {
            // Conversation types other than private, group and system get neither the profile nor
            // the call button.
            btnProfile.setVisibility(View.GONE);
            btnCall.setVisibility(View.GONE);
        }

        // Runs for every type. syncUserInfo itself returns early for empty ids and ids starting
        // with "group".
        syncUserInfo(mTargetId);
    }

    /**
     * Replaces the contents of the conversation container with a new fragment each time it is
     * called. Repeated calls therefore swap the fragment rather than stacking fragments.
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        MyConversationFragment fragment = new MyConversationFragment();


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conversation, fragment);
        transaction.commit();
    }

    String isNeedGoHomeAct = null;

    /**
     * 处理点击系统通知跳转到指定会话页面的情况
     *
     * @param intent
     */
    private void isReconnect(Intent intent) {

        // Reads the static token that reconnect passes to RongIM.connect.
        String token = AppInstance.token;

        // Only intents whose data uses the "rong" scheme are handled. Intents with no data skip
        // this method entirely.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            // A push=true query parameter forces a reconnect before the fragment is shown again.
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {
                reconnect(token);

            } else if (RongIM.getInstance() == null) {
                // A missing IM instance is handled like a push launch, with a reconnect first.
                reconnect(token);
            } else {
                // If the SDK instance exists and the link is not from a push, the fragment is
                // replaced at once.
                enterFragment(mConversationType, mTargetId);
            }
        }
    }

    /**
     * Created as a field on the activity, so it handles messages on the main thread. onDestroy
     * removes all of its messages and callbacks.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Counts every message, including the 500 ms typing re-posts. With periodTime at 0,
            // three typing ticks give 1, 2 and 3, which getTipsStr turns into "..", "..." and ".".
            periodTime++;
            switch (msg.what) {
                // Restores the title and VIP tag and cancels both pending typing loops, which
                // would otherwise keep rewriting the title every 500 ms.
                case SET_TARGET_ID_TITLE:
                    tvTitle.setText(title);
                    tvVipTag.setText(mTargetVIPTag);
                    periodTime = 0;
                    mHandler.removeMessages(SET_TEXT_TYPING_TITLE);
                    mHandler.removeMessages(SET_VOICE_TYPING_TITLE);
                // SET_TARGET_ID_TITLE has no break and falls through to here, so restoring the
                // title also reapplies a non-empty remark as the subtitle.
                case SET_TARGET_ID_SUB_TITLE:
                    if (!TextUtils.isEmpty(remark)) {
                        tvSubTitle.setText(remark);
                        tvSubTitle.setVisibility(View.VISIBLE);
                    }
                    break;
                // Re-posts itself every 500 ms. The loop runs until SET_TARGET_ID_TITLE removes it
                // or onDestroy clears the handler.
                case SET_TEXT_TYPING_TITLE:

                    tvTitle.setText(TextTypingTitle + getTipsStr(periodTime));
                    // A typing event that arrives while a loop is running adds another copy of
                    // this message, so the dots can advance faster until the title is restored.
                    mHandler.sendEmptyMessageDelayed(SET_TEXT_TYPING_TITLE, 500);
                    break;
                case SET_VOICE_TYPING_TITLE:

                    tvTitle.setText(TextTypingTitle + getTipsStr(periodTime));
                    mHandler.sendEmptyMessageDelayed(SET_VOICE_TYPING_TITLE, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On success the fragment is placed again. Connection errors and any thrown exception leave
     * the screen unchanged.
     */
    private void reconnect(String token) {

        try {

            // Uses the same static token that isReconnect read.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onSuccess(String s) {
                    enterFragment(mConversationType, mTargetId);
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                    errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }

            });
        } catch (Exception e) {

        }
    }

    /**
     * Finishes through the base class, then opens the main page unless the launcher passed a
     * non-empty isNeedGoHomeActKey.
     */
    @Override
    public void onBack(View view) {
        super.onBack(view);
        // isNeedGoHomeAct is empty both when the key was missing, because of the "" default, and
        // when it was explicitly empty.
        if (TextUtils.isEmpty(isNeedGoHomeAct))
            startActivity(new Intent(ConversationActivity.this, MainPageActivity.class));
    }

    /**
     * Clears the global SDK provider and listener installed by this screen, and stops the handler
     * loops, before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        // Without resetting these, the SDK would keep calling lambdas that reference this
        // destroyed activity.
        RongIM.getInstance().setGroupMembersProvider(null);

        RongIMClient.setTypingStatusListener(null);
        removeWatermark();
        // Stops any pending 500 ms typing messages from touching views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Must use the same application-context manager as the registration in onCreate, or the
        // receiver would not be found.
        LocalBroadcastManager.getInstance(AppInstance.getInstance())
                .unregisterReceiver(mLocalBroadcastReceiver);
        super.onDestroy();
    }


    /**
     * Action name shared with the sender of the OCR broadcast. Both sides must use the same
     * string.
     */
    private static final String ACTION_OCR_RECO = "action_ocr_reco";
    /**
     * Starts the OCR image flow. A "type" extra of 1 opens the camera, 2 opens the album, and any
     * other value, including the default 0, does nothing.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced without a null check, but the filter only admits
            // ACTION_OCR_RECO.
            if (intent.getAction().equals(ACTION_OCR_RECO)) {
                Integer type = intent.getIntExtra("type", 0);
                if (type == 1) {
                    openCamera(ConversationActivity.this);
                } else if (type == 2) {
                    selectFromAlbum(ConversationActivity.this);
                }
            }
        }
    };


    /**
     * Maps the tick count to one, two or three dots in a repeating cycle. For example 4 % 3 is 1,
     * which gives "..".
     */
    private String getTipsStr(int times) {
        switch (times % 3) {
            case 0:
                return ".";
            case 1:
                return "..";
            case 2:
                return "...";
        }
        // Reached only when the remainder is not 0, 1 or 2, which in Java happens for negative
        // counts.
        return "..";
    }

    /**
     * Marks the screen as no longer in front and ends the first-create period for the static
     * flags.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFirstCreate = false;
        isFront = false;
    }

    /**
     * Builds the watermark text from the signed-in staff member's full name and phone. Nothing is
     * shown when no staff record is available.
     */
    private void setWatermark() {
        if (dao.getStaffMe() != null) {
            String mobile = dao.getStaffMe().getMobile();
            String phoneStr;
            // For an 11-character number only characters 7 to 10, the last four digits, are kept.
            // Any other length, including empty, is used as is.
            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                int start = 7;
                int end = mobile.length();
                phoneStr = mobile.substring(start, end);
            } else {
                phoneStr = mobile;
            }
            // Name and phone part are joined with a single space, for example the full name
            // followed by four digits.
            String watermark = dao.getStaffMe().getFullname() + " " + phoneStr;
            Watermark.getInstance().show(this, watermark);
        }
    }

    /**
     * Removal goes through mWindowManager only when it is set. Any exception is printed so that
     * onDestroy and the group refresh continue.
     */
    private void removeWatermark() {
        try {
            if (mWindowManager != null) {
                mWindowManager.removeViewImmediate(mWatermarkLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步用户信息
     */
    private void syncUserInfo(String targetId) {
        // Empty ids and ids starting with "group" are not personal profiles, so no request is made
        // for them.
        if (TextUtils.isEmpty(targetId)) return;

        if (targetId.startsWith("group")) return;
        HttpCall.getGalaxyApiService()
                .getUserProfile(targetId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<UserProfileResult>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<UserProfileResult> userProfileResult) {
                        if (userProfileResult != null && userProfileResult.getData() != null) {
                            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                            StaffInfoDao staffInfoDao = daoSession.getStaffInfoDao();
                            StaffInfo staffInfo = null;
                            // Several local rows can share a cloud id. Only the first is updated.
                            List<StaffInfo> list = staffInfoDao.queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(targetId)).list();
                            if (list != null && list.size() > 0) {
                                staffInfo = list.get(0);
                            }
                            // Avatar and VIP name are copied only into an existing local staff
                            // row. No new row is created when none matches.
                            if (staffInfo != null) {
                                staffInfo.setAvatar(userProfileResult.getData().getAvatar());
                                staffInfo.setVip_status_name(userProfileResult.getData().getVip_status_name());
                                staffInfoDao.insertOrReplace(staffInfo);
                            }

                            // The extra-info row is written whether or not a staff row exists.
                            // disposeToolbar and onUserPortraitClick read the remark from this
                            // row.
                            daoSession.getUserExtraInfoDao().insertOrReplaceInTx(new UserExtraInfo(targetId, userProfileResult.getData().getMobile(), userProfileResult.getData().getRemark()));

                            //同步到缓存
                            String avatar = userProfileResult.getData().getAvatar();
                            // Refreshes the SDK's user cache so that the message list shows the
                            // latest name and avatar. A null avatar becomes an empty Uri.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, userProfileResult.getData().getFullname(), Uri.parse(avatar == null ? "" : avatar)));
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }


    /**
     * 获取群组信息
     */
    private void getGroupProfile() {
        // Called from onResume for group chats, so it reloads after returning from the group
        // detail screen. It sets the title, member count and watermark.
        HttpCall.getGalaxyApiService()
                .getIMGroupExtraInfos(mTargetId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<IMGroupExtraInfos>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<IMGroupExtraInfos> result) {
                        // Only the result object is checked for null. getData() is dereferenced
                        // directly.
                        if (result != null) {
                            title = result.getData().getGroup_name();
                            // Safe mode turns on the name-and-phone watermark. Otherwise any
                            // watermark is removed.
                            if (result.getData().isSafe_mode()) {
                                setWatermark();
                            } else {
                                removeWatermark();
                            }
                            // Names longer than 10 characters are cut. For example a 12-character
                            // name with 30 members shows its first 10 characters followed by
                            // "...(30)".
                            if (title.length() > 10) {
                                tvTitle.setText(title.substring(0, 10) + "...(" + result.getData().getTotal_members() + ")");
                            } else {
                                tvTitle.setText(title + "(" + result.getData().getTotal_members() + ")");
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        // Logs every failure, then maps the API codes to dialogs: 403 means
                        // removed from the group, 404 means the group was dissolved. Other codes
                        // only log.
                        Log.e("onFailed", "code: " + e.getCause() + "     message: " + e.getMessage());
                        // Only ApiException carries a server status code. Network and other errors
                        // show no dialog.
                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            int code = ex.getCode();
                            if (code == 403) {
                                tipsToGroupException("你已经被群主移除该群聊了！");
                            } else if (code == 404) {
                                tipsToGroupException("该群聊已经被解散了，请知悉！");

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
     * Shows a one-button notice. Confirming closes the conversation, because a removed or
     * dissolved group cannot be used.
     */
    private void tipsToGroupException(String mMessage) {
        new CommonDialog(this)
                .setTitle("提示")
                .setMessage(mMessage)
                .setSingle(true)
                .setPositive("知道了")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // finish() is called only from the positive button. Dismissing the dialog
                        // some other way leaves the screen open.
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }


    /**
     * Loads the member list to show its size in the title and to copy each member's avatar into
     * matching local staff rows.
     */
    @Deprecated
    private void getGroupMembers() {
        HttpCall.getGalaxyApiService().getIMGroupMembers(mTargetId, RongIM.getInstance().getCurrentUserId())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<List<IMGroupMembers>>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<List<IMGroupMembers>> result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            // The title is shortened by the same rule as in getGroupProfile, but
                            // the count here is the size of the returned list.
                            if (title.length() > 10) {
                                tvTitle.setText(title.substring(0, 10) + "...(" + result.getData().size() + ")");
                            } else {
                                tvTitle.setText(title + "(" + result.getData().size() + ")");
                            }

                            StaffInfoDao staffInfoDao = AppInstance.getInstance().getDaoSession().getStaffInfoDao();
                            StaffInfo staffInfo;
                            // Each member is looked up by cloud id. Only the first matching local
                            // row gets the new avatar, and members with no local row are skipped.
                            for (IMGroupMembers members : result.getData()) {
                                List<StaffInfo> list = staffInfoDao.queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(members.getCloud_id())).list();
                                staffInfo = null;
                                if (list != null && list.size() > 0) {
                                    staffInfo = list.get(0);
                                }
                                if (staffInfo != null) {
                                    staffInfo.setAvatar(members.getAvatar());
                                    staffInfoDao.insertOrReplace(staffInfo);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {

                        if (e instanceof ApiException) {
                            ApiException ex = (ApiException) e;
                            int code = ex.getCode();
                            // Only a 404 shows the dialog, and its button closes the screen.
                            if (code == 404) {
                                new CommonDialog(ConversationActivity.this)
                                        .setTitle("提示")
                                        .setMessage("该群已经不存在 或 被解散")
                                        .setSingle(true)
                                        .setPositive("知道了")
                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                finish();
                                            }

                                            @Override
                                            public void onNegtiveClick() {

                                            }
                                        }).show();
                            }
                        }
                    }
                });
    }

    /**
     * The group profile is refreshed on every resume, not only the first, so title, count and
     * watermark follow changes made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        // Written as GROUP.equals(...) so that a null mConversationType, which occurs when there
        // were no intent extras, does not throw.
        if (Conversation.ConversationType.GROUP.equals(mConversationType)) {

            getGroupProfile();
        }

    }


    /**
     * Drives the OCR chain (pick or capture, then crop, then upload) and handles results from the
     * group detail and notification-setting screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("wft ", " onActivityResult ");
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The early return above means every case here handles a successful result only.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handleImageOnKitKat(data);
                } else {
                    handleImageBeforeKitKat(data);
                }

                break;
            // The camera wrote its photo to imageUri, which cropPhoto reads.
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    cropPhoto();
                }
                break;
            // Uploads the cropped file. Any exception, for example a null cropImgUri, is printed
            // and the chain stops without a dialog.
            case REQUEST_PICTURE_CUT:


                try {
                    // upLoadAvatar shows the loading dialog that the upload and OCR callbacks
                    // later cancel.
                    upLoadAvatar(cropImgUri.getPath());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The group detail screen can report that the user left the group, in which case this
            // conversation closes too.
            case START_GROUP_DETAIL:

                // data is dereferenced here, so the group detail screen is expected to return an
                // intent with its OK result.
                if (data.getBooleanExtra("isQuitConversation", false)) {
                    finish();
                }

                break;
            // The notification setting may have changed, so the do-not-disturb icon and stored
            // flag are refreshed as in disposeToolbar.
            case MESSAGE_SET_DIS:
                // The status is read for the SYSTEM type, matching the notification-setting screen
                // opened from system conversations.
                RongIM.getInstance().getConversationNotificationStatus(SYSTEM, mTargetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            dis.setVisibility(View.VISIBLE);
                            if (dao.getStaffMe() != null)
                                SharedPreferenceDao.getInstance().put(dao.getStaffMe().getId() + title, true);
                        } else {
                            dis.setVisibility(View.GONE);
                            if (dao.getStaffMe() != null)
                                SharedPreferenceDao.getInstance().put(dao.getStaffMe().getId() + title, false);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog, uploads the cropped image through the COS helper, and passes the
     * returned URL to patchStaff for text recognition.
     */
    private void upLoadAvatar(String compressBitmapPath) {

        // Each path after this cancels the dialog: upload error, empty URL, and both outcomes of
        // the OCR request.
        getLoadingDialog().show("识别中...");

        CosUploadHelper.getInstance().uploadFile(compressBitmapPath,
                new CosUploadHelper.CosCallBack() {
                    @Override
                    public void onSuccess(String url, String fileName) {
                        // An empty URL is treated as a failed upload. The dialog closes and no
                        // error is shown.
                        if (!TextUtils.isEmpty(url)) {
                            patchStaff(url);
                        } else {
                            getLoadingDialog().cancel();
                        }
                    }

                    @Override
                    public void onError(Exception clientExcepion, Exception serviceExceptio) {
                        // Client and service exceptions both just close the dialog, with no
                        // message to the user.
                        getLoadingDialog().cancel();
                    }

                    @Override
                    public void process(long current, long max) {

                    }
                });
    }

    /**
     * Sends the uploaded image URL to the OCR endpoint. Recognised text opens the OCR result
     * screen, while empty text or a failure shows a notice.
     */
    private void patchStaff(String url) {

        HashMap<String, Object> params = new HashMap<>();
        // The endpoint receives a single "url" parameter holding the uploaded file's address.
        params.put("url", url);
        HttpCall.getGalaxyApiService().ocrCommonUse(params).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle()).
                subscribe(new RxSubscriber<HttpResponse<String>>() {

                    @Override
                    protected void onSuccess(HttpResponse<String> p) {
                        getLoadingDialog().cancel();
                        String data = p.getResult();
                        // An empty or null result means no text was found, as opposed to a request
                        // failure, which shows a different message.
                        if (TextUtils.isEmpty(data)) {

                            showConfirmDialog("未识别到文字");
                        } else {
                            // The recognised text is passed as the "urlData" extra.
                            Intent intent = new Intent(ConversationActivity.this, OCRDiscriminateActivity.class);
                            intent.putExtra("urlData", data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        getLoadingDialog().cancel();

                        showConfirmDialog("识别失败");

                    }
                });
    }

    /**
     * Single-button notice whose button does nothing beyond the dialog's own handling.
     */
    private void showConfirmDialog(String msg) {
        new CommonDialog(this)
                .setMessage(msg)
                .setSingle(true)
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }

    /**
     * Captures a photo into a fixed temp file in the image cache directory. Each capture reuses
     * the name "tempTake.jpg", and imageUri is kept for the crop step.
     */
    private void openCamera(Activity activity) {

        // The file path must be known before the camera starts, because the capture intent writes
        // straight to it through EXTRA_OUTPUT.
        File file = new FileStorage(CacheConfig.CACHE_IMAGE)
                .createTempFile("tempTake.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, "com.aldemex.wyguide.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent openCameraIntent = new Intent();
        // Grants the camera app read access to the content URI for this intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The result returns as REQUEST_CAPTURE. Only the file at imageUri carries the photo, not
        // the returned intent.
        activity.startActivityForResult(openCameraIntent, REQUEST_CAPTURE);
    }

    /**
     * Opens the image picker. The chosen item's URI returns in REQUEST_PICK_IMAGE and is processed
     * by handleImageOnKitKat or handleImageBeforeKitKat.
     */
    private void selectFromAlbum(Activity activity) {
        Intent selectFromAlbumIntent = new Intent();
        selectFromAlbumIntent.setAction(Intent.ACTION_PICK);
        selectFromAlbumIntent.setType("image/*");
        // Started on the activity passed in, which the receiver supplies as this activity, so the
        // result comes back to onActivityResult here.
        activity.startActivityForResult(selectFromAlbumIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * Crops whatever imageUri points to, from the camera or the album, into a fixed temp file. The
     * result returns as REQUEST_PICTURE_CUT.
     */
    private void cropPhoto() {

        // Every crop reuses "temp.jpg" in the image cache directory, so a new crop overwrites the
        // previous one.
        cropImgUri = Uri.fromFile(new FileStorage(CacheConfig.CACHE_IMAGE)
                .createTempFile("temp.jpg"));

        // Uses the implicit crop action, so the crop is done by whichever app on the device
        // handles that action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // return-data is false, so the cropped image is written to cropImgUri instead of coming
        // back as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // The result is handled in onActivityResult, which uploads cropImgUri.getPath().
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }


    /**
     * android 4.4 以前处理相片
     */
    private void handleImageBeforeKitKat(Intent data) {
        // For older Android versions the picked content URI is queried directly for its file path.
        // The crop still reads imageUri.
        Uri uri = null;
        // A missing intent or URI is shown as the user cancelling, and the chain stops before the
        // crop.
        if (data == null || data.getData() == null) {
            Toast.makeText(ConversationActivity.this, "你放弃了操作", Toast.LENGTH_SHORT).show();
            return;
        }
        uri = data.getData();
        // The crop step reads imageUri, so it is pointed at the picked item rather than the camera
        // file.
        imageUri = uri;
        // Passing a null selection queries the URI's own row.
        imagePath = getImagePath(uri, null);
        cropPhoto();
    }

    /**
     * android 4.4 及以后处理相片
     */
    private void handleImageOnKitKat(Intent data) {
        // Same cancel handling as handleImageBeforeKitKat: nothing is cropped without a picked
        // URI.
        if (data == null || data.getData() == null) {
            Toast.makeText(ConversationActivity.this, "你放弃了操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset so that a path from an earlier pick is not kept when no branch below resolves one.
        imagePath = null;
        Uri uri = data.getData();
        // The crop reads this URI whichever branch resolves imagePath.
        imageUri = uri;
        // Document URIs from the system picker need their document id decoded. Plain content and
        // file URIs are handled in the branches after this one.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Media document ids take the form "type:id". For example "image:42" splits to "42",
            // and the selection becomes "_id=42" against the external images table.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // An id without a colon makes index 1 out of range and throws.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.downloads.documents".equals(uri.getAuthority())
                    && !TextUtils.isEmpty(docId) && TextUtils.isDigitsOnly(docId)) {
                // Only a numeric download document id is parsed as a long here. Other ids leave
                // imagePath null.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                // The path is read from the public downloads table at that numeric id.
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Ordinary content URIs are queried as they are.
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs already hold the path.
            imagePath = uri.getPath();
        }
        // Runs even when imagePath could not be resolved, because the crop uses imageUri.
        cropPhoto();
    }

    /**
     * 获取图库图片的路径
     *
     * @param uri       uri
     * @param selection selection
     * @return 路径
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns null when the query yields no cursor or no rows.
        String path = null;
        // All columns are requested and only the DATA column of the first row is read.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            // Only the first matching row is used, and the cursor is closed whether or not a row
            // was found.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * ButterKnife routes clicks on the back area and both toolbar buttons here. Each case logs or
     * opens its target.
     */
    @OnClick({R.id.rv_back, R.id.btn_call, R.id.btn_profile})
    public void onViewClicked(View view) {
        // The view id picks the branch. Ids not listed in @OnClick never reach this switch.
        switch (view.getId()) {
            case R.id.rv_back:
                // With no isNeedGoHomeActKey value the main page is started and this activity
                // stays in the back stack. With a value the screen only finishes.
                if (TextUtils.isEmpty(isNeedGoHomeAct))
                    startActivity(new Intent(ConversationActivity.this, MainPageActivity.class));

                else
                    finish();
                break;
            case R.id.btn_profile:
                HashMap<String, String> map = new HashMap<>();
                map.put("first_module", "个人详情");
                MobclickAgent.onEvent(this, "chat_click", map);


                // mConversationType is dereferenced directly, so the profile button expects the
                // type to have been read from the intent.
                if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                    //单对单页面
                    Intent intent = new Intent(this, SingleChatDetailActivity.class);
                    intent.putExtra("TargetId", mTargetId);
                    intent.putExtra("conversationType", mConversationType);
                    startActivity(intent);

                } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                    Intent intent = new Intent(this, GroupDetailActivity.class);
                    intent.putExtra("TargetId", mTargetId);
                    intent.putExtra("conversationType", mConversationType);
                    // Started for a result so that the START_GROUP_DETAIL case can close this chat
                    // when the user leaves the group.
                    startActivityForResult(intent, START_GROUP_DETAIL);
                } else if (mConversationType.equals(SYSTEM)) {
                    Intent intent = new Intent(this, MessageDisturbActivity.class);
                    intent.putExtra("TargetId", mTargetId);
                    intent.putExtra("title", title);
                    // The MESSAGE_SET_DIS result makes onActivityResult refresh the do-not-disturb
                    // icon.
                    startActivityForResult(intent, MESSAGE_SET_DIS);
                }
                break;
            case R.id.btn_call:

                HashMap<String, String> mapCall = new HashMap<>();
                mapCall.put("first_module", "拨打电话");
                MobclickAgent.onEvent(this, "chat_click", mapCall);
                // In test builds a fixed link-card message is sent to a fixed private target
                // before the call check runs.
                if (AppInstance.getInstance().isTest()) {
                    IMSendMsgUtils.sendShareMsg(LinkCardMessage.obtain("人民日报：深圳前海深港合作区建设再传喜报 [仅测试包]",
                            "https://mp.weixin.qq.com/s/cEWadTDUK9n_YHixdw9Uzw",
                            "宝安大铲湾腾讯互联网+未来科技城一期进展顺利，预计2024年投入使用；作为腾讯全球总部，项目最终可容纳8-10万名员工，建成后对所有市民开放", "ddd"),
                            "norronex_sit-0123456789abcdef",
                            Conversation.ConversationType.PRIVATE);
                }


                // The call dialog opens only for a non-empty numeric phone number loaded by
                // disposeToolbar. Group, system and unknown types never load one.
                if (TextUtils.isEmpty(mTargetPhone) || !StringUtils.isNumeric(mTargetPhone)) {
                    Toasty.normal(mContext, "无法呼叫，请检查手机号是否正常").show();

                    return;
                }
                // Title, phone and avatar come from the intent title and the loaded profile.
                Dialog dialog = BuildCallDialogUtils.buildCallDialog(mContext, title, mTargetPhone, mTargetAvatar);
                // The helper may return null, in which case nothing is shown.
                if (dialog != null) {
                    dialog.show();
                }

                break;
            default:
                break;
        }
    }


    /**
     * 自定义会话界面的点击事件
     */
    public static class MyConversationBehaviorListener implements ConversationClickListener {
        /**
         * Long-click menu action, shared by this listener instance, that turns the pressed message
         * into a task report. onMessageLongClick adds or removes it per message type.
         */
        MessageItemLongClickAction im2taskAction = new MessageItemLongClickAction.Builder()
                .title("消息转任务")
                .actionListener((context, message) -> {
                    String messageContent;
                    boolean isTextMessage;
                    // Text messages pass their text. Every other message is cast to ImageMessage
                    // and passes its remote URI. The action is registered only for RC:TxtMsg and
                    // RC:ImgMsg long-clicks, which keeps the cast valid.
                    if (message.getMessage().getObjectName().equals("RC:TxtMsg")) {
                        messageContent = ((TextMessage) message.getMessage().getContent()).getContent();
                        isTextMessage = true;
                    } else {
                        messageContent = ((ImageMessage) message.getMessage().getContent()).getRemoteUri().toString();
                        isTextMessage = false;
                    }
                    // Looks up the sender before the task screen opens, so the report can include
                    // the sender's details and project.
                    getUserInfoByRongId(context, message.getSenderUserId(), messageContent, isTextMessage);

                    // Returning true marks the long-click action as handled.
                    return true;
                })
                .build();

        /**
         * Resolves the sender's profile by IM id, then opens the task-type sheet. If the lookup
         * fails the sheet opens with no user info.
         */
        void getUserInfoByRongId(Context mContext, String userRongId, String taskDetai, boolean isTextMessage) {

            // Holds the context weakly so that a finished screen is not kept alive while the
            // request runs. Both callbacks stop when it has been cleared.
            WeakReference<Context> contextRef = new WeakReference<>(mContext);
            HttpCall.getApiService()
                    .getUserInfoByRongId(userRongId)
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<UserInfoByRongId>(null) {
                        @Override
                        public void onSuccess(UserInfoByRongId userInfoByRongId) {
                            // The profile is passed on as it is, so goTaskReport gets a non-null
                            // user only on success.
                            if (contextRef.get() == null) return;
                            goTaskReport(contextRef.get(), userInfoByRongId, taskDetai, isTextMessage);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorString) {
                            super.onFailure(errorCode, errorString);

                            if (contextRef.get() == null) return;
                            // On failure the task flow continues with a null user, so goTaskReport
                            // marks it as not the same project.
                            goTaskReport(mContext, null, taskDetai, isTextMessage);
                        }
                    });
        }


        /**
         * Opens a detail screen for the tapped sender based on the local staff row that matches
         * the user id. Without such a row nothing opens, but the tap is still consumed.
         */
        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {

            // Only local database data is used here. No network lookup happens on tap.
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();

            // Several rows can share a cloud id. The first one decides which screen opens.
            List<StaffInfo> list = daoSession.getStaffInfoDao().queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(user.getUserId())).list();

            StaffInfo mStaffInfo = null;
            if (list != null && list.size() > 0) {
                mStaffInfo = list.get(0);
            }

            // Both branches pass the whole StaffInfo as the "staff" extra. The contact screen also
            // receives the id, name, phone, avatar and cloud id as separate extras.
            if (mStaffInfo != null) {

                // Ids without "norronex" that are not marked as staff open the owner detail screen
                // with any stored remark. Everyone else opens the contact detail screen.
                if (!mStaffInfo.getCloudId().contains("norronex") && !mStaffInfo.getIs_staff()) {
                    UserExtraInfo mUserExtraInfo = daoSession.getUserExtraInfoDao().queryBuilder().where(UserExtraInfoDao.Properties.Id.eq(user.getUserId())).unique();

                    Intent intent = new Intent(context, OwerDetailActivity.class);
                    intent.putExtra("staff", mStaffInfo);
                    if (mUserExtraInfo != null)
                        intent.putExtra("remark", mUserExtraInfo.getRemark());
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, ContactsDetailNewActivity.class);
                    intent.putExtra("staff", mStaffInfo);
                    intent.putExtra("staff_id",  user.getUserId());
                    intent.putExtra("staff_name",  mStaffInfo.getFullname());
                    intent.putExtra("staff_phone",  mStaffInfo.getMobile());
                    intent.putExtra("staff_url",  mStaffInfo.getAvatar());
                    intent.putExtra("clound_id",  mStaffInfo.getCloudId());
                    context.startActivity(intent);
                }
            }
            // Returns true in every case, so the SDK does not run its own portrait action.
            return true;
        }

        /**
         * Tapping a text message that contains the fixed in-app link prefix routes the text from
         * that prefix to the end through the app router.
         */
        @Override
        public boolean onMessageClick(Context mContext, View view, io.rong.imlib.model.Message message) {
            // Other message types fall straight through to return false.
            if (message.getContent() instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) message.getContent();
                String text = textMessage.getContent();
                // The prefix may appear anywhere in the text. Anything before it is ignored.
                if (!TextUtils.isEmpty(text) && text.contains("norronex://aldemex.com")) {
                    // Uses the first occurrence. For example "see <prefix>/page" routes
                    // "<prefix>/page".
                    String url = text.substring(text.indexOf("norronex://aldemex.com"));
                    // onLost means the router has no handler for the link, so the user is asked to
                    // update the app. The other router callbacks do nothing.
                    RouterDispatcher.INSTANCE.routeInternal(mContext, url, null, new RouterCallback() {
                        @Override
                        public void onFound() {

                        }

                        @Override
                        public void onLost(Uri uri) {
                            // Shown with the context that delivered the click.
                            new CommonDialog(mContext)
                                    .setTitle("版本不支持")
                                    .setMessage("请更新后使用该功能")
                                    .setSingle(true)
                                    .setPositive("确定")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {

                                        }

                                        @Override
                                        public void onNegtiveClick() {

                                        }
                                    }).show();
                        }

                        @Override
                        public void onArrival() {

                        }

                        @Override
                        public void onInterceptor() {

                        }
                    });
                }
            }


            // Returns false for every message, including routed links.
            return false;
        }

        /**
         * Lists the stored business types in a bottom sheet. The chosen type opens either a web
         * page or the task report screen with the message and sender data.
         */
        void goTaskReport(Context mContext, UserInfoByRongId mUserInfoByRongId, String taskDetailData, boolean isTextMessage) {

            // Business types come from shared preferences. null means none have been stored, and
            // the user is told to start work first.
            List<BusinessTypesResponse.Data> businessTypes = SharedPreferenceDao.getInstance().getBusinessTypes();
            if (businessTypes == null) {
                Toasty.error(mContext, "首次登录，请先去开始工作", Toast.LENGTH_SHORT).show();
                return;
            }
            // The cast requires the click context to be an Activity, which the bottom sheet
            // builder needs.
            final BottomSheet.Builder builder = new BottomSheet.Builder((Activity) mContext);

            // Each item's id is its index in the list, so the click handler can index
            // businessTypes back with getItemId().
            for (int i = 0; i < businessTypes.size(); i++) {
                builder.sheet(i, null, businessTypes.get(i).name);
            }

            builder.listener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // -1 is the cancel item added after build, so it closes the sheet without
                    // action.
                    if (item.getItemId() == -1) {
                        return false;
                    }
                    BusinessTypesResponse.Data data = businessTypes.get(item.getItemId());
                    // The type with code "BUCRFM" opens its URL in the web view instead of the
                    // task report.
                    if ("BUCRFM".equals(data.code)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", data.url);
                        mContext.startActivity(intent);
                        return false;
                    }
                    Intent intent = new Intent(mContext, TaskReportActivity.class);
                    intent.putExtra("firstType", data.code);
                    intent.putExtra("task_type", data.related_address_type);
                    intent.putExtra("title", data.name);
                    intent.putExtra(TaskReportActivity.USERINFOKEY, mUserInfoByRongId);
                    intent.putExtra(TaskReportActivity.MSGDETAILKEY, taskDetailData);
                    intent.putExtra(TaskReportActivity.ISTEXTKEY, isTextMessage);
                    // True only when the sender's main project code matches one of the signed-in
                    // user's job project codes.
                    boolean isTheSameProject = false;
                    List<JobsBean> mJobsBeans = SharedPreferenceDao.getInstance(mContext.getApplicationContext()).getMyNewJobs();
                    // Without stored jobs, sender info or a sender project code, the flag stays
                    // false.
                    if (mJobsBeans != null && mJobsBeans.size() > 0 && mUserInfoByRongId != null) {
                        String targetUserProjectCode = mUserInfoByRongId.getMain_project() != null
                                ? mUserInfoByRongId.getMain_project().getCode() : null;
                        if (!TextUtils.isEmpty(targetUserProjectCode)) {
                            for (JobsBean mJobsBean : mJobsBeans) {
                                // For example, if the sender's main project code equals the
                                // project code of any stored job, the loop stops at the first
                                // match.
                                if (mJobsBean.getProject_code().equals(targetUserProjectCode)) {
                                    isTheSameProject = true;
                                    break;
                                }
                            }
                        }
                    }

                    // The flag is sent even when false, so the task screen always gets a value.
                    intent.putExtra(TaskReportActivity.ISTHESAMEPROJECTKEY, isTheSameProject);

                    mContext.startActivity(intent);
                    return false;
                }
            });
            BottomSheet btSheet = builder.build();
            // Added to the menu after build with id -1, which the click listener treats as cancel.
            btSheet.getMenu().add(1, -1, 0, com.valletra.R.string.cancel);
            btSheet.show();
        }

        /**
         * Returns false, so the SDK's default portrait long-click handling applies.
         */
        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {

            return false;
        }

        /**
         * Keeps the shared long-click menu in step with the pressed message. The task action
         * appears only for text and image messages.
         */
        @Override
        public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
            // Object names are compared directly. "RC:TxtMsg" and "RC:ImgMsg" are the only types
            // that get the action.
            if (message.getObjectName().equals("RC:TxtMsg") || message.getObjectName().equals("RC:ImgMsg")) {
                // The contains check stops the same action from being added more than once across
                // long-clicks.
                if (!MessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().contains(im2taskAction)) {
                    MessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(im2taskAction);
                }
            } else {
                // Other message types remove the action that an earlier text or image long-click
                // may have added.
                MessageItemLongClickActionManager.getInstance().removeMessageItemLongClickAction(im2taskAction);
            }


            // Returns false so that the SDK still shows its long-click menu with the updated
            // actions.
            return false;
        }

        /**
         * Opens every message link in the in-app web view with its title bar shown, and consumes
         * the click.
         */
        @Override
        public boolean onMessageLinkClick(Context context, String link, io.rong.imlib.model.Message message) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", link);
            intent.putExtra("titleVisible", true);
            context.startActivity(intent);

            // true stops the SDK from opening the link itself.
            return true;
        }

        /**
         * Returns false, so read-receipt taps keep their default handling.
         */
        @Override
        public boolean onReadReceiptStateClick(Context context, io.rong.imlib.model.Message message) {
            return false;
        }
    }

    /**
     * 将权限申请结果交给 EasyPermissions 处理
     *
     * @see EasyPermissions
     * @see EasyPermissions.PermissionCallbacks
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the result first, then EasyPermissions dispatches it to
        // onPermissionsGranted or onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the callback target routes denials to onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Any denial, whatever the request code or permissions, shows the settings-guidance dialog.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Both dialog callbacks are empty, so continuing or cancelling changes nothing on this
        // screen.
        new SetForPermissionDialog(mContext, new SetForPermissionDialog.PermissionCallBack() {
            @Override
            public void onContinue() {

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * 申请成功回调
     *
     * @param requestCode 请求码
     * @param perms       具体的权限
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {


    }


}
