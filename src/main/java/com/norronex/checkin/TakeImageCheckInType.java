/*
 * Distinct integer codes 1 to 6, each labelled by its comment as a check-in problem such as
 * leaving the work area, no bound Wi-Fi, a phone mismatch or signal interference.
 */
package com.norronex.checkin;

public class TakeImageCheckInType {

    /**
     * 超出工作地点
     */
    public final static int OUTAREA = 1;
    /**
     * 未绑定wifi
     */
    public final static int BINDNONE = 2;
    /**
     * 未绑定手机与社保局手机不一致
     */
    public final static int NOTBINDPHONE = 3;
    /**
     * 未实绑定手机与社保局手机不一致
     */
    public final static int NOBINDINTELPHONE = 4;
    /**
     * 乐邦系统中的手机与当前机不一致
     */
    public final static int CHANGEBIND = 5;
    /**
     * 信号干扰
     */
    public final static int RADON = 6;
}
