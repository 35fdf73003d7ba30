/*
 * Holds one flag, pushImgTag, read through isPushImgTag; it is false until set.
 */
package com.norronex.retrofit;

public class TaskPushImgResult {
    private boolean pushImgTag;

    public boolean isPushImgTag() {
        return pushImgTag;
    }
}
