/*
 * Online-status reply: a state flag, two texts, staff id and two long timestamps.
 */
package com.norronex.activity.mainPage.feigetask.bean;

public class FeigeOnlineBean {

    public int online;
    public String toast;
    public String message;
    public int systemOperation;
    public int staffId;
    public long operationTime;
    public long onlineTime;
}
