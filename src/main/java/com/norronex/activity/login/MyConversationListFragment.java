/*
 * Shows the instant-messaging conversation list inside a fragment. onCreate initialises the RongIM
 * client when AppInstance's IMInited flag is false and a key is stored, then adds the library's
 * ConversationListFragment as a child into R.id.container. Each onResume starts
 * ConnectIMServerService when the client is not connected. The header opens a search screen and a
 * popup menu. The popup's group-chat entry opens a contact picker for a result, and
 * onActivityResult passes the returned ids to onCreateIMGroup, which opens either a private chat
 * or the group creation screen.
 */
package com.norronex.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norronex.AppInstance;
import com.norronex.activity.team.ContactsHomeActivity;
import com.norronex.dao.SPDao;
import com.norronex.im.CreateGroupActivity;
import com.norronex.im.IMSearchActivity;
import com.norronex.im.dataSync.IMAppContext;
import com.norronex.service.ConnectIMServerService;
import com.norronex.util.DensityUtil;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class MyConversationListFragment extends Fragment {

    /**
     * Used as the request code when the popup opens the contact picker, and it is the only code
     * onActivityResult handles.
     */
    public static final int CREATE_IM_GROUP_RESULT_CODE = 502;

    public MyConversationListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MyConversationListFragment.
     */
    public static MyConversationListFragment newInstance() {
        MyConversationListFragment fragment = new MyConversationListFragment();
        Bundle args = new Bundle();

        // No arguments are put in the bundle, and the fragment never reads its arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialisation needs both the flag to be unset and a non-empty key under KEY_IM_KEYSTR.
        // With no key stored, nothing is initialised and the flag stays false, so a later onCreate
        // tries again.
        if (!AppInstance.getInstance().IMInited) {
            String IM_key = SPDao.getInstance().getData("KEY_IM_KEYSTR", "", String.class);
            if (!TextUtils.isEmpty(IM_key)) {
                RongIM.init(getContext().getApplicationContext(), IM_key);
                IMAppContext.init(getContext());
                AppInstance.getInstance().IMInited = true;
            }
        }
        // Runs whether or not the client was initialised above.
        initConversationListFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any status other than CONNECTED starts the service, so every resume while disconnected
        // starts it again.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            //如果 rong 退出或失去连接，reconnect。
            Intent connectIMServerService = new Intent(getActivity(), ConnectIMServerService.class);
            getActivity().startService(connectIMServerService);
        }
    }

    /**
     * 初始化 RongIM 消息会话列表 fragment,使用 RongIM 默认界面。
     */
    private void initConversationListFragment() {
        ConversationListFragment conversationListFragment = new ConversationListFragment();
        // The URI is the only configuration given to the child list. Its scheme is rong, its host
        // is the app package, its path is conversationlist, and it carries one parameter per
        // conversation type.
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")///设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")///设置系统会话非聚合显示
                .build();
        conversationListFragment.setUri(uri);
        // Added through the child fragment manager, so the list's lifecycle follows this fragment.
        // commit() applies the transaction asynchronously, not at once.
        getChildFragmentManager().beginTransaction().add(R.id.container, conversationListFragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_convertsation_list, container, false);
        rootView.findViewById(R.id.im_search).setOnClickListener(v -> {
            Intent intent = new Intent(new Intent(getActivity(), IMSearchActivity.class));
            getActivity().startActivity(intent);
            // Passing 0 for both animations opens the search screen with no transition.
            getActivity().overridePendingTransition(0, 0);
        });
        Button moreBtn = (Button) rootView.findViewById(R.id.more_im);
        // Each click builds a new popup, anchored to the window that holds the more button.
        rootView.findViewById(R.id.more_im).setOnClickListener(v -> {
            MorePopWindow morePopWindow = new MorePopWindow(getActivity());
            morePopWindow.showPopupWindow(moreBtn, getActivity());
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Declared as an inner class so its listeners can call the fragment's startActivityForResult
     * and startActivity, which routes the picker's reply to this fragment's onActivityResult.
     */
    public class MorePopWindow extends PopupWindow {

        public MorePopWindow(final Activity context) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = inflater.inflate(
                    R.layout.popupwindow_add, null);
            setContentView(content);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            // The fully transparent background drawable works together with setOutsideTouchable,
            // so a touch outside the popup dismisses it.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.AnimationPreview);
            LinearLayout groupChat = (LinearLayout) content.findViewById(R.id.groupchat);
            LinearLayout contacts = (LinearLayout) content.findViewById(R.id.contacts);
            groupChat.setOnClickListener(v -> {
                Intent intent = new Intent(new Intent(context, ContactsHomeActivity.class));
                // The picker gets an empty id list and is_select=true. Its reply comes back under
                // CREATE_IM_GROUP_RESULT_CODE with the chosen ids in cloud_ids.
                intent.putExtra("cloud_ids", new ArrayList<String>());
                intent.putExtra("is_select", true);
                startActivityForResult(intent, CREATE_IM_GROUP_RESULT_CODE);
                this.dismiss();
            });

            contacts.setOnClickListener(v -> {
                // Opens the same contacts screen with no extras and expects no result.
                startActivity(new Intent(getActivity(), ContactsHomeActivity.class));
                this.dismiss();
            });
        }

        /**
         * Toggles the popup. If hidden, it is shown at the top-right of the parent's window, 66dp
         * down after dip2px converts to pixels. If already showing, it is dismissed.
         */
        public void showPopupWindow(View parent, Context context) {
            if (!this.isShowing()) {
                this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, DensityUtil.dip2px(context, 66.0F));
            } else {
                this.dismiss();
            }
        }
    }

    /**
     * 创建聊天群组
     *
     * @param data
     */
    private void onCreateIMGroup(Intent data) {
        // With exactly one id, a private chat opens, titled with the cached user name or, if none
        // is cached, the id itself. A null or empty list does nothing.
        ArrayList<String> cloudIds = data.getStringArrayListExtra("cloud_ids");
        if (cloudIds != null && cloudIds.size() == 1) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(cloudIds.get(0));
            // 单聊
            RongIM.getInstance().startPrivateChat(getActivity(), cloudIds.get(0), userInfo == null ? cloudIds.get(0) : userInfo.getName());
        }
        if (cloudIds != null && cloudIds.size() > 1) {
            // remove(Object) drops only the first occurrence of the current user. For example [me,
            // a, b] becomes [a, b] and goes to group creation, while [me, a] becomes [a] and opens
            // a private chat with a.
            cloudIds.remove(RongIM.getInstance().getCurrentUserId());
            if (cloudIds.size() > 1) {
                Intent intent = new Intent(new Intent(getActivity(), CreateGroupActivity.class));
                intent.putExtra("cloud_ids", StringUtils.join(cloudIds.toArray(new String[cloudIds.size()]), ","));
                // The current user is re-inserted only after the comma string is built. So
                // cloud_ids holds "a,b", without the current user, while cloud_ids_array holds
                // [me, a, b] with the current user first.
                cloudIds.add(0, RongIM.getInstance().getCurrentUserId());
                intent.putStringArrayListExtra("cloud_ids_array", cloudIds);
                getActivity().startActivity(intent);
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(cloudIds.get(0));
                // 单聊
                RongIM.getInstance().startPrivateChat(getActivity(), cloudIds.get(0), userInfo == null ? cloudIds.get(0) : userInfo.getName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are dispatched, so a cancelled picker is ignored. Unknown request
        // codes fall through the switch unhandled.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case CREATE_IM_GROUP_RESULT_CODE:
                    onCreateIMGroup(data);
                    break;
            }
        }
    }

}
