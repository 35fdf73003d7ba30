package com.norronex.activity.newRegister;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the invite history: type 1 is a day header (pinnedHeaderName), type 2 an invited
 * staff member (dataBean).
 */
public class InviteHistorySection implements MultiItemEntity {
    public int itemType;
    public String pinnedHeaderName;
    public InviteHistoryBean.DataBean dataBean;

    public InviteHistorySection(int itemType, String pinnedHeaderName, InviteHistoryBean.DataBean dataBean) {
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
        this.dataBean = dataBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
