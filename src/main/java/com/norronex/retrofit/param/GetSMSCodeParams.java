/*
 * Single public mobile field, assigned directly by callers with no setter.
 */
package com.norronex.retrofit.param;

public class GetSMSCodeParams {
    public String mobile;
}
