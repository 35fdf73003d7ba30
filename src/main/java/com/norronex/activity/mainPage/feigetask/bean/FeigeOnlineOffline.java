/*
 * Wraps a single int staff id, which is 0 when unset.
 */
package com.norronex.activity.mainPage.feigetask.bean;

public class FeigeOnlineOffline {

    public int staffId;
}
