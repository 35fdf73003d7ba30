/*
 * Holds one set of audio-processing switches and levels (filtering, echo cancellation, noise
 * suppression, gain control). It keeps them in a private SharedPreferences file and pushes them to
 * native code through the paired set_/get_ native methods. The constructor loads stored values,
 * falling back to the class-wide static defaults for any key never written. Instance setters
 * change only the in-memory fields and return this for chaining; nothing reaches native code or
 * storage until setToPjSDK() or save() runs. The static setDefault* methods change the fallback
 * for every later load(), so they must run before construction to matter, and clearApmOption wipes
 * the file so the next load uses only those defaults.
 */
package com.valletra.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class ApmOption {
    /**
     * Name of the preferences file shared by every instance and by clearApmOption; changing it
     * leaves previously stored settings unread.
     */
    private static final String SP_NAME = "pjsip_configs";

    /**
     * One storage key per field; save() writes each value under its key and load() reads it back,
     * so renaming a key makes older stored values invisible and load falls back to the default.
     */
    private static final String KEY_HIGH_PASS_FILTER = "key_high_pass_filter";
    private static final String KEY_SPEECH_ENHANCE = "key_speech_enhance";
    private static final String KEY_BEAM_FORMING = "key_beam_forming";

    private static final String KEY_AEC_ENABLE = "key_aec_enable";
    private static final String KEY_AEC_EXTEND_FILTER = "key_aec_extend_filter";
    private static final String KEY_AEC_DELAY_AGNOSTIC = "key_aec_delay_agnostic";
    private static final String KEY_AEC_NEXT_GENERATION = "key_aec_next_generation";
    private static final String KEY_AEC_LEVEL = "key_aec_level";

    private static final String KEY_NS_ENABLE = "key_ns_enable";
    private static final String KEY_NS_EXPERIMENTAL = "key_ns_experimental";
    private static final String KEY_NS_LEVEL = "key_ns_level";

    private static final String KEY_AGC_ENABLE = "key_agc_enable";
    private static final String KEY_AGC_EXPERIMENTAL = "key_agc_experimental";
    private static final String KEY_AGC_MODE = "key_agc_mode";
    private static final String KEY_AGC_TARGET_LEVEL = "key_agc_target_level";
    private static final String KEY_AGC_COMPRESSION_GAIN = "key_agc_compression_gain";


    /**
     * Fallback values used by load() only when a key is absent from the file. They are static and
     * non-final, so the setDefault* methods change them for the whole process; an instance already
     * loaded keeps its values until load() is called again.
     */
    private static boolean DEFAULT_HIGH_PASS_FILTER=true;
    private static boolean DEFAULT_SPEECH_ENHANCE=true;
    private static boolean DEFAULT_BEAM_FORMING=false;

    private static boolean DEFAULT_AEC_ENABLE=true;
    private static boolean DEFAULT_AEC_EXTEND_FILTER=false;
    private static boolean DEFAULT_AEC_DELAY_AGNOSTIC=true;
    private static boolean DEFAULT_AEC_NEXT_GENERATION=false;
    /**
     * Integer levels and modes are stored and passed to native code exactly as given, with no
     * range check anywhere in this class.
     */
    private static int DEFAULT_AEC_LEVEL=1;

    private static boolean DEFAULT_NS_ENABLE=true;
    private static boolean DEFAULT_NS_EXPERIMENTAL=false;
    private static int DEFAULT_NS_LEVEL=1;

    private static boolean DEFAULT_AGC_ENABLE=true;
    private static boolean DEFAULT_AGC_EXPERIMENTAL=false;
    private static int DEFAULT_AGC_MODE=2;
    private static int DEFAULT_AGC_TARGET_LEVEL=9;
    private static int DEFAULT_AGC_COMPRESSION_GAIN=6;


    /**
     * In-memory copy of each setting; the getters read these fields, not the native side, so they
     * can differ from the get_ natives after a setter call that has not yet been followed by
     * setToPjSDK().
     */
    private boolean highPassFilter;
    private boolean speechIntelligibilityEnhance;
    private boolean beamForming;

    private boolean aecPCEnable;
    private boolean aecExtendFilter;
    private boolean delayAgnostic;
    private boolean nextGenerationAEC;
    private int aecPCLevel;

    private boolean nsEnable;
    private boolean experimentalNS;
    private int nsLevel;

    private boolean agcEnable;
    private boolean experimentalAGC;
    private int agcMode;
    private int agcTargetLevel;
    private int agcCompressionGain;

    /**
     * The context is used only to open the preferences file in the constructor.
     */
    private Context mContext;
    private SharedPreferences sharedpreferences;

    /**
     * Opens the preferences file in private mode and fills every field from it at once, so a new
     * instance reflects the stored settings or, for missing keys, the static defaults as they
     * stand at this moment. Nothing is sent to native code here.
     */
    public ApmOption(Context context)
    {
        mContext=context;
        sharedpreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        load();
    }











    public boolean isHighPassFilter() {
        return highPassFilter;
    }

    /**
     * Each setter below only updates its field and returns this, so calls chain, e.g.
     * option.setNsEnable(true).setNsLevel(2).save(); without save() or setToPjSDK() the change is
     * neither stored nor applied.
     */
    public ApmOption setHighPassFilter(boolean highPassFilter) {
        this.highPassFilter = highPassFilter;
        return this;
    }

    public boolean isSpeechIntelligibilityEnhance() {
        return speechIntelligibilityEnhance;
    }

    public ApmOption setSpeechIntelligibilityEnhance(boolean speechIntelligibilityEnhance) {
        this.speechIntelligibilityEnhance = speechIntelligibilityEnhance;
        return this;
    }

    public boolean isBeamForming() {
        return beamForming;
    }

    public ApmOption setBeamForming(boolean beamForming) {
        this.beamForming = beamForming;
        return this;
    }

    public boolean isAecPCEnable() {
        return aecPCEnable;
    }

    public ApmOption setAecPCEnable(boolean aecPCEnable) {
        this.aecPCEnable = aecPCEnable;
        return this;
    }

    public boolean isAecExtendFilter() {
        return aecExtendFilter;
    }

    public ApmOption setAecExtendFilter(boolean aecExtendFilter) {
        this.aecExtendFilter = aecExtendFilter;
        return this;
    }

    public boolean isDelayAgnostic() {
        return delayAgnostic;
    }

    public ApmOption setDelayAgnostic(boolean delayAgnostic) {
        this.delayAgnostic = delayAgnostic;
        return this;
    }

    public boolean isNextGenerationAEC() {
        return nextGenerationAEC;
    }

    public ApmOption setNextGenerationAEC(boolean nextGenerationAEC) {
        this.nextGenerationAEC = nextGenerationAEC;
        return this;
    }

    public int getAecPCLevel() {
        return aecPCLevel;
    }

    public ApmOption setAecPCLevel(int aecPCLevel) {
        this.aecPCLevel = aecPCLevel;
        return this;
    }

    public boolean isNsEnable() {
        return nsEnable;
    }

    public ApmOption setNsEnable(boolean nsEnable) {
        this.nsEnable = nsEnable;
        return this;
    }

    public boolean isExperimentalNS() {
        return experimentalNS;
    }

    public ApmOption setExperimentalNS(boolean experimentalNS) {
        this.experimentalNS = experimentalNS;
        return this;
    }

    public int getNsLevel() {
        return nsLevel;
    }

    public ApmOption setNsLevel(int nsLevel) {
        this.nsLevel = nsLevel;
        return this;
    }

    public boolean isAgcEnable() {
        return agcEnable;
    }

    public ApmOption setAgcEnable(boolean agcEnable) {
        this.agcEnable = agcEnable;
        return this;
    }

    public boolean isExperimentalAGC() {
        return experimentalAGC;
    }

    public ApmOption setExperimentalAGC(boolean experimentalAGC) {
        this.experimentalAGC = experimentalAGC;
        return this;
    }

    public int getAgcMode() {
        return agcMode;
    }

    public ApmOption setAgcMode(int agcMode) {
        this.agcMode = agcMode;
        return this;
    }

    public int getAgcTargetLevel() {
        return agcTargetLevel;
    }

    public ApmOption setAgcTargetLevel(int agcTargetLevel) {
        this.agcTargetLevel = agcTargetLevel;
        return this;
    }

    public int getAgcCompressionGain() {
        return agcCompressionGain;
    }

    public ApmOption setAgcCompressionGain(int agcCompressionGain) {
        this.agcCompressionGain = agcCompressionGain;
        return this;
    }

    /**
     * Re-reads all sixteen settings, overwriting any setter changes not yet saved. Example: with
     * no stored key_agc_mode, agcMode becomes the current DEFAULT_AGC_MODE, which is 2 unless
     * setDefaultAgcMode was called earlier.
     */
    public void load()
    {
        highPassFilter=sharedpreferences.getBoolean(KEY_HIGH_PASS_FILTER,DEFAULT_HIGH_PASS_FILTER);
        speechIntelligibilityEnhance=sharedpreferences.getBoolean(KEY_SPEECH_ENHANCE,DEFAULT_SPEECH_ENHANCE);
        beamForming=sharedpreferences.getBoolean(KEY_BEAM_FORMING,DEFAULT_BEAM_FORMING);

        aecPCEnable=sharedpreferences.getBoolean(KEY_AEC_ENABLE,DEFAULT_AEC_ENABLE);
        aecExtendFilter=sharedpreferences.getBoolean(KEY_AEC_EXTEND_FILTER,DEFAULT_AEC_EXTEND_FILTER);
        delayAgnostic=sharedpreferences.getBoolean(KEY_AEC_DELAY_AGNOSTIC,DEFAULT_AEC_DELAY_AGNOSTIC);
        nextGenerationAEC=sharedpreferences.getBoolean(KEY_AEC_NEXT_GENERATION,DEFAULT_AEC_NEXT_GENERATION);
        aecPCLevel=sharedpreferences.getInt(KEY_AEC_LEVEL,DEFAULT_AEC_LEVEL);

        nsEnable=sharedpreferences.getBoolean(KEY_NS_ENABLE,DEFAULT_NS_ENABLE);
        experimentalNS=sharedpreferences.getBoolean(KEY_NS_EXPERIMENTAL,DEFAULT_NS_EXPERIMENTAL);
        nsLevel=sharedpreferences.getInt(KEY_NS_LEVEL,DEFAULT_NS_LEVEL);

        agcEnable=sharedpreferences.getBoolean(KEY_AGC_ENABLE,DEFAULT_AGC_ENABLE);
        experimentalAGC=sharedpreferences.getBoolean(KEY_AGC_EXPERIMENTAL,DEFAULT_AGC_EXPERIMENTAL);
        agcMode=sharedpreferences.getInt(KEY_AGC_MODE,DEFAULT_AGC_MODE);
        agcTargetLevel=sharedpreferences.getInt(KEY_AGC_TARGET_LEVEL,DEFAULT_AGC_TARGET_LEVEL);
        agcCompressionGain=sharedpreferences.getInt(KEY_AGC_COMPRESSION_GAIN,DEFAULT_AGC_COMPRESSION_GAIN);

    }

    /**
     * Sends every in-memory field to its matching native setter, one call per setting, without
     * re-reading storage. Values changed through setters but not saved are applied here too, so
     * native state can run ahead of what is stored.
     */
    public void setToPjSDK()
    {
        set_highPassFilter(highPassFilter);
        set_speechIntelligibilityEnhance(speechIntelligibilityEnhance);
        set_beamForming(beamForming);
        set_aecPCEnable(aecPCEnable);
        set_aecExtendFilter(aecExtendFilter);
        set_delayAgnostic(delayAgnostic);
        set_nextGenerationAEC(nextGenerationAEC);
        set_aecPCLevel(aecPCLevel);
        set_nsEnable(nsEnable);
        set_experimentalNS(experimentalNS);
        set_nsLevel(nsLevel);
        set_agcEnable(agcEnable);
        set_experimentalAGC(experimentalAGC);
        set_agcMode(agcMode);
        set_agcTargetLevel(agcTargetLevel);
        set_agcCompressionGain(agcCompressionGain);
    }

    public void save()
    {
        // Native code is updated before the write, so the running session uses the new values even
        // if the following commit does not succeed.
        setToPjSDK();
        // All sixteen puts go into one editor and are committed together, so the file never holds
        // a mix of keys from this save and an earlier one. commit() writes synchronously on the
        // calling thread, so calling save() from the UI thread blocks until the file is written.
        sharedpreferences.edit().putBoolean(KEY_HIGH_PASS_FILTER,highPassFilter)
                .putBoolean(KEY_SPEECH_ENHANCE,speechIntelligibilityEnhance)
                .putBoolean(KEY_BEAM_FORMING,beamForming)
                .putBoolean(KEY_AEC_ENABLE,aecPCEnable)
                .putBoolean(KEY_AEC_EXTEND_FILTER,aecExtendFilter)
                .putBoolean(KEY_AEC_DELAY_AGNOSTIC,delayAgnostic)
                .putBoolean(KEY_AEC_NEXT_GENERATION,nextGenerationAEC)
                .putInt(KEY_AEC_LEVEL,aecPCLevel)

                .putBoolean(KEY_NS_ENABLE,nsEnable)
                .putBoolean(KEY_NS_EXPERIMENTAL,experimentalNS)
                .putInt(KEY_NS_LEVEL,nsLevel)

                .putBoolean(KEY_AGC_ENABLE,agcEnable)
                .putBoolean(KEY_AGC_EXPERIMENTAL,experimentalAGC)
                .putInt(KEY_AGC_MODE,agcMode)
                .putInt(KEY_AGC_TARGET_LEVEL,agcTargetLevel)
                .putInt(KEY_AGC_COMPRESSION_GAIN,agcCompressionGain)
                .commit();


    }


    /**
     * The static default setters below change only the fallback; they write nothing to storage and
     * do not affect instances already loaded. Example: calling setDefaultAecLevel(2) and then new
     * ApmOption(ctx) with no stored key_aec_level gives getAecPCLevel() == 2, while a stored value
     * of 1 would still be used.
     */
    public static void setDefaultHighPassFilter(boolean bb) {
        DEFAULT_HIGH_PASS_FILTER = bb;
    }


    public static void setDefaultSpeechEnhance(boolean bb) {
        DEFAULT_SPEECH_ENHANCE = bb;
    }


    public static void setDefaultBeamForming(boolean bb) {
        DEFAULT_BEAM_FORMING = bb;
    }


    public static void setDefaultAecEnable(boolean bb) {
        DEFAULT_AEC_ENABLE = bb;
    }


    public static void setDefaultAecExtendFilter(boolean bb) {
        DEFAULT_AEC_EXTEND_FILTER = bb;
    }


    public static void setDefaultAecDelayAgnostic(boolean bb) {
        DEFAULT_AEC_DELAY_AGNOSTIC = bb;
    }


    public static void setDefaultAecNextGeneration(boolean bb) {
        DEFAULT_AEC_NEXT_GENERATION = bb;
    }


    /**
     * Like the other integer defaults, any int is accepted and later passed unchanged to the
     * native setter.
     */
    public static void setDefaultAecLevel(int ii) {
        DEFAULT_AEC_LEVEL = ii;
    }


    public static void setDefaultNsEnable(boolean bb) {
        DEFAULT_NS_ENABLE = bb;
    }


    public static void setDefaultNsExperimental(boolean bb) {
        DEFAULT_NS_EXPERIMENTAL = bb;
    }


    public static void setDefaultNsLevel(int ii) {
        DEFAULT_NS_LEVEL = ii;
    }


    public static void setDefaultAgcEnable(boolean bb) {
        DEFAULT_AGC_ENABLE = bb;
    }


    public static void setDefaultAgcExperimental(boolean bb) {
        DEFAULT_AGC_EXPERIMENTAL = bb;
    }


    /**
     * Changes the fallback only for key_agc_mode; a mode already stored keeps being loaded over
     * this value.
     */
    public static void setDefaultAgcMode(int ii) {
        DEFAULT_AGC_MODE = ii;
    }


    public static void setDefaultAgcTargetLevel(int ii) {
        DEFAULT_AGC_TARGET_LEVEL = ii;
    }


    public static void setDefaultAgcCompressionGain(int ii) {
        DEFAULT_AGC_COMPRESSION_GAIN = ii;
    }

    /**
     * Removes every key from the shared preferences file and commits synchronously. Existing
     * instances keep their in-memory values, and the next load() or new instance falls back to the
     * static defaults for every setting. Native settings are left as they were until setToPjSDK()
     * or save() runs again.
     */
    public static void clearApmOption(Context mContext)
    {
        SharedPreferences sharedpreferences=mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sharedpreferences.edit().clear().commit();
    }


    /*
    设置一个高通滤波器。
     */
    public native int set_highPassFilter(boolean value);
    /*
    得到高通滤波器状态。
     */
    public native boolean get_highPassFilter();

    /*
    设置是否启用语音增强。
     */
    public native int set_speechIntelligibilityEnhance(boolean value);
    /*
    获取语音增强状态
     */
    public native boolean get_speechIntelligibilityEnhance();

    /*
    设置多麦克风波束成形。
     */
    public native int set_beamForming(boolean value);
    /*
     获取多麦克风波束成形的当前状态。
     */
    public native boolean get_beamForming();

    /*
    用于回声消除。
     */
    public native int set_aecPCEnable(boolean value);
    /*
    获取用于回声消除的启用或禁用状态。
     */
    public native boolean get_aecPCEnable();

    /*
    设置启用并禁用扩展滤波模式。
     */
    public native int set_aecExtendFilter(boolean value);
    /*
    提供扩展滤波模式的启用或禁用状态。
     */
    public native boolean get_aecExtendFilter();

    /*
    它可以在播放和捕获信号之间有一个未知的和变化的延迟。
     */
    public native int set_delayAgnostic(boolean value);
    /*
    提供延迟不可知状态。
     */
    public native boolean get_delayAgnostic();

    /*
    用于设置启用并禁用下一代回声消除模式。
     */
    public native int set_nextGenerationAEC(boolean value);
    /*
    提供下一代回声消除模式的启用或禁用状态。
     */
    public native boolean get_nextGenerationAEC();

    /*
    设置AEC抑制级别。
     */
    public native int set_aecPCLevel(int value);
    /*
    提供AEC抑制电平状态。
     */
    public native int get_aecPCLevel();

    /*
    用于设置启用或禁用噪音抑制。
     */
    public native int set_nsEnable(boolean value);
    /*
    提供噪音抑制状态的启用或禁用。
     */
    public native boolean get_nsEnable();

    /*
    用于启用和禁用实验噪声抑制。
     */
    public native int set_experimentalNS(boolean value);
    /*
    提供实验性噪音抑制的启用或禁用状态。
     */
    public native boolean get_experimentalNS();

    /*
    用于设置噪音抑制级别。
     */
    public native int set_nsLevel(int value);
    /*
    提供噪声抑制电平状态。
     */
    public native int get_nsLevel();

    /*
    用于启用或禁用自动增益控制。
     */
    public native int set_agcEnable(boolean value);
    /*
    提供自动增益控制状态的启用或禁用。
     */
    public native boolean get_agcEnable();

    /*
    用于启用和禁用实验自动增益控制。
     */
    public native int set_experimentalAGC(boolean value);
    /*
    提供实验自动增益控制的启用或禁用状态。
     */
    public native boolean get_experimentalAGC();

    /*
    设置AGC模式。
     */
    public native int set_agcMode(int value);
    /*
    提供AGC模式状态。
     */
    public native int get_agcMode();

    /*
    用于设置AGC目标水平。
     */
    public native int set_agcTargetLevel(int value);
    /*
    提供AGC目标电平状态。
     */
    public native int get_agcTargetLevel();

    /*
    用于设置AGC压缩增益。
     */
    public native int set_agcCompressionGain(int value);
    /*
    提供自动增益控制压缩增益状态。
     */
    public native int get_agcCompressionGain();



}
