/*
 * A global mutable isUpdating flag that is false when the class loads.
 */
package com.norronex.constant;

public class AppConstant {

    public static boolean isUpdating = false;

}
