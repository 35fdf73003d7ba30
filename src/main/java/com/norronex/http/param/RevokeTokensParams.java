/*
 * Plain holder whose only field, is_all, defaults to true.
 */
package com.norronex.http.param;

/**
 * @Description:注销登录所有token
 */
public class RevokeTokensParams {

    boolean is_all=true;
}
