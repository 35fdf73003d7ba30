/*
 * Event object that carries one action type, meant to be one of the string constants listed here.
 * The constructor stores the value without checking it, and getButtonEventType returns it
 * unchanged.
 */
package com.norronex.activity.common.decoration.model;

public class DecorationBottomButtonEvent {
    private String buttonEventType;
    public final static String PASS_SIGN_IN = "标记为已进入社区";
    public final static String PASS_SIGN_OUT = "标记为已离开";
    public final static String PASS_ADD = "添加出入证";

    public final static String PASS_CONNECT = "联系同事处理";

    public final static String DECORATION_DELAY = "延期装修";

    public final static String DECORATION_COMPLEE = "竣工完成";

    public DecorationBottomButtonEvent(String buttonEventType) {
        this.buttonEventType = buttonEventType;
    }

    public String getButtonEventType() {
        return buttonEventType;
    }
}
