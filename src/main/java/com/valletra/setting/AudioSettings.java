/*
 * Holds the audio settings for SIP calls as one shared object. The constructor loads each field
 * once from the SettingSp store, using defaults for keys that were never saved. The fluent setters
 * change only the in-memory copy. apply() writes all fields back to the store, and setToPjSDK()
 * pushes a subset into the SipConfigSetting audio parameters. The two calls are independent, so
 * after a setter the caller must invoke apply() to persist the value and setToPjSDK() for the SDK
 * to receive it.
 */
package com.valletra.setting;

import android.content.Context;
import android.util.Log;

import com.valletra.sdk.pjsua2.SipConfigSetting;

/**
 *@描述: 配置管理。PJ SDK库中会用上
 */
public class AudioSettings {
    /**
     * Levels for echoWebRtcECLevel; level 3 is the value the constructor falls back to when no
     * level has been stored.
     */
    public static final int ECHO_STRONG_LEVEL_1 = 1;
    public static final int ECHO_STRONG_LEVEL_2 = 2;
    public static final int ECHO_STRONG_LEVEL_3 = 3;
    /**
     * Gain of 1.0 used for the mic and speaker until a value is stored; passed to the RX and TX
     * levels respectively.
     */
    public static final float DEFAULT_MIC = 1.0F;
    public static final float DEFAULT_SPEAKER = 1.0F;
    /**
     * Echo option used until one is stored; setToPjSDK passes it unchanged to setOptions.
     */
    public static final int DEFAULT_ECHO_OPTION = 931;
    /**
     * Tail length used until one is stored; because it is above 0, isEchoClear reports true by
     * default.
     */
    public static final int DEFAULT_ECHO_TAIL = 100;
    /**
     * Fallback for jitterMax; jitterInit has no constant and falls back to 0.
     */
    public static final int DEFAULT_JITTER_MAX = 200;

    private static final String TAG = "AudioSettings";
    private SettingSp mSettingSp ;
    private int systemVolume;
    private float micVolume;
    private boolean fecOpen;
    private float speakerVolume;
    private int jitterInit;
    private int jitterMax;
    private boolean saveAudio;
    private int echoClearTail;
    private int echoAlgorithmId;
    private boolean echoWebRtcFifo;
    private boolean echoWebRtcReduceNoise;
    private boolean echoWebRtcClearStrength;
    private int echoWebRtcECLevel;
    private int echoOption;
    /**
     * Both pre-values fall back to -1 when never stored and are forwarded as-is to setJbMinPre and
     * setJbMaxPre.
     */
    private int jbMinPre;
    private int jbMaxPre;
    /**
     * Lazily created by getInstance and then reused for the life of the process.
     */
    private static AudioSettings sAudioSettings = null;


    private AudioSettings() {
    }

    /**
     * Fields are read only here, so changes made to the store by other code after construction are
     * not seen by this object. Keys read without an explicit default use SettingSp's fallbacks:
     * for example, systemVolume and echoAlgorithmId become 0 and saveAudio becomes false. The
     * getter types must match the types apply() writes, because SharedPreferences throws
     * ClassCastException when a key holds a different type.
     */
    private AudioSettings(Context context) {
        this.mSettingSp = SettingSp.getInstance(context);
        this.systemVolume = mSettingSp.getInt(SettingSp.KEY_SYSTEM_VOLUME);
        this.micVolume = mSettingSp.getFloat(SettingSp.KEY_MIC_VOLUME, DEFAULT_MIC);
        this.speakerVolume = mSettingSp.getFloat(SettingSp.KEY_SPEAKER_VOLUME, DEFAULT_SPEAKER);
        this.jitterInit = mSettingSp.getInt(SettingSp.KEY_JITTER_INIT, 0);
        this.jbMinPre = mSettingSp.getInt(SettingSp.KEY_JITTER_INIT_PRE, -1);
        this.jitterMax = mSettingSp.getInt(SettingSp.KEY_JITTER_MAX, DEFAULT_JITTER_MAX);
        this.jbMaxPre = mSettingSp.getInt(SettingSp.KEY_JITTER_MAX_PRE, -1);
        this.saveAudio = this.mSettingSp.getBoolean(SettingSp.KEY_SAVE_AUDIO);
        this.echoClearTail = this.mSettingSp.getInt(SettingSp.KEY_TAIL_LEN, DEFAULT_ECHO_TAIL);
        this.echoAlgorithmId = this.mSettingSp.getInt(SettingSp.KEY_ALGORITHM_ID);
        this.echoWebRtcFifo = this.mSettingSp.getBoolean(SettingSp.KEY_WEBRTC_FIFO);
        // Noise reduction and clear strength default to true, unlike the FIFO flag above, which
        // defaults to false.
        this.echoWebRtcReduceNoise = this.mSettingSp.getBoolean(SettingSp.KEY_WEBRTC_REDUCE_NOISE, true);
        this.echoWebRtcClearStrength = this.mSettingSp.getBoolean(SettingSp.KEY_WEBRTC_CLEAR_STRENGTH, true);
        this.echoWebRtcECLevel = this.mSettingSp.getInt(SettingSp.KEY_WEBRTC_CLEAR_STRENGTH_ID, ECHO_STRONG_LEVEL_3);
        this.echoOption = this.mSettingSp.getInt(SettingSp.KEY_ECHO_OPTION, DEFAULT_ECHO_OPTION);
        this.fecOpen = this.mSettingSp.getBoolean(SettingSp.KEY_FECOPEN, false);
    }

