/*
 * Describes a forwarded call; query and body stay untyped Objects.
 */
package com.norronex.activity.mainPage.feigetask.bean;

public class ForwardBean {

    public String method;
    public String url;
    public Object query;
    public Object body;
}
