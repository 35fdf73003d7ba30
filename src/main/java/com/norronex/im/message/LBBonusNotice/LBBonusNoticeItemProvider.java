/*
 * Renders a bonus-notice chat message as a card in the IM kit's conversation view, and opens
 * RedPackageListActivity when the card is tapped. The kit routes LBBonusNoticeMessage instances
 * here through isMessageViewType. It inflates the layout once per recycled view, then calls
 * bindMessageContentViewHolder for each message to fill the title, date, amount and a nested
 * RecyclerView of detail rows. getSummarySpannable supplies the one-line preview text.
 */
package com.norronex.im.message.LBBonusNotice;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.user.wallet.RedPackageListActivity;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 红包通知
 */
public class LBBonusNoticeItemProvider extends BaseMessageItemProvider<LBBonusNoticeMessage> {

    /**
     * Read state is shown, the avatar is hidden, and the summary is not prefixed with the sender's
     * name.
     */
    public LBBonusNoticeItemProvider() {
        mConfig.showReadState = true;//消息读取状态
        mConfig.showPortrait = false;//头像
        mConfig.showSummaryWithName = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_bonnus_notice_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, LBBonusNoticeMessage content, UiMessage message, int position, List<UiMessage> list,IViewProviderListener<UiMessage> listener) {
        ((TextView) holder.getView(R.id.noUsed)).setText("-----------------------------------------------------------------------------------------------------------------");


        ((TextView) holder.getView(R.id.title)).setText(content.getTitle());
        SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd");
        // getCreated is taken as seconds and the long literal keeps the product in long
        // arithmetic, so 86400 becomes 86400000 ms, which reads 1970-01-02 in UTC; formatting uses
        // the device's default time zone. The amount below is divided by 100 as a float, so 1250
        // shows as 12.5 and 100 as 1.0.
        Date created = new Date(content.getCreated() * 1000L);
        ((TextView) holder.getView(R.id.created)).setText(createdFormat.format(created));
        ((TextView) holder.getView(R.id.money_count)).setText(content.getMoney() / 100.0F + "");
        ((TextView) holder.getView(R.id.money_desc)).setText(content.getMoney_desc());

        // The details are copied into a fresh list that the adapter holds. getDetails() must not
        // return null, because addAll throws on a null collection.
        List<LBBonusNoticeMessage.DetailsBean> listData = new ArrayList<>();
        listData.addAll(content.getDetails());
        // A new adapter is built on every bind, so a recycled view never keeps the rows of the
        // message it showed before.
        LBBonusNoticeAdapter withdrawAdapter = new LBBonusNoticeAdapter(holder.getContext(), listData);
        ((RecyclerView) holder.getView(R.id.recyclerView)).setAdapter(withdrawAdapter);
        if (listData.size() > 0) {
            withdrawAdapter.notifyDataSetChanged();
        }

    }
    private Context mContext;
    @Override
    protected boolean onItemClick(ViewHolder viewHolder, LBBonusNoticeMessage lbBonusNoticeMessage, UiMessage uiMessage, int i, List<UiMessage> list,IViewProviderListener<UiMessage> listener) {
        // Starts RedPackageListActivity with no extras from the holder's context, then returns
        // true to mark the click as handled.
        Context context = viewHolder.getContext();
        Intent intent = new Intent(context, RedPackageListActivity.class);
        context.startActivity(intent);
        return true;
    }


    @Override
    protected boolean isMessageViewType(MessageContent content) {
        return content instanceof LBBonusNoticeMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, LBBonusNoticeMessage data) {
        mContext = context;
        // A null message gives no summary; otherwise the summary is the title plus one trailing
        // space.
        if (data == null) {
            return null;
        }
        return new SpannableString(data.getTitle() + " ");
    }
}
