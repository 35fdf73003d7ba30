/*
 * A page list item of type 4 that carries a list of favourite modules, which is set after
 * construction and is null until then.
 */
package com.norronex.activity.mainPage.moduleItem;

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

    @Override
    public int getItemType() {
        return 4;
    }
}
