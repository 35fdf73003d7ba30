/*
 * Plain holder with one public mobile field and no behaviour.
 */
package com.norronex.http.param;

public class NewFetchSmsCodeJsonParam {
    public String mobile;
}
