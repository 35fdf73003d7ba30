/*
 * Declares two callbacks: onGrant takes no arguments, while onDeny receives a flag and a map of
 * string keys to booleans.
 */
package com.norronex.activity.mainPage.permission.easy;

import java.util.Map;

public interface PermissionResult {
    void onDeny(boolean neverAskAgain, Map<String, Boolean> denyResults);

    void onGrant();
}
