/*
 * Sign-in, sign-out and change-of-work actions, coded as the strings 1, 2 and 3.
 */
package com.norronex.constant;

/**
 * 签到相关常量
 */

@Deprecated
public class SignConstant {

  public static final String SIGN_IN = "1";
  public static final String SIGN_OUT = "2";
  public static final String CHANGE_WORK = "3";
}
