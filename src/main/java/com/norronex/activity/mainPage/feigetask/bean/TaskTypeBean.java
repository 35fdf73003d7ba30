package com.norronex.activity.mainPage.feigetask.bean;

public class TaskTypeBean {
    /**
     * taskWoType : 维修单
     * desc : 描述
     * taskTypeCode : 1000000
     * isSelected : true
     */

    public String taskWoType;
    public String desc;
    /**
     * Kept as a String; isSelected defaults to false until set.
     */
    public String taskTypeCode;
    public boolean isSelected;
}
