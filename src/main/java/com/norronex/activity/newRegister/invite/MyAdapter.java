/*
 * Lists InviteDeptRoleCodeBean items using adapter_item_save_invite, showing only each role's
 * name.
 */
package com.norronex.activity.newRegister.invite;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

import java.util.List;

public class MyAdapter extends QuickAdapter<InviteDeptRoleCodeBean> {

    /**
     * The given list becomes the adapter's data.
     */
    public MyAdapter(List<InviteDeptRoleCodeBean> inviteDeptRoleCodeBeans) {
        super(R.layout.adapter_item_save_invite, inviteDeptRoleCodeBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteDeptRoleCodeBean item) {
        helper.setText(R.id.nameTv,item.getRoleName());
    }
}
