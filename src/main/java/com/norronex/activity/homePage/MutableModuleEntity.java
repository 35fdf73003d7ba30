/*
 * Carries the favourite module list for the workbench's "my modules" row, and its fixed item type
 * 4 makes the adapter bind it with the mutable-module layout and cast it back.
 */
package com.norronex.activity.homePage;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norronex.entity.FavoriteModuleItem;

import java.util.List;

public class MutableModuleEntity implements MultiItemEntity {

    private List<FavoriteModuleItem> moduleItems;

    public List<FavoriteModuleItem> getModuleItems() {
        return moduleItems;
    }

    public void setModuleItems(List<FavoriteModuleItem> moduleItems) {
        this.moduleItems = moduleItems;
    }

    // 我的模块
    @Override
    public int getItemType() {
        return 4;
    }
}
