/*
 * Hosts the Rong IM conversation list as a child fragment under a bar with search and a "more"
 * popup. After onCreate, the first time the main queue goes idle it starts Rong IM once if a key
 * is configured. It then calls ConnectIMServerWorker.enqueue() when the connection is not
 * CONNECTED, and attaches the list. The popup offers QR scan, browsing contacts, or picking
 * contacts for a new chat. The picker's result comes back through onActivityResult to
 * onCreateIMGroup. The host window is dimmed while the popup is open and restored when it closes.
 */
package com.norronex.activity.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.norronex.AppInstance;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.im.CreateGroupActivity;
import com.norronex.im.IMSearchActivity;
import com.norronex.im.dataSync.IMAppContext;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.IMKey;
import com.norronex.util.DensityUtil;
import com.norronex.util.StringUtils;
import com.norronex.workmanager.ConnectIMServerWorker;
import com.qmuiteam.qmui.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class MyConversationListFragment extends Fragment {
    /**
     * Used as the request code when the contact picker is started, and matched against it in
     * onActivityResult.
     */
    public static final int CREATE_IM_GROUP_RESULT_CODE = 502;
    /**
     * Set by the cast in onAttach, so the host must be a NewHomeActivity; the QR scan is launched
     * from it.
     */
    private NewHomeActivity mActivity;

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static MyConversationListFragment newInstance() {
        MyConversationListFragment fragment = new MyConversationListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Returning false from queueIdle removes the handler, so this setup runs once per
        // onCreate.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // The IMInited flag is shared through AppInstance, so the SDK is initialised once
                // per process; with an empty key it stays false and a later onCreate tries again.
                if (!AppInstance.getInstance().IMInited) {
                    String IM_key = HttpApiConfig.getHost(IMKey.class);

                    if (!TextUtils.isEmpty(IM_key)) {
                        RongIM.init(getContext().getApplicationContext(), IM_key);
                        IMAppContext.init(getContext());
                        AppInstance.getInstance().IMInited = true;
                    }

                }

                if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    ConnectIMServerWorker.enqueue();
                }
                // Any exception while attaching the child list is printed and swallowed, leaving
                // the container empty.
                try {
                    initConversationListFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Unlike the idle handler, this only enqueues a connection once IM has been initialised.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && AppInstance.getInstance().IMInited) {
            ConnectIMServerWorker.enqueue();
        }
    }


    private void initConversationListFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话是否聚合显示
                .build();
        fragment.setUri(uri);
        // Adds a new child only when the container holds none yet. The id comes from the qmui R
        // class, so the inflated layout must contain a view with that id.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both the layout and the ids come from the com.aldemex.wyguide R class; search opens
        // IMSearchActivity with no transition animation.
        View rootView = inflater.inflate(com.aldemex.wyguide.R.layout.fragment_convertsation_list, container, false);
        rootView.findViewById(com.aldemex.wyguide.R.id.im_search).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), IMSearchActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        });

        // Anchor view that showPopupWindow receives.
        View moreBtn = rootView.findViewById(com.aldemex.wyguide.R.id.more_im);


        // The window is dimmed to 0.8 after the popup is shown, and the dismiss listener restores
        // it to 1.
        rootView.findViewById(com.aldemex.wyguide.R.id.more_im).setOnClickListener(v -> {
            MorePopWindow morePopWindow = new MorePopWindow(getActivity());
            morePopWindow.showPopupWindow(moreBtn, getActivity());
            morePopWindow.setOnDismissListener(() -> {
                setBackgroundAlpha(getActivity(), 1);
            });
            setBackgroundAlpha(getActivity(), 0.8f);
        });

        return rootView;

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a NewHomeActivity.
        mActivity = (NewHomeActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * An inner class, so its listeners call this fragment's startActivityForResult and the result
     * comes back to this fragment.
     */
    public class MorePopWindow extends PopupWindow {

        public MorePopWindow(final Activity context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(com.aldemex.wyguide.R.layout.popupwindow_add, null);
            this.setContentView(content);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable plus outside-touchable means a tap outside closes the popup, which runs
            // the dismiss listener.
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.update();
            LinearLayout groupChat = content.findViewById(com.aldemex.wyguide.R.id.groupchat);
            LinearLayout contacts = content.findViewById(com.aldemex.wyguide.R.id.contacts);
            LinearLayout goSacn = content.findViewById(com.aldemex.wyguide.R.id.scan);

            goSacn.setOnClickListener(v -> {
                // IntentIntegrator is built on the activity, so the scan result goes to the
                // activity rather than to this fragment.
                new IntentIntegrator(mActivity).setCaptureActivity(QrcodeActivity.class).initiateScan();
                dismiss();
            });

            groupChat.setOnClickListener(v -> {
                Intent intent = new Intent(context, ContactsHomeActivity.class);
                // Opens the picker in selection mode with an empty preselected list.
                intent.putExtra("contacts", new ArrayList<>());
                intent.putExtra("is_select", true);
                startActivityForResult(intent, CREATE_IM_GROUP_RESULT_CODE);
                dismiss();
            });
            contacts.setOnClickListener(v -> {
                // Plain browsing; no result is expected.
                startActivity(new Intent(getActivity(), ContactsHomeActivity.class));
                dismiss();
            });
        }


        /**
         * Works as a toggle. If the popup is hidden it is shown at the top-right, 20 px in from
         * the edge and 81 dp (converted to px) down. If it is already showing it is dismissed and
         * full opacity is restored.
         */
        public void showPopupWindow(View parent, Context context) {
            if (!this.isShowing()) {
                this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 20, DensityUtil.dip2px(context, 81));
            } else {
                this.dismiss();
                setBackgroundAlpha(getActivity(), 1);
            }
        }
    }


    /**
     * One picked id opens a private chat named by its cached user name, or by the id itself when
     * nothing is cached. With two or more ids the current user is removed first. For example, [me,
     * a, b] becomes [a, b] and goes to group creation, while [me, a] becomes [a] and opens a
     * private chat. A null or empty list does nothing.
     */
    private void onCreateIMGroup(Intent data) {
        ArrayList<String> cloudIds = data.getStringArrayListExtra("cloud_ids");
        if (cloudIds != null && cloudIds.size() == 1) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(cloudIds.get(0));
            RongIM.getInstance().startPrivateChat(getActivity(), cloudIds.get(0), userInfo == null ? cloudIds.get(0) : userInfo.getName());
        }
        if (cloudIds != null && cloudIds.size() > 1) {
            // remove(Object) deletes only the first match; when the user is absent the list is
            // unchanged.
            cloudIds.remove(RongIM.getInstance().getCurrentUserId());//移除自己
            if (cloudIds.size() > 1) {
                Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
                intent.putExtra("cloud_ids", StringUtils.join(cloudIds.toArray(new String[cloudIds.size()]), ","));
                // Self is added back only after the comma string is built, so "cloud_ids" leaves
                // the user out while "cloud_ids_array" starts with them.
                cloudIds.add(0, RongIM.getInstance().getCurrentUserId());//添加自己
                intent.putStringArrayListExtra("cloud_ids_array", cloudIds);
                getActivity().startActivity(intent);
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(cloudIds.get(0));
                RongIM.getInstance().startPrivateChat(getActivity(), cloudIds.get(0), userInfo == null ? "未知姓名" : userInfo.getName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CREATE_IM_GROUP_RESULT_CODE:
                    //创建群
                    onCreateIMGroup(data);
                    break;
            }
        }
    }

    /**
     * 设置界面透明度（0.0 ~ 1.0）
     */
    private void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // The alpha applies to the whole activity window, not only to this fragment.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


}
