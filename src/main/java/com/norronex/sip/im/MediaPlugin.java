/*
 * Adds a voice/video call entry to the Rong IM chat extension panel, and starts a SIP call to the
 * other person in a one-to-one chat. A tap records an analytics event and fetches the target's
 * profile from the backend. It then rejects non-users and calls to oneself, and shows a sheet
 * where the user picks audio or video. The chosen mode goes through makeCall. makeCall either
 * resolves the callee's SIP address through SipManage and dials through SipStackHandler, or walks
 * the user through permission dialogs. The permissionTipsDialog field is shared between makeCall
 * and its callbacks so they can dismiss it.
 */
package com.norronex.sip.im;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.api.listener.SipInfoCallback;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.UserProfileResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.sip.SipManage;
import com.norronex.sip.widget.MediaBottomSheet;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

import java.util.HashMap;

import pub.devrel.easypermissions.EasyPermissions;

public class MediaPlugin implements IPluginModule {
    /**
     * Last permission-tips dialog built by makeCall. The nested settings-dialog callbacks read
     * this field to close it.
     */
    PermissionTipsDialog permissionTipsDialog;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_media_sip);
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension, int index) {
        HashMap<String, String> umengContant = new HashMap<>();
        umengContant.put("second_module", "加号-语音通话");
        MobclickAgent.onEvent(currentFragment.getActivity(), "chat_click", umengContant);
        Log.e("wft ", "" + extension.getConversationType().getName());
        final String targetId = extension.getTargetId();
        Log.e("wft ", "" + targetId);
        // The "" + prefix turns a null name into the string "null", so the comparison never throws
        // and simply fails.
        if ("private".equals("" + extension.getConversationType().getName())) {

            // Looks up the chat target's backend profile. Its id and full name become the SIP
            // lookup key and the display name for the call.
            HttpCall.getGalaxyApiService().getUserProfile(targetId)
                    .compose(RxObservableUtils.<HttpResultNew<UserProfileResult>>applySchedulers2())
                    .subscribe(new RxSubscriber<HttpResultNew<UserProfileResult>>(null) {
                        @Override
                        public void onSuccess(final HttpResultNew<UserProfileResult> userProfileResult) {
                            // Drops the result silently if there is no data, or if the fragment
                            // has already lost its activity while the request was in flight.
                            if (userProfileResult == null || userProfileResult.getData() == null || currentFragment.getActivity() == null) {
                                return;
                            }

                            // A profile id of 0 is treated as "not a user of this app". The user
                            // gets a toast and no call is offered.
                            if (userProfileResult.getData().getId() == 0) {
                                Toast.makeText(currentFragment.getContext(), "您呼叫的不是助英台用户，暂不支持发起音视频通话", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The locally cached signed-in staff record is needed to block calls
                            // to oneself. If it is missing, the flow stops without any message.
                            MeResult staffMe = SharedPreferenceDao.getInstance(currentFragment.getActivity()).getStaffMe();
                            if (staffMe == null) {
                                return;
                            }
                            if (staffMe.getId() == userProfileResult.getData().getId()) {
                                Toast.makeText(currentFragment.getContext(), "不支持呼叫本人！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Log.e("wft ", "staffId " + userProfileResult.getData().getId() + " name " + userProfileResult.getData().getFullname());
                            MediaBottomSheet mediaBottomSheet = new MediaBottomSheet(currentFragment.getActivity());
                            mediaBottomSheet.setOnItemClickListner(new MediaBottomSheet.OnItemClickListner() {
                                @Override
                                public void onVideo() {
                                    // Video calls need both microphone and camera permission,
                                    // while the audio branch below asks only for RECORD_AUDIO.
                                    // Both branches pass the numeric profile id as a string.
                                    String[] audioVideoPerms = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                                    makeCall(currentFragment, audioVideoPerms, "" + userProfileResult.getData().getId(), userProfileResult.getData().getFullname(),true);
                                }

                                @Override
                                public void onAudio() {
                                    String[] recordPerms = new String[]{Manifest.permission.RECORD_AUDIO};
                                    makeCall(currentFragment, recordPerms, "" + userProfileResult.getData().getId(), userProfileResult.getData().getFullname(),false);

                                }
                            });
                            mediaBottomSheet.show(currentFragment.getActivity().getSupportFragmentManager(), "media");

                        }

                        @Override
                        protected void onFail(Throwable throwable) {
                            // Shows the failure's localized message. A null message appears as the
                            // text "null" because of the "" + concatenation.
                            Toast.makeText(currentFragment.getContext(), "" + throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(currentFragment.getContext(), "音视频群聊通话暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * With every permission in perms granted, this asks SipManage for the callee's SIP info and
     * dials. Otherwise it only shows guidance dialogs and does not dial, so the user must tap
     * again after granting.
     */
    private void makeCall(final Fragment currentFragment, String[] perms, final String staffId, final String displayName, final boolean isVideo) {
        if (EasyPermissions.hasPermissions(currentFragment.getActivity(), perms)) {
            SipManage.getInstance().requestSipInfo(staffId, displayName, new SipInfoCallback() {
                @Override
                public void onSuccess(String callerId, String sipUri, String userAgent) {
                    // An empty SIP URI means there is nothing to dial, and this case returns with
                    // no feedback to the user.
                    if (TextUtils.isEmpty(sipUri)) {
                        return;
                    }
                    HashMap<String, String> extra = new HashMap<>();
                    // Sends an X-VR-URL header with an empty value. isVideo picks between a video
                    // and an audio call in the SIP stack.
                    extra.put("X-VR-URL", "");
                    SipStackHandler.getDefault().makeCall(displayName, sipUri, isVideo, true, extra);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    Toast.makeText(currentFragment.getContext(), "" + errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Chain of two dialogs: a tips dialog explaining the permissions, then on "continue" a
            // dialog pointing to settings. Either choice in the second dialog closes the first.
            permissionTipsDialog = new PermissionTipsDialog(currentFragment.getActivity(), perms, new PermissionTipsDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    new SetForPermissionDialog(currentFragment.getActivity(), new SetForPermissionDialog.PermissionCallBack() {
                        @Override
                        public void onContinue() {

                            if (permissionTipsDialog != null) {
                                permissionTipsDialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (permissionTipsDialog != null) {
                                permissionTipsDialog.dismiss();
                            }
                        }
                    }).show();

                }

                @Override
                public void onCancel() {

                }
            });
            if (permissionTipsDialog != null) {
                permissionTipsDialog.show();
            }
        }

    }

    @Override
    public String obtainTitle(Context context) {
        // Label shown under this plugin's icon in the extension panel.
        return "语音通话";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
