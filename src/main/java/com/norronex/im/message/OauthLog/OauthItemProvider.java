/*
 * Shows an OauthLog message as a card listing the client name, the device and the auth time. The
 * IM kit sends OauthLog instances here through isMessageViewType and inflates the layout once per
 * recycled view. It then calls bindMessageContentViewHolder for each message. Taps start nothing,
 * and the conversation preview is the log's message text.
 */
package com.norronex.im.message.OauthLog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * oatuh 登录记录
 */
public class OauthItemProvider extends BaseMessageItemProvider<OauthLog> {

    public OauthItemProvider() {
        mConfig.showReadState = true;//消息读取状态
        mConfig.showPortrait = false;//头像
        mConfig.showSummaryWithName = false;
    }
    private Context mContext;
    @Override
    public Spannable getSummarySpannable(Context context, OauthLog oauthLog) {
        mContext = context;
        // Returns null for a null log; otherwise getMessage() plus a trailing space, ignoring the
        // client and device fields.
        if (oauthLog == null) {
            return null;
        }
        SpannableString content = new SpannableString(oauthLog.getMessage() + " ");

        return content;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof OauthLog;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_oauth_log, parent, false);
        return new ViewHolder(parent.getContext(),view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, OauthLog oauthLog, UiMessage uiMessage, int i, List<UiMessage> list,IViewProviderListener<UiMessage> listener) {
        TextView devices = holder.getView(R.id.oauth_device);
        TextView systems = holder.getView(R.id.oauth_system);
        TextView times = holder.getView(R.id.oauth_time);
        // The context comes from a bound TextView so the format strings resolve against that
        // view's resources.
        Context context = systems.getContext();
        // Each string resource is a format pattern that takes one field. The auth time is inserted
        // exactly as getAuth_time returns it, with no date formatting here.
        systems.setText(String.format(context.getString(R.string.oauth_name), oauthLog.getClient_name()));
        devices.setText(String.format(context.getString(R.string.oauth_device), oauthLog.getDevice()));
        times.setText(String.format(context.getString(R.string.oauth_time), oauthLog.getAuth_time()));



    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, OauthLog oauthLog, UiMessage uiMessage, int i, List<UiMessage> list,IViewProviderListener<UiMessage> listener) {
        // Returns false and starts nothing, so a tap on the log has no action.
        return false;
    }
}
