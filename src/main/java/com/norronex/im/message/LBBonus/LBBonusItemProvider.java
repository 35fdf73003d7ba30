/*
 * Draws LBBonusMessage items in the conversation list with no portrait and a summary that leaves
 * out the sender's name. Binding fills in the title, a yyyy-MM-dd date, the amount divided by 100
 * as a float, its description and a note built from internal days. It also gives the embedded
 * RecyclerView a fresh LBBonusAdapter over a copy of the message's details. Tapping the item opens
 * RedPackageListActivity. The conversation summary is the title plus a space.
 */
package com.norronex.im.message.LBBonus;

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

public class LBBonusItemProvider extends BaseMessageItemProvider<LBBonusMessage> {

    private Context mContext;

    public LBBonusItemProvider() {
        mConfig.showReadState = true;
        // The read state stays shown, while the portrait is hidden and the summary drops the
        // sender's name.
        mConfig.showPortrait = false;
        mConfig.showSummaryWithName = false;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_bonnus_item, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder parentHolder, LBBonusMessage content, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

        ((TextView) viewHolder.getView(butterknife.R.id.title)).setText(content.getTitle());

        // The formatter uses the device's default time zone and locale, so the day shown can
        // differ between devices.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        // created is taken as seconds and scaled to milliseconds. The L suffix keeps the multiply
        // in long, so 1700000000 becomes 1700000000000 without int overflow.
        Date date = new Date(content.getCreated() * 1000L);
        ((TextView) viewHolder.getView(R.id.created)).setText(df.format(date));



        ((TextView) viewHolder.getView(R.id.money_count)).setText(content.getMoney()/100f +"");
        ((TextView) viewHolder.getView(R.id.money_desc)).setText(content.getMoney_desc());

        //红包详情
        List<LBBonusMessage.DetailsBean> datas = new ArrayList<>();
        // Copies the details into a new list, so the adapter's removals would not touch the
        // message's own list. A null details list makes addAll throw here.
        datas.addAll(content.getDetails());

        // A new adapter is built on every bind because a recycled view may have shown another
        // message's details.
        LBBonusAdapter mRvAdapter = new LBBonusAdapter(viewHolder.getContext(),datas);
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.recyclerView);
        recyclerView.setAdapter(mRvAdapter);
        // The refresh runs only when there are rows, since an empty list has nothing to show.
        if(datas.size()>0){
            mRvAdapter.notifyDataSetChanged();
        }

        ((TextView) viewHolder.getView(R.id.more_tips)).setText("注：打赏金"+content.getInternal_days()+"天可");

        // The button passes this message's transaction number to returnTips.
        viewHolder.getView(R.id.button).setOnClickListener(v->{
            returnTips(content.getTransaction_no());
        });
        ((TextView) viewHolder.getView(R.id.noUsed)).setText("-----------------------------------------------------------------------------------------------------------------");

    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, LBBonusMessage lbBonusMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {

        // Any tap on the item opens the red package list. Returning true marks the click as
        // handled.
        Intent intent = new Intent(viewHolder.getContext(), RedPackageListActivity.class);
        viewHolder.getContext().startActivity(intent);
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof LBBonusMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, LBBonusMessage lbBonusMessage) {
        // Keeps the summary's context in the mContext field before the null check.
        mContext = context;
        // A null message gives no summary.
        if(lbBonusMessage == null) {
            return null;
        }

        return new SpannableString(lbBonusMessage.getTitle() + " ");
    }

    private void returnTips(String id){

    }

}
