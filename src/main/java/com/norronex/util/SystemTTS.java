/*
 * Wraps a single platform TextToSpeech engine that speaks task text in Chinese, and tells the rest
 * of the app when speech starts and ends. Engine setup finishes asynchronously in onInit, which
 * sets the locale, pitch and rate and registers this object as the listener. playText and
 * stopSpeak update a speaking LiveData in ElderlyHelper, and local broadcasts carry the utterance
 * id as "workNo" on start and on completion.
 */
package com.norronex.util;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.AppInstance;
import com.norronex.activity.elderly.utils.ElderlyHelper;

import java.util.Locale;

/**
 * Android 内置的 tts
 */
public class SystemTTS extends UtteranceProgressListener implements TextToSpeech.OnUtteranceCompletedListener {

    private static final String TAG = "SystemTTS";
    private Context mContext;
    /**
     * Starts true and turns false only when onInit reports missing or unsupported Chinese data;
     * after that, playText does nothing.
     */
    private boolean isSuccess = true;
    private TextToSpeech textToSpeech;
    private static SystemTTS singleton;
    /**
     * Type of the last playText call, read by stopSpeak(int).
     */
    int mType;

    private SystemTTS(Context context) {
        // Keeps the application context, so the long-lived singleton holds no Activity.
        this.mContext = context.getApplicationContext();
        initSpeech();
    }

    public static SystemTTS getInstance(Context context) {
        if (singleton == null) {
            synchronized (SystemTTS.class) {
                if (singleton == null) {
                    // Only the first caller's context is used; later contexts are ignored.
                    singleton = new SystemTTS(context);
                }
            }
        }
        return singleton;
    }

    private void initSpeech() {
        try {
            textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result = textToSpeech.setLanguage(Locale.CHINA);
                        textToSpeech.setPitch(1.0f);// 设置音调
                        textToSpeech.setSpeechRate(1.0f);
                        textToSpeech.setOnUtteranceProgressListener(SystemTTS.this);
                        textToSpeech.setOnUtteranceCompletedListener(SystemTTS.this);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            isSuccess = false;
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public void playText(String text, String utteranceId) {
        playText(text, utteranceId, 0);
    }

    /**
     * 在客户端朗读文字
     *
     * @param text        String  待朗读的字符串
     * @param utteranceId String  朗读的 ID
     * @param type        1 时不加任务前缀
     */
    public void playText(String text, String utteranceId, int type) {
        if (!isSuccess || TextUtils.isEmpty(text)) {
            return;
        }
        // Stopping first discards whatever is playing or queued, so QUEUE_ADD below starts the new
        // text right away instead of after it.
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        mType = type;
        if (textToSpeech != null) {
            // Type 1 speaks the text as given; any other type adds the task label in front.
            if (type == 1) {
                textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId);
            } else {
                textToSpeech.speak("您的工作任务：" + text, TextToSpeech.QUEUE_ADD, null, utteranceId);
            }
            // The start broadcast is skipped for an empty id, but the speaking flag is still
            // posted.
            if (!TextUtils.isEmpty(utteranceId)) {
                LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("speech_onstart").putExtra("workNo", utteranceId));
            }
            ElderlyHelper.INSTANCE.getSpeakingLiveData().postValue(true);
        }
    }

    /**
     * 停止播放
     */
    public void stopSpeak() {
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        ElderlyHelper.INSTANCE.getSpeakingLiveData().postValue(false);
    }

    public void stopSpeak(int type) {
        // Example: after playText(..., 1), stopSpeak(1) leaves it playing while stopSpeak(0) stops
        // it; after a play of any other type, every call stops it.
        if (mType == 1 && type == 1) {
            return;
        }
        stopSpeak();
    }

    /**
     * 重启
     */
    public void restart() {
        // Stops, releases the engine with shutdown, and then creates a new one through the same
        // async setup.
        stopSpeak();
        try {
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        initSpeech();
    }

    public boolean isSpeaking() {
        if (textToSpeech != null) {
            return textToSpeech.isSpeaking();
        }
        return false;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Clears the speaking flag that playText set.
        ElderlyHelper.INSTANCE.getSpeakingLiveData().postValue(false);
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("speech_onutterancecompleted").putExtra("workNo", utteranceId));
        LogUtil.e(TAG, " onUtteranceCompleted " + utteranceId);
    }

    @Override
    public void onStart(String utteranceId) {
        LogUtil.e(TAG, " onStart " + utteranceId);
    }

    @Override
    public void onDone(String utteranceId) {
        LogUtil.e(TAG, " onDone " + utteranceId);
    }

    @Override
    public void onError(String utteranceId) {
        LogUtil.e(TAG, " onError " + utteranceId);
    }
}
