package com.norronex.util.permission;

/**
 * The older screens' name for com.norronex.util.MyTextUtils.
 */
public class MyTextUtils extends com.norronex.util.MyTextUtils {
}
