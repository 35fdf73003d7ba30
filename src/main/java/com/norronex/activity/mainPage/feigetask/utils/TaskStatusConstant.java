/*
 * String constants for task handling: status values at the top level, field input kinds in
 * TaskStatusType, SOP operation labels in SopType and a submit action in SopSubmit. The SopType
 * values are Chinese labels compared as exact text against operateName.
 */
package com.norronex.activity.mainPage.feigetask.utils;

public class TaskStatusConstant {
    public static final String RECEIVED = "RECEIVED";
    //任务操作处理中
    public static final String HANDLING = "HANDLING";
    //任务超时
    public static final String TIMEOUT= "TIMEOUT";
    public static final String SUSPENDED = "SUSPENDED";
    //完成
    public static final String COMPLETE= "COMPLETE";
    //取消
    public static final String CANCEL = "CANCEL";
    //待检查
    public static final String WORKER_FINISH = "WORKER_FINISH";

    /**
     * These non-static inner classes can still hold static final String fields because each is a
     * compile-time constant, read as TaskStatusConstant.TaskStatusType.TEXT with no instance.
     */
    public class TaskStatusType{
        public static final String TEXT = "TEXT";
        public static final String TEXT_AREA = "TEXT_AREA";
        public static final String IMAGE = "IMAGE";
    }

    public class SopType{
        //默认选择
        public static final String DEFALT = "默认";
        //拍照
        public static final String TAKE_PHOTO = "拍照";
        //单选
        public static final String SINGLE_SELECT = "单选";
        //多选
        public static final String MULT_SELECT = "多选";
        //判断
        public static final String JUDGE = "判断";
        //多行文本
        public static final String MULT_TEXT = "多行文本";
        //扫码
        public static final String SCAN = "扫码";
        //日期
        public static final String DATE = "日期";
        //数字
        public static final String NUM = "数字";
    }

    public class SopSubmit{
        public static final String SUBMIT = "submit";
    }
}
