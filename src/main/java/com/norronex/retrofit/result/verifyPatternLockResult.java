/*
 * Holds one read-only pass flag, false by default since there is no setter.
 */
package com.norronex.retrofit.result;

public class verifyPatternLockResult {
    private boolean passed;

    public boolean isPassed() {
        return passed;
    }
}
