/*
 * Maps a raw wallet status code onto the nearest threshold constant at or below it, checking from
 * the highest constant down.
 */
package com.norronex.constant;

public class WalletConstant {

    public static final int UNREGISTERED = 0;
    public static final int UNSET_PAY_PWD = 10;
    public static final int UNSET_PATTERN_LOCK = 20;
    public static final int PATTERN_LOCK_SET = 30;
    public static final int WRONG_PATTERN_LOCK = 80;
    public static final int ACCOUNT_UNUSUAL = 90;

    /**
     * Thresholds are tested in descending order, so 85 returns 80, 30 returns 30, and anything
     * below 10, negatives included, returns 0.
     */
    public static int getWalletStatus(int statusCode) {
        if (statusCode >= ACCOUNT_UNUSUAL)
            return ACCOUNT_UNUSUAL;
        if (statusCode >= WRONG_PATTERN_LOCK)
            return WRONG_PATTERN_LOCK;
        if (statusCode >= PATTERN_LOCK_SET)
            return PATTERN_LOCK_SET;
        if (statusCode >= UNSET_PATTERN_LOCK)
            return UNSET_PATTERN_LOCK;
        if (statusCode >= UNSET_PAY_PWD)
            return UNSET_PAY_PWD;
        else
            return UNREGISTERED;
    }


}
