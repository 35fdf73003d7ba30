/*
 * Three integer counts and a URL, all left public and unset.
 */
package com.norronex.activity.mainPage.feigetask.bean;

public class FMHandlingCountBean {

    public int todo;
    public int grab;
    public int total;
    public String url;
}