    public void apply() {
        // Each put autoboxes its argument and SettingSp picks the matching typed write, so an int
        // is stored with putInt and a float with putFloat, as the constructor expects. Every put
        // commits on its own, so this chain performs 16 synchronous writes. The chain works
        // because each put returns the same SettingSp instance.
        this.mSettingSp.put(SettingSp.KEY_SYSTEM_VOLUME, this.systemVolume).put(SettingSp.KEY_MIC_VOLUME, this.micVolume).put(SettingSp.KEY_SPEAKER_VOLUME, this.speakerVolume).put(SettingSp.KEY_JITTER_INIT, this.jitterInit).put(SettingSp.KEY_JITTER_INIT_PRE, this.jbMinPre).put(SettingSp.KEY_JITTER_MAX, this.jitterMax).put(SettingSp.KEY_JITTER_MAX_PRE, this.jbMaxPre).put(SettingSp.KEY_SAVE_AUDIO, this.saveAudio).put(SettingSp.KEY_TAIL_LEN, this.echoClearTail).put(SettingSp.KEY_ALGORITHM_ID, this.echoAlgorithmId).put(SettingSp.KEY_WEBRTC_FIFO, this.echoWebRtcFifo).put(SettingSp.KEY_WEBRTC_REDUCE_NOISE, this.echoWebRtcReduceNoise).put(SettingSp.KEY_WEBRTC_CLEAR_STRENGTH, this.echoWebRtcClearStrength).put(SettingSp.KEY_WEBRTC_CLEAR_STRENGTH_ID, this.echoWebRtcECLevel).put(SettingSp.KEY_ECHO_OPTION, this.echoOption).put(SettingSp.KEY_FECOPEN, this.fecOpen);
    }

    /**
     * Sends ten fields through eleven calls: the speaker volume becomes the TX level, the mic
     * volume becomes the RX level, and fecOpen drives both FEC and FEC logging. systemVolume,
     * echoAlgorithmId and the four WebRTC fields are stored by apply() but not passed here.
     */
    public void setToPjSDK() {
        SipConfigSetting.with().getAudioParams().setOptions(this.echoOption);
        SipConfigSetting.with().getAudioParams().setAudRecordEnable(this.saveAudio);
        SipConfigSetting.with().getAudioParams().setTailLength(this.echoClearTail);
        SipConfigSetting.with().getAudioParams().setTxLevel(this.speakerVolume);
        SipConfigSetting.with().getAudioParams().setRxLevel(this.micVolume);
        SipConfigSetting.with().getAudioParams().setAudFecEnable(this.fecOpen);
        SipConfigSetting.with().getAudioParams().setAudFecLogEnable(this.fecOpen);
        SipConfigSetting.with().getAudioParams().setJbInit(this.jitterInit);
        SipConfigSetting.with().getAudioParams().setJbMax(this.jitterMax);
        SipConfigSetting.with().getAudioParams().setJbMinPre(this.jbMinPre);
        SipConfigSetting.with().getAudioParams().setJbMaxPre(this.jbMaxPre);
        // Logs the pushed values, plus the codec id read back from the same audio parameters
        // object.
        Log.d(TAG, "音频配置参数: \necOption: " + this.fecOpen + " \naudRecordEnable: " + this.saveAudio + " \ntailLength: " + this.echoClearTail + " \nspeakerLevel: " + this.speakerVolume + " \nmicLevel: " + this.micVolume + " \njbInit: " + this.jitterInit + " \njbMax: " + this.jitterMax + " \nFEC enable: " + this.fecOpen + " \naudio codec ID: " + SipConfigSetting.with().getAudioParams().getCodecId() + "\nfecOpen : " + this.fecOpen + "\nechoOption : " + this.echoOption);
    }

