/*
 * Renders group announcement messages in a conversation and pops up the announcement once, as a
 * dialog, when it differs from the copy stored in the local database. The row itself only inflates
 * a layout and binds nothing into it. The popup logic runs inside the bind callback and is gated
 * by two flags: this provider's own isFirstTime and the static ConversationActivity.isFirstCreate.
 * Both are cleared after the first bind, so at most that first bind can show the dialog. The
 * stored record is written before the dialog shows, then written again with a true flag when the
 * user presses the positive button.
 */
package com.norronex.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronex.AppInstance;
import com.norronex.entity.dbMaster.GroupAnnounceShowDao;
import com.norronex.im.ConversationActivity;
import com.norronex.im.beans.GroupAnnounceShow;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GroupAnnounceItemProvider extends BaseMessageItemProvider<GroupAnnounce> {

    /**
     * Per-instance gate, cleared on the first bind; together with the static activity flag it
     * limits the popup to the first bound announcement.
     */
    private boolean isFirstTime = true;

    /**
     * Hides the portrait and the sender name but keeps the read state, so the announcement shows
     * without avatar or name.
     */
    public GroupAnnounceItemProvider() {
        mConfig.showReadState = true;
        mConfig.showPortrait = false;  //不显示头像
        mConfig.showSummaryWithName = false;  //不显示名字
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof GroupAnnounce;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        // The inflated layout gets no data in bindMessageContentViewHolder; this provider's work
        // there is the popup check.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_used_text, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }


    @Override
    protected void bindMessageContentViewHolder(ViewHolder yourHolder, ViewHolder parentHolder, final GroupAnnounce content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

        //仅在首次进入会话界面时，公告内容有变化才弹出群公告
        if(isFirstTime && ConversationActivity.isFirstCreate){
            // The stored announcement is looked up by group cloud id, and unique() expects at most
            // one row for that id.
            final GroupAnnounceShowDao groupAnnounceShowDao = AppInstance.getInstance().getDaoSession().getGroupAnnounceShowDao();
            GroupAnnounceShow groupAnnounceShow = groupAnnounceShowDao.queryBuilder()
                    .where(GroupAnnounceShowDao.Properties.Group_cloud_id.eq(content.getGroup_cloud_id()))
                    .unique();
            // The popup shows when there is no stored record for this group or the stored text
            // differs from the incoming text; identical text shows nothing.
            if(groupAnnounceShow == null || !groupAnnounceShow.getContent().equals(content.getContent())){
                // Saved with a false last argument before the dialog opens, so the new text counts
                // as already seen even if the dialog is dismissed another way.
                groupAnnounceShowDao.insertOrReplaceInTx(new GroupAnnounceShow(content.getContent()
                        , content.getExtra(), content.getGroup_cloud_id(), false));
                // The dialog has a single positive button and shows the announcement text as its
                // message.
                new CommonDialog(yourHolder.getContext())
                        .setTitle("群公告")
                        .setMessage(content.getContent())
                        .setSingle(true)
                        .setPositive("知道了")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Rewrites the same record with the last argument true once the
                                // user confirms; content, extra and group id are unchanged.
                                groupAnnounceShowDao.insertOrReplaceInTx(
                                        new GroupAnnounceShow(content.getContent()
                                                , content.getExtra(), content.getGroup_cloud_id(), true)
                                    );
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        })
                        .show();
            }
        }
        // Both flags are cleared even when no dialog was shown. Because isFirstCreate is static,
        // announcements bound later by any provider instance will not pop up until the activity
        // sets it again.
        ConversationActivity.isFirstCreate = false;
        isFirstTime = false;

    }


    @Override
    public Spannable getSummarySpannable(Context context, GroupAnnounce content) {

        if (content == null)
            return null;

        // The conversation list summary is the plain announcement text, with no name prefix.
        return new SpannableString(content.getContent());
    }

    @Override
    protected boolean onItemClick(ViewHolder yourHolder, GroupAnnounce content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        return false;
    }

}
