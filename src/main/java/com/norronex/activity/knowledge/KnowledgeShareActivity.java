/*
 * Shares a knowledge link, read from the "data" parcelable extra, as a link card to chats the user
 * picks, with an optional text message sent after it. The view model loads recent chats into
 * LiveData, and the observer here feeds them to the adapter. A tap on an item either opens the
 * share dialog for that one chat, or, in multi-select mode, toggles it, with at most 10 chats
 * selected and the count shown on the confirm button. Search, the contact picker and group
 * creation return through onActivityResult under request codes 1111, 502 and 999. Sending runs on
 * a background thread, then the activity finishes.
 */
package com.norronex.activity.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.activity.common.web.ShareKnowledgeParam;
import com.norronex.activity.contacts.ContactsSearchNewActivity;
import com.norronex.activity.knowledge.adapter.KnowledgeShareAdapter;
import com.norronex.activity.knowledge.factory.KnowledgeShareFactory;
import com.norronex.activity.knowledge.model.KnowledgeShareBean;
import com.norronex.activity.knowledge.viewmodel.KnowledgeShareViewModel;
import com.norronex.activity.knowledge.widget.ShareDialog;
import com.norronex.im.CreateGroupActivity;
import com.norronex.im.message.linkCard.LinkCardMessage;
import com.norronex.im.utils.IMSendMsgUtils;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.StringUtils;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeShareActivity extends BaseActivity {
    private KnowledgeShareViewModel mViewModel;
    private LinearLayout llRecentChat;
    private RecyclerView mRecyclerView;
    private List<KnowledgeShareBean> knowledgeShareBeanList;
    private KnowledgeShareAdapter mAdapter;
    private RelativeLayout llTitle1;
    private RelativeLayout llTitle2;
    private TextView confirm;
    /**
     * Number of checked items in knowledgeShareBeanList, recounted on every multi-select tap; it
     * drives the confirm label and the 10-chat limit.
     */
    public int checkNum = 0;
    /**
     * Supplies the title, link, subtitle and icon of the link card, and is passed on to the search
     * screen and the share dialog.
     */
    private ShareKnowledgeParam shareParam;
    /**
     * Ids returned by the contact picker; onCreateIMGroup removes the current user from this list
     * and may add it back.
     */
    private ArrayList<String> cloudIds;
    private EditText editSearch;
    private TextView tvMore;
    private ConstraintLayout layoutSearchBar;
    private LinearLayout llCreateChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_share);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        shareParam = getIntent().getParcelableExtra("data");
        Log.e("wft ", " " + new Gson().toJson(shareParam));
        // initView must run first because it creates mAdapter and finds tvMore and llRecentChat,
        // which the observer registered in initViewModel writes to.
        initView();
        initViewModel();

    }

    private void initViewModel() {
        // The factory gets the application instance; the view model is scoped to this activity.
        mViewModel = ViewModelProviders.of(this, KnowledgeShareFactory.getInstance(AppInstance.getInstance())).get(KnowledgeShareViewModel.class);
        // Starts loading recent chats; the result arrives through the LiveData observed below, not
        // as a return value.
        mViewModel.getRecentChat();
        mViewModel.getKnowledgeShareBeanLiveData().observe(this, new Observer<List<KnowledgeShareBean>>() {
            @Override
            public void onChanged(List<KnowledgeShareBean> knowledgeShareBeans) {
                // With a null or empty list the "more" entry is disabled and dimmed to 30%
                // opacity, and the recent-chat section is hidden.
                if (knowledgeShareBeans == null || knowledgeShareBeans.size() == 0) {
                    tvMore.setEnabled(false);
                    tvMore.setAlpha((float) 0.3);
                    llRecentChat.setVisibility(View.GONE);
                } else {
                    llRecentChat.setVisibility(View.VISIBLE);
                    tvMore.setEnabled(true);
                    tvMore.setAlpha((float) 1.0);
                }
                // Keeps the delivered list itself, because multi-select, confirmSubmit,
                // changeMulti and cancle all read or change this same instance.
                knowledgeShareBeanList = knowledgeShareBeans;
                mAdapter.setNewData(knowledgeShareBeans);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        llTitle1 = findViewById(R.id.llTitle1);
        llTitle2 = findViewById(R.id.llTitle2);
        layoutSearchBar = findViewById(R.id.layout_search_bar);
        llCreateChat = findViewById(R.id.llCreateChat);
        llRecentChat = findViewById(R.id.llRecentChat);
        mRecyclerView = findViewById(R.id.recyclerView);
        confirm = findViewById(R.id.confirm);
        editSearch = findViewById(R.id.edit_search);
        tvMore = findViewById(R.id.tvMore);
        // Without focus the field never opens a keyboard, so a tap only starts the contact search
        // screen.
        editSearch.setFocusable(false);
        editSearch.setOnClickListener(v -> {
            Intent intent = new Intent(this, ContactsSearchNewActivity.class);
            intent.putExtra("is_add_person", false);
            intent.putExtra("is_share", true);
            intent.putExtra("data", shareParam);
            Bundle bundles = new Bundle();
            bundles.putString("service_line_code", "0");
            intent.putExtras(bundles);
            // When the search screen returns RESULT_OK under 1111, onActivityResult finishes this
            // activity as well.
            startActivityForResult(intent, 1111);
        });

        mAdapter = new KnowledgeShareAdapter(this);
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(this, 45));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KnowledgeShareBean bean = (KnowledgeShareBean) adapter.getItem(position);
                // In multi-select mode a tap toggles the item's selection; otherwise it shares to
                // that chat at once.
                if (bean.isMulti) {
                    // Once 10 chats are checked, tapping another unchecked one only shows the
                    // limit dialog; unchecking is still allowed.
                    if (checkNum >= 10 && !bean.isChecked) {
                        showContinuDialog();
                        return;
                    }
                    // The count is rebuilt from zero during the scan. A group matches on
                    // group_cloud_id and a private chat on cloud_id. For example, with 3 checked
                    // and an unchecked item tapped, the item is flipped at its position before
                    // that position is counted, so checkNum ends at 4.
                    checkNum = 0;
                    for (int i = 0; i < knowledgeShareBeanList.size(); i++) {
                        if (knowledgeShareBeanList.get(i).isGroup) {
                            if (knowledgeShareBeanList.get(i).group_cloud_id.equals(bean.group_cloud_id)) {
                                bean.isChecked = !bean.isChecked;
                                mAdapter.notifyItemChanged(i);
                            }
                        } else {
                            if (knowledgeShareBeanList.get(i).cloud_id.equals(bean.cloud_id)) {
                                bean.isChecked = !bean.isChecked;
                                mAdapter.notifyItemChanged(i);
                            }
                        }

                        if (knowledgeShareBeanList.get(i).isChecked) {
                            checkNum++;
                        }

                    }
                    changeSubmit();
                } else {
                    // Single-select mode wraps the tapped chat in a one-item list for the dialog.
                    List<KnowledgeShareBean> list = new ArrayList<>();
                    list.add(bean);
                    showDialog(list);
                }
            }
        });
    }

    private void showDialog(List<KnowledgeShareBean> list) {
        // The dialog is shown before its data is set; sending only starts from its send callback.
        ShareDialog dialog = new ShareDialog(KnowledgeShareActivity.this);
        dialog.show();
        dialog.setData(list, shareParam);
        dialog.setOnSendLisner(new ShareDialog.OnSendLisner() {
            @Override
            public void onSendClick(List<KnowledgeShareBean> list, String msg) {
                // The toast appears as soon as send is tapped, before any message has gone out.
                Toast.makeText(KnowledgeShareActivity.this, "已分享", Toast.LENGTH_SHORT).show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // One link card object is reused for every recipient.
                        LinkCardMessage message = LinkCardMessage.obtain(shareParam.getTitle(), shareParam.getLink(), shareParam.getSubTitle(), shareParam.getIcon());
                        HttpUiTips.showDialog(KnowledgeShareActivity.this,"");
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                // Each recipient waits 400 ms before its send, so 10 chats take at
                                // least 4 seconds. If the sleep is interrupted, the rest of the
                                // try block is skipped and nothing is sent to that recipient.
                                Thread.sleep(400);
                                if (list.get(i).isGroup) {
                                    IMSendMsgUtils.sendShareMsg(message, list.get(i).group_cloud_id, Conversation.ConversationType.GROUP);
                                    // The optional text goes out as a separate text message after
                                    // the card, in the same conversation type.
                                    if (!TextUtils.isEmpty(msg)) {
                                        Message message2 = Message.obtain(list.get(i).group_cloud_id, Conversation.ConversationType.GROUP, TextMessage.obtain(msg));
                                        sendMsg(message2);
                                    }
                                } else {
                                    IMSendMsgUtils.sendShareMsg(message, list.get(i).cloud_id, Conversation.ConversationType.PRIVATE);
                                    if (!TextUtils.isEmpty(msg)) {
                                        Message message2 = Message.obtain(list.get(i).cloud_id, Conversation.ConversationType.PRIVATE, TextMessage.obtain(msg));
                                        sendMsg(message2);
                                    }
                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The progress dialog is dismissed and the activity finished only after
                        // the loop has gone through every recipient.
                        HttpUiTips.dismissDialog(KnowledgeShareActivity.this);
                        finish();
                    }
                }).start();

            }
        });
    }

    private void sendMsg(Message message) {
        // The three remaining arguments are null, so no send result is observed here.
        RongIM.getInstance().sendMessage(message, null, null, null);
    }


    private void changeSubmit() {
        // Confirm is enabled only when at least one chat is checked; with 3 checked the label
        // reads "确定(3)".
        confirm.setEnabled(checkNum != 0);
        if (checkNum == 0) {
            confirm.setText("确定");
        } else {
            confirm.setText("确定" + "(" + checkNum + ")");
        }

    }

    /**
     * Opens the contact picker in select mode with an empty preselection; its result returns under
     * request code 502.
     */
    public void createGroup(View view) {
        Intent createIMGroupIntent = new Intent(this, ContactsHomeActivity.class);
        createIMGroupIntent.putExtra("contacts", new ArrayList<>());
        createIMGroupIntent.putExtra("is_select", true);
        startActivityForResult(createIMGroupIntent, 502);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled or failed returns are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 502:
                    onCreateIMGroup(data);
                    break;
                case 999:
                    // CreateGroupActivity returns the new group as JSON under "data". It is parsed
                    // into a bean and shared through the same dialog.
                    String stringExtra = data.getStringExtra("data");
                    KnowledgeShareBean bean = new Gson().fromJson(stringExtra, KnowledgeShareBean.class);
                    List<KnowledgeShareBean> list = new ArrayList<>();
                    list.add(bean);
                    showDialog(list);
                    break;
                case 1111:
                    finish();
                    break;
            }
        }
    }

    /**
     * 处理选择联系人的结果：单人直接分享，多人先创建群聊
     */
    private void onCreateIMGroup(Intent data) {
        cloudIds = data.getStringArrayListExtra("cloud_ids");
        // A single returned id is shared to directly as a private chat, without removing the
        // current user.
        if (cloudIds != null && cloudIds.size() == 1) {//单聊
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(cloudIds.get(0));
            List<KnowledgeShareBean> list = new ArrayList<>();
            KnowledgeShareBean bean = new KnowledgeShareBean();
            // If the user info is not cached, the id stands in for the name and the avatar is
            // empty.
            bean.fullname = info == null ? cloudIds.get(0) : info.getName();
            bean.cloud_id = cloudIds.get(0);
            bean.isGroup = false;
            try {
                // An exception here is swallowed and leaves avatar unset.
                bean.avatar = info == null ? "" : info.getPortraitUri().toString();
            } catch (Exception e) {

            }
            list.add(bean);
            showDialog(list);
        }
        if (cloudIds != null && cloudIds.size() > 1) {//群聊
            //去掉自己
            cloudIds.remove(RongIM.getInstance().getCurrentUserId());
            // For example, a picker result of [me, A, B] becomes [A, B] and needs a real group,
            // while [me, A] becomes [A] and falls through to a single chat.
            if (cloudIds.size() > 1) {//真群聊

                // 创建群聊
                Intent intent = new Intent(this, CreateGroupActivity.class);
                // The comma-joined extra excludes the current user. The array extra below is
                // filled after the current user is put back first, so it includes them.
                intent.putExtra("cloud_ids", StringUtils.join(cloudIds.toArray(new String[cloudIds.size()]), ","));
                cloudIds.add(0, RongIM.getInstance().getCurrentUserId());
                intent.putStringArrayListExtra("cloud_ids_array", cloudIds);
                intent.putExtra("is_share", true);
                // The created group comes back under request code 999 and is shared from there.
                startActivityForResult(intent, 999);

            } else {//伪群聊->单聊
                // Only one other person remains after removing the current user, so this is
                // handled like the single-chat case above.
                UserInfo info = RongUserInfoManager.getInstance().getUserInfo(cloudIds.get(0));
                List<KnowledgeShareBean> list = new ArrayList<>();
                KnowledgeShareBean bean = new KnowledgeShareBean();
                bean.fullname = info == null ? cloudIds.get(0) : info.getName();
                bean.cloud_id = cloudIds.get(0);
                bean.isGroup = false;
                try {
                    bean.avatar = info == null ? "" : info.getPortraitUri().toString();
                } catch (Exception e) {

                }
                list.add(bean);
                showDialog(list);
            }
        }

    }

    /**
     * Closes the screen without sending anything.
     */
    public void close(View view) {
        finish();
    }

    public void changeMulti(View view) {
        // The view model switches the shared list's items into multi-select mode. The search bar
        // and create-chat row are hidden, and the second title bar replaces the first.
        mViewModel.changeData(knowledgeShareBeanList, true);
        layoutSearchBar.setVisibility(View.GONE);
        llCreateChat.setVisibility(View.GONE);
        llTitle1.setVisibility(View.GONE);
        llTitle2.setVisibility(View.VISIBLE);
    }

    public void cancle(View view) {
        // Reverts the list to single-select mode and restores the search bar, the create-chat row
        // and the first title bar.
        mViewModel.changeData(knowledgeShareBeanList, false);
        layoutSearchBar.setVisibility(View.VISIBLE);
        llCreateChat.setVisibility(View.VISIBLE);
        llTitle1.setVisibility(View.VISIBLE);
        llTitle2.setVisibility(View.GONE);
    }

    public void confirmSubmit(View view) {
        // Collects the checked chats in list order, so recipients are messaged in the order they
        // appear on screen.
        ArrayList<KnowledgeShareBean> list = new ArrayList<>();
        for (int i = 0; i < knowledgeShareBeanList.size(); i++) {
            if (knowledgeShareBeanList.get(i).isChecked) {
                list.add(knowledgeShareBeanList.get(i));
            }
        }
        showDialog(list);
    }


    private void showContinuDialog() {
        // Single-button notice shown when an eleventh chat is tapped in multi-select mode.
        new CommonDialog(this).setMessage("最多只能选择10个聊天")
                .setSingle(true)
                .setPositive("知道了")
                .show();
    }
}
