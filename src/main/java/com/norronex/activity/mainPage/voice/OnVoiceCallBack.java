/*
 * Callback interface with a failure hook and a success hook that receives a file name.
 */
package com.norronex.activity.mainPage.voice;

public interface OnVoiceCallBack {
    void onFailure();
    void onSucc(String fileName);
}
