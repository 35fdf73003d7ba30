/*
 * Hosts the message tab: it starts the RongIM SDK on first use, embeds the conversation list as a
 * child fragment, and offers a search button and a plus-menu popup. Setup runs once from a
 * main-thread idle handler after onCreate and is guarded by the shared AppInstance IMInited flag.
 * Both that handler and onResume enqueue ConnectIMServerWorker whenever the SDK is not CONNECTED.
 * A group pick from the plus menu returns through onActivityResult to onCreateIMGroup, which opens
 * a private chat or CreateGroupActivity depending on how many ids come back.
 */
package com.norronex.activity.mainPage.IM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valletra.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.norronex.AppInstance;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.common.camera.test.CameraXActivity;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SPDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.im.CreateGroupActivity;
import com.norronex.im.IMSearchActivity;
import com.norronex.im.dataSync.IMAppContext;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.IMKey;
import com.norronex.util.DensityUtil;
import com.norronex.util.StringUtils;
import com.norronex.workmanager.ConnectIMServerWorker;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class IMMessageFragment extends Fragment {

    /**
     * Used as the request code for the contact picker, not as a result code; onActivityResult
     * matches requestCode against it.
     */
    public static final int CREATE_IM_GROUP_RESULT_CODE = 502;
    /**
     * Set in onAttach and used by the scan item, so the host must be a MainPageActivity or the
     * cast there throws ClassCastException.
     */
    private MainPageActivity mActivity;

    public static IMMessageFragment newInstance() {
        IMMessageFragment imMessageFragment = new IMMessageFragment();
        Bundle bundle = new Bundle();
        imMessageFragment.setArguments(bundle);

        return imMessageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defers SDK setup until the main thread's queue is idle, so it runs after this fragment's
        // creation rather than inside it. Returning false removes the handler after a single run.
        Looper.myQueue().addIdleHandler(() -> {
            // IMInited lives on the application singleton, so the SDK is initialised at most once
            // per process even if this fragment is recreated.
            if (!AppInstance.getInstance().IMInited) {
                String imKey = HttpApiConfig.getHost(IMKey.class);
                // With no IM key the SDK is left uninitialised and IMInited stays false, so
                // onResume will not enqueue reconnects either.
                if (!TextUtils.isEmpty(imKey)) {
                    RongPushClient.setPushConfig(new PushConfig.Builder().build());
                    //初始化 SDK, 使用默认配置
                    RongIM.init(AppInstance.getInstance(), imKey);
                    IMAppContext.init(getContext()); //初始化全局信息
                    AppInstance.getInstance().IMInited = true;
                }
            }
            // Reconnection is delegated to a WorkManager job rather than done inline.
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
                ConnectIMServerWorker.enqueue();
            // Any exception from building the child fragment is printed and swallowed, so the idle
            // handler still returns normally.
            try {
                initConversationListFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start onResume runs before the idle handler, so IMInited is still false here
        // and the handler does the enqueue instead. Later resumes reconnect if the link dropped.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && AppInstance.getInstance().IMInited) {
            ConnectIMServerWorker.enqueue();
        }
    }

    private void initConversationListFragment() {
        // The data processor is registered on the global Rong conversation-list config before the
        // list fragment is committed.
        RongConfigCenter.conversationListConfig().setDataProcessor(new MyDataProcessor());

        Fragment fragment = new CustomConversationListFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // replace, not add, so a second call swaps in a fresh list fragment instead of stacking
        // two inside R.id.container.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(com.aldemex.wyguide.R.layout.fragment_convertsation_list, container, false);
        // Each header button logs the same Umeng event, msg_click, keyed by first_module, plus its
        // own EventTracking click id.
        mView.findViewById(com.aldemex.wyguide.R.id.im_search).setOnClickListener((v) -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("first_module", "搜索");
            MobclickAgent.onEvent(getContext(), "msg_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MESSAGE_SEARCH_CLICK,
                    "消息-搜索");
            Intent intent = new Intent(getActivity(), IMSearchActivity.class);
            getActivity().startActivity(intent);

            getActivity().overridePendingTransition(com.aldemex.wyguide.R.anim.fade_in, com.aldemex.wyguide.R.anim.fade_out);

        });
        ImageView moreImageView = mView.findViewById(com.aldemex.wyguide.R.id.more_im);

        mView.findViewById(com.aldemex.wyguide.R.id.more_im).setOnClickListener((v) -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("first_module", "加号");
            MobclickAgent.onEvent(getContext(), "msg_click", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MESSAGE_MORE_CLICK,
                    "消息-加号");
            IMMoreMenuPopWindow iMMoreMenuPopWindow = new IMMoreMenuPopWindow(getActivity());
            iMMoreMenuPopWindow.showPopupWindow(moreImageView, getActivity());
            // The popup dims the whole activity window to 0.8 while open, and this listener
            // restores full opacity however it is dismissed.
            iMMoreMenuPopWindow.setOnDismissListener(() -> {
                setBackgroundAlpha(getActivity(),1.0f);
            });
            setBackgroundAlpha(getActivity(),0.8f);
        });

        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainPageActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Inner, non-static class, so getActivity, startActivity and startActivityForResult resolve to
     * the enclosing fragment. Menu item clicks log msg_click keyed by second_module.
     */
    public class IMMoreMenuPopWindow extends PopupWindow {
        public IMMoreMenuPopWindow(final Activity context) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mContentView = inflater.inflate(com.aldemex.wyguide.R.layout.popupwindow_add, null);
            setContentView(mContentView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable lets a tap outside or the back key dismiss the
            // popup, which fires the alpha-restoring listener.
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            LinearLayout groupchat = mContentView.findViewById(com.aldemex.wyguide.R.id.groupchat);
            LinearLayout contacts = mContentView.findViewById(com.aldemex.wyguide.R.id.contacts);

            LinearLayout scan = mContentView.findViewById(com.aldemex.wyguide.R.id.scan);
            LinearLayout camera = mContentView.findViewById(com.aldemex.wyguide.R.id.camera);
            // Special enterprises see only the scan and camera items.
            groupchat.setVisibility(AppInstance.getInstance().isSpecialEnterprise() ? View.GONE : View.VISIBLE);
            contacts.setVisibility(AppInstance.getInstance().isSpecialEnterprise() ? View.GONE : View.VISIBLE);
            scan.setOnClickListener((v) -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("second_module", "加号-扫一扫");
                MobclickAgent.onEvent(getActivity(), "msg_click", map);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MESSAGE_MORE_SCAN_CLICK,
                        "消息-加号-扫一扫");
                // The integrator is built on the host activity, so the scan result is delivered to
                // MainPageActivity, not to this fragment's onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(mActivity).setCaptureActivity(QrcodeActivity.class);
                integrator.initiateScan();
                dismiss();
            });
            groupchat.setOnClickListener((v) -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("second_module", "加号-发起群聊");
                MobclickAgent.onEvent(getActivity(), "msg_click", map);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MESSAGE_MORE_GROUP_CLICK,
                        "消息-加号-发起群聊");
                Intent intent = new Intent(context, ContactsHomeActivity.class);
                // Starts the picker in selection mode with an empty preselected list.
                intent.putExtra("contacts", new ArrayList<>());
                intent.putExtra("is_select", true);
                // Because this is the fragment's startActivityForResult, the picked ids come back
                // to onActivityResult below.
                startActivityForResult(intent, CREATE_IM_GROUP_RESULT_CODE);
                dismiss();
            });

            contacts.setOnClickListener((v) -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("second_module", "加号-通讯录");
                MobclickAgent.onEvent(getActivity(), "msg_click", map);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MESSAGE_MORE_CONTACT_CLICK,
                        "消息-加号-通讯录");
                startActivity(new Intent(getActivity(), ContactsHomeActivity.class));
                dismiss();
            });

            camera.setOnClickListener((v) -> {
                Intent intent;

                HashMap<String, String> map = new HashMap<>();
                map.put("second_module", "加号-水印相机");
                MobclickAgent.onEvent(getActivity(), "msg_click", map);
                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MESSAGE_MORE_CAMERA_CLICK,
                        "消息-加号-水印相机");
                // The old CameraActivity is chosen only when the build is not a test build and the
                // stored KEY_USE_OLD_CAMERA flag is true. Every other case opens CameraXActivity.
                if (!AppInstance.getInstance().isTest() &&
                        SPDao.getInstance().getData("KEY_USE_OLD_CAMERA", false, Boolean.class)) {
                    intent = new Intent(context, CameraActivity.class);
                } else {
                    intent = new Intent(context, CameraXActivity.class);
                }
                intent.putExtra("back", false);
                startActivity(intent);

                dismiss();
            });

        }

        /**
         * Toggles the menu: when it is already showing, a second tap dismisses it. The explicit
         * alpha reset here repeats what the dismiss listener does.
         */
        public void showPopupWindow(View anchor, Context context) {
            if (!this.isShowing()) {
                // Positioned 20 px from the right edge and 81 dp below the top of the window, not
                // relative to the anchor's own position.
                showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 20, DensityUtil.dip2px(context, 81));

            } else {
                this.dismiss();
                setBackgroundAlpha(getActivity(),1.0f);
            }

        }

    }

    /**
     * A single returned id opens a private chat, titled with the cached user name or else the id
     * itself. With more ids, the current user is removed first. Example: [me, a, b] becomes [a,
     * b], so cloud_ids is "a,b", and cloud_ids_array is [me, a, b] after re-prepending. [me, a]
     * shrinks to [a] and opens a private chat with a fixed placeholder name when a is not cached.
     */
    private void onCreateIMGroup(Intent data) {
        ArrayList<String> cloudIds = data.getStringArrayListExtra("cloud_ids");
        if (cloudIds != null && cloudIds.size() == 1) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(cloudIds.get(0));
            RongIM.getInstance().startPrivateChat(getActivity(), cloudIds.get(0), userInfo == null ? cloudIds.get(0) : userInfo.getName());
        }
        if (cloudIds != null && cloudIds.size() > 1) {
            // Removes only the first occurrence. If the current user was not in the list, the list
            // is unchanged but is still prepended with that user below.
            cloudIds.remove(RongIM.getInstance().getCurrentUserId());
            if (cloudIds.size() > 1) {
                Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
                intent.putExtra("cloud_ids", StringUtils.join(cloudIds.toArray(new String[cloudIds.size()]), ","));
                // Runs after the join, so the comma string excludes the current user while the
                // array extra always starts with them.
                cloudIds.add(0, RongIM.getInstance().getCurrentUserId());
                intent.putStringArrayListExtra("cloud_ids_array", cloudIds);
                getActivity().startActivity(intent);
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(cloudIds.get(0));
                RongIM.getInstance().startPrivateChat(getActivity(), cloudIds.get(0), userInfo == null ? "未知姓名" : userInfo.getName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == CREATE_IM_GROUP_RESULT_CODE){
            onCreateIMGroup(data);
        }
    }

    /**
     * Changes the alpha of the entire activity window, not just a view, so it must be reset to 1.0
     * whenever the popup closes.
     */
    private void setBackgroundAlpha(Activity activity,float bgAlpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
