/*
 * Reports the guide's outcome: onFail for unusable input, onSucc once the guide is done or already
 * seen.
 */
package com.norronex.activity.guide;

public interface GuideCallBack {
    void onFail();
    void onSucc();
}
