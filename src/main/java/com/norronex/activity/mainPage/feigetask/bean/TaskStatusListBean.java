/*
 * Models a task-group status list: the group status, package name, minute bounds and action
 * buttons. It also holds one TaskGroupRspList entry per task with its status, colors, images,
 * detail link, read flag, distance and content rows. ContentBean, the content row, is Parcelable,
 * so rows can travel through an Android Parcel by writing and reading four strings in a fixed
 * order.
 */
package com.norronex.activity.mainPage.feigetask.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.activity.elderly.task.ElderlyImageBean;

import java.util.List;

public class TaskStatusListBean {

    public List<TaskGroupRspList> taskGroupRspList;
    public String taskStatus;
    public List<ButtonsBean> buttons;
    public String taskPackageName;
    /**
     * Both bounds are doubles, so fractional minutes such as 1.5 are kept; each defaults to 0.0.
     */
    public double upperLimitMinutes;
    public double lowerLimitMinutes;


    /**
     * Action button whose query and body are String fields, even though the sample shows JSON
     * objects for them.
     */
    public static class ButtonsBean {
        /**
         * actionId : 1
         * name : 按钮1
         * actionType : 1
         * uri : 广播的地址 http协议
         * method : get
         * query : {"projectCode":"xxx"}
         * body : {"xxx":"yyy"}
         */

        public String actionId;
        public String name;
        public String actionType;
        public String uri;
        public String method;
        public String query;
        public String body;
    }

    public static class TaskGroupRspList {
        /**
         * planStartTime : 2020-06-19 00:00:00
         * taskId : 999998
         * taskName : 客户位置P
         * taskStatus : COMPLETED
         * taskStatusDesc : 已验收
         * phaseCode :
         * fontColor : #FFFFFF
         */

        public String planStartTime;
        /**
         * Initialized to 0L so a freshly built entry never unboxes a null taskId; a null assigned
         * later would still throw when unboxed.
         */
        public Long taskId = 0L;
        public String taskName;
        public String taskStatus;
        public String taskStatusDesc;
        public String phaseCode;
        public String fontColor;
        public List<ContentBean> content;
        public List<ElderlyImageBean> urlList;
        /**
         * Untyped Object, so its runtime type must be checked before use.
         */
        public Object detailUrl;
        public boolean isReader;

        public String distance;

        /**
         * A name/label/value/color row with private fields behind getters and setters. Parcelable
         * lets it be packed into and rebuilt from a Parcel.
         */
        public static class ContentBean implements Parcelable {
            /**
             * name : 任务费用
             * label : 元
             * value : 1111
             * color : #6AB2FF
             */

            private String name;
            private String label;
            private String value;
            private String color;

            /**
             * Reads the four strings in the exact order writeToParcel writes them; changing the
             * order on either side swaps fields when a row is rebuilt.
             */
            protected ContentBean(Parcel in) {
                name = in.readString();
                label = in.readString();
                value = in.readString();
                color = in.readString();
            }

            /**
             * Android looks up this static CREATOR to rebuild rows. createFromParcel delegates to
             * the Parcel constructor, and newArray returns an array of nulls of the requested
             * size.
             */
            public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
                @Override
                public ContentBean createFromParcel(Parcel in) {
                    return new ContentBean(in);
                }

                @Override
                public ContentBean[] newArray(int size) {
                    return new ContentBean[size];
                }
            };

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            /**
             * Returns 0 because the row holds only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes name, label, value and color in that order; a null string is written as a
             * null marker and read back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(label);
                dest.writeString(value);
                dest.writeString(color);
            }
        }
    }
}
