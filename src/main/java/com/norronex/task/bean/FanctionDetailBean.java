/*
 * Holds a function list response as a list of classes, each with its own functions. Classes also
 * serves as the row type of a multi-type list: getItemType returns TYPE_HEADER for a section title
 * row or TYPE_DATA for a function row. That lets one flat list of Classes carry both kinds of row.
 */
package com.norronex.task.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FanctionDetailBean {

    public String enterpriseCode;
    public String staffId;
    public List<Classes> classes;
    public static class Classes implements MultiItemEntity {
        public static final int TYPE_HEADER = 1;
        public static final int TYPE_DATA = 2;
        public int itemType;
        public int id;
        public String name;
        public int classId;
        public String moduleCode;
        public String defaultType;
        public String defaultUrl;
        public String icon;
        public int actionType;
        public String actionUrl;
        public int order;
        public String names;
        public List<Functions> functions;

        /**
         * Builds a row with only the item type and the title set; every other field keeps its
         * default of 0 or null.
         */
        public Classes(int itemType, String pinedHeaderName) {
            this.itemType = itemType;
            this.name = pinedHeaderName;
        }

        public Classes() {

        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public static class Functions {
            public String defaultType;
            public String defaultUrl;
            public String moduleCode;
            public String icon;
            public int classId;
            public int actionType;
            public String actionUrl;
            public int id;
            public String name;
            public int order;
        }
    }
}