    public int getSystemVolume() {
        return this.systemVolume;
    }

    /**
     * Setters return this so they can be chained, for example
     * setMicVolume(1.5f).setFecOpen(true).apply(); nothing is persisted until apply().
     */
    public AudioSettings setSystemVolume(int systemVolume) {
        this.systemVolume = systemVolume;
        return this;
    }

    public float getMicVolume() {
        return this.micVolume;
    }

    public AudioSettings setMicVolume(float micVolume) {
        this.micVolume = micVolume;
        return this;
    }

    public boolean isFecOpen() {
        return this.fecOpen;
    }

    public AudioSettings setFecOpen(boolean fecOpen) {
        this.fecOpen = fecOpen;
        return this;
    }

    public float getSpeakerVolume() {
        return this.speakerVolume;
    }

    public AudioSettings setSpeakerVolume(float speakerVolume) {
        this.speakerVolume = speakerVolume;
        return this;
    }

    public int getJitterInit() {
        return this.jitterInit;
    }

    public AudioSettings setJitterInit(int jitterInit) {
        this.jitterInit = jitterInit;
        return this;
    }

    public int getJitterMax() {
        return this.jitterMax;
    }

    public AudioSettings setJitterMax(int jitterMax) {
        this.jitterMax = jitterMax;
        return this;
    }

    public boolean isSaveAudio() {
        return this.saveAudio;
    }

    public AudioSettings setSaveAudio(boolean saveAudio) {
        this.saveAudio = saveAudio;
        return this;
    }

    /**
     * Derived from the tail length rather than from a stored flag: the default of 100 gives true,
     * and setEchoClearTail(0) turns it to false.
     */
    public boolean isEchoClear() {
        return this.echoClearTail > 0;
    }

    public int getEchoClearTail() {
        return this.echoClearTail;
    }

    public AudioSettings setEchoClearTail(int echoClearTail) {
        this.echoClearTail = echoClearTail;
        return this;
    }

    public int getEchoAlgorithmId() {
        return this.echoAlgorithmId;
    }

    public AudioSettings setEchoAlgorithmId(int echoAlgorithmId) {
        this.echoAlgorithmId = echoAlgorithmId;
        return this;
    }

    public boolean isEchoWebRtcFifo() {
        return this.echoWebRtcFifo;
    }

    public AudioSettings setEchoWebRtcFifo(boolean echoWebRtcFifo) {
        this.echoWebRtcFifo = echoWebRtcFifo;
        return this;
    }

    public boolean isEchoWebRtcReduceNoise() {
        return this.echoWebRtcReduceNoise;
    }

    public AudioSettings setEchoWebRtcReduceNoise(boolean echoWebRtcReduceNoise) {
        this.echoWebRtcReduceNoise = echoWebRtcReduceNoise;
        return this;
    }

    public boolean isEchoWebRtcClearStrength() {
        return this.echoWebRtcClearStrength;
    }

    public AudioSettings setEchoWebRtcClearStrength(boolean echoWebRtcClearStrength) {
        this.echoWebRtcClearStrength = echoWebRtcClearStrength;
        return this;
    }

    public int getEchoWebRtcECLevel() {
        return this.echoWebRtcECLevel;
    }

    /**
     * No range check is done here; the ECHO_STRONG_LEVEL constants cover 1 to 3.
     */
    public AudioSettings setEchoWebRtcECLevel(int echoWebRtcECLevel) {
        this.echoWebRtcECLevel = echoWebRtcECLevel;
        return this;
    }

    public int getEchoOption() {
        return this.echoOption;
    }

    public AudioSettings setEchoOption(int echoOption) {
        this.echoOption = echoOption;
        return this;
    }

    public int getJbMinPre() {
        return this.jbMinPre;
    }

    public AudioSettings setJbMinPre(int jbMinPre) {
        this.jbMinPre = jbMinPre;
        return this;
    }

    public int getJbMaxPre() {
        return this.jbMaxPre;
    }

    public AudioSettings setJbMaxPre(int jbMaxPre) {
        this.jbMaxPre = jbMaxPre;
        return this;
    }

    /**
     * Double-checked creation keeps the lock off the common path. Only the first caller's context
     * is used; later context arguments are ignored. The application context is taken so the
     * singleton does not hold on to a shorter-lived context.
     */
    public static AudioSettings getInstance(Context context) {
        if(sAudioSettings == null) {
            synchronized(AudioSettings.class) {
                if(sAudioSettings == null) {
                    sAudioSettings = new AudioSettings(context.getApplicationContext());
                }
            }
        }

        return sAudioSettings;
    }

}
