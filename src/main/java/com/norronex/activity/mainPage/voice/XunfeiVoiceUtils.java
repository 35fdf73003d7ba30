/*
 * Fetches spoken audio for a text from the server and stores it as a local .wav file. getVoice
 * sends the word, speaker and speed, decodes the returned base64 voice into a file, and hands the
 * file name to OnVoiceCallBack. A reply with no audio, or a failed call, reaches the callback's
 * onFailure instead.
 */
package com.norronex.activity.mainPage.voice;

import android.text.TextUtils;

import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

/**
 * Text to speech through the server's word-to-voice call; the clip is kept under
 * VoiceUtils.BASE_FILE_VOICE and its file name handed to the callback.
 */
public class XunfeiVoiceUtils {

    /**
     * volatile makes the double-checked locking below publish a fully built instance to every
     * thread.
     */
    private static volatile XunfeiVoiceUtils instance;

    private XunfeiVoiceUtils() {
    }

    public static XunfeiVoiceUtils getInstance() {
        if (instance == null) {
            synchronized (XunfeiVoiceUtils.class) {
                if (instance == null) {
                    instance = new XunfeiVoiceUtils();
                }
            }
        }
        return instance;
    }

    public void getVoice(String word, String speaker, int speed, final OnVoiceCallBack callBack) {
        HttpCall.getGalaxyApiService().wordTransferVoice(word, speaker, speed)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<VoiceData>() {
                    @Override
                    public void onSuccess(VoiceData voiceData) {
                        // A reply without audio is reported as a failure rather than written as an
                        // empty file.
                        if (voiceData == null || TextUtils.isEmpty(voiceData.voice)) {
                            callBack.onFailure();
                            return;
                        }
                        // Named after the current time in milliseconds, giving names such as
                        // 123456789.wav. The callback receives only this name, not a full path.
                        String fileName = System.currentTimeMillis() + ".wav";
                        VoiceUtils.base64ToFile(voiceData.voice, fileName);
                        callBack.onSucc(fileName);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // super runs BaseObserver's own failure handling first, and only then is
                        // the caller told.
                        super.onFailure(code, message);
                        callBack.onFailure();
                    }
                });
    }
}
