/*
 * Wraps a list of ProgrammeBean rows in amplitude_list, where each row is either a pinned header
 * or a data row.
 */
package com.norronex.programme.entitiy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ProgrammeEntity {


    public List<ProgrammeBean> amplitude_list;

    public static class ProgrammeBean implements MultiItemEntity {

        public static final int TYPE_HEADER = 1;// 头部
        public static final int TYPE_DATA = 2;//数据

        private int itemType;

        /**
         * This is MultiItemEntity's hook: a multi-type adapter reads the value, 1 for a header or
         * 2 for data, to choose the row layout.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getPinnedHeaderName() {
            return pinnedHeaderName;
        }

        public void setPinnedHeaderName(String pinnedHeaderName) {
            this.pinnedHeaderName = pinnedHeaderName;
        }

        public String pinnedHeaderName;

        /**
         * Both values are set at creation, and the setters allow changing them later.
         */
        public ProgrammeBean(int itemType, String pinnedHeaderName) {
            this.itemType = itemType;
            this.pinnedHeaderName = pinnedHeaderName;
        }


    }
}
