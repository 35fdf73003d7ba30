/*
 * Customizes the private-conversation row in the conversation list by using its summary text view
 * for the VIP status name of the staff record whose cloud id matches the conversation's sender. On
 * each bind it queries the local staff table, then sets the summary view's visibility and text,
 * then delegates to the parent provider for the rest of the row. Non-private conversations get the
 * summary view hidden and return without the parent bind.
 */
package com.norronex.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.dbMaster.StaffInfoDao;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class CustomPrivaterIMItemProvider extends PrivateConversationProvider {


    @Override
    public void bindViewHolder(ViewHolder viewHolder, BaseUiConversation uiConversation, int position, List<BaseUiConversation> list, IViewProviderListener<BaseUiConversation> iViewProviderListener) {
        TextView  summaryView= viewHolder.getView(R.id.rc_conversation_content);
        // Returns without calling super, so nothing else in the row is bound for non-private
        // conversation types.
        if(!uiConversation.mCore.getConversationType().equals(Conversation.ConversationType.PRIVATE)){
            summaryView.setVisibility(View.GONE);
            return;
        }
        // Runs a database query on every bind, on the calling thread; when several staff share the
        // cloud id, only the first returned row is used.
        List<StaffInfo> staffs= AppInstance.getInstance().getDaoSession().getStaffInfoDao().queryBuilder().where(StaffInfoDao.Properties.CloudId.eq(uiConversation.mCore.getSenderUserId())).list();
        StaffInfo staffInfo = null;
        if (staffs != null && staffs.size() > 0) {
            staffInfo = staffs.get(0);
        }
        // With no matching staff the content view is hidden and super still binds the row.
        if (staffInfo == null) {
            summaryView.setVisibility(View.INVISIBLE);
            super.bindViewHolder(viewHolder,uiConversation,position,list,iViewProviderListener);
            return;
        } else {
            // The literal text "null" counts as empty, so a status name stored as "null" leaves
            // the view invisible instead of displaying it.
            if ("null".equals(staffInfo.getVip_status_name()) || TextUtils.isEmpty(staffInfo.getVip_status_name())) {
                summaryView.setVisibility(View.INVISIBLE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(staffInfo.getVip_status_name());
            }


        }
        super.bindViewHolder(viewHolder,uiConversation,position,list,iViewProviderListener);
    }

}
