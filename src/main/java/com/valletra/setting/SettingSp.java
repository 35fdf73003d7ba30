/*
 * Wraps one private SharedPreferences file as a process-wide singleton. Typed getters fall back to
 * fixed defaults: false, 0, 0.0f, "" or an empty set. Writes go through the single Editor created
 * in the constructor, and each put, remove and clear commits immediately, so every write is
 * synchronous and visible to the next read. Each mutator returns the singleton for chaining, which
 * AudioSettings.apply relies on. The generic put and get choose the typed call from the runtime
 * type of the value or the default.
 */
package com.valletra.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SettingSp
{
    /**
     * Preference file name; changing it makes reads go to a different file, so previously saved
     * settings would no longer be found.
     */
    private static final String DEFAULT_SP_NAME = "sip_lib_Sp";
    private static final boolean DEFAULT_BOOLEAN = false;
    private static final float DEFAULT_FLOAT = 0.0f;
    private static final int DEFAULT_INT = 0;
    private static final String DEFAULT_STRING = "";
    /**
     * Fallback returned by getStringSet for missing keys; its capacity argument is DEFAULT_INT,
     * that is 0.
     */
    private static final Set<String> DEFAULT_STRING_SET = new HashSet<>(DEFAULT_INT);

    /**
     * Key values are the literal names stored in the file, so renaming a value leaves existing
     * data under the old name.
     */
    public static final String KEY_CLEAR_ECHO = "key_clear_echo";
    public static final String KEY_TAIL_LEN = "key_tail_len";
    public static final String KEY_ALGORITHM_ID = "key_algorithm_id";
    public static final String KEY_SPEAKER_VOLUME = "key_speaker_volume";
    public static final String KEY_MIC_VOLUME = "key_mic_volume";
    public static final String KEY_SAVE_AUDIO = "key_save_audio";
    public static final String KEY_JITTER_INIT = "key_jitter_init";
    public static final String KEY_JITTER_INIT_PRE = "key_jitter_init_pre";
    public static final String KEY_JITTER_MAX = "key_jitter_max";
    public static final String KEY_JITTER_MAX_PRE = "key_jitter_max_pre";
    public static final String KEY_SYSTEM_VOLUME = "key_systemVolume";
    public static final String KEY_FECOPEN = "fecOpen";

    public static final String KEY_ECHO_OPTION = "key_echo_option";

    public static final String KEY_ECHO_FIFO_STATUS = "key_echo_fifo_status";
    public static final String KEY_ECHO_STRENGTH_STATUS = "key_echo_strength_status";
    public static final String KEY_ECHO_STRENGTH_ID = "key_echo_strength_id";
    public static final String KEY_ECHO_NOISE_STATUS = "key_echo_noise_status";

    /**
     * These keys are not prefixed like the others; their values must stay exactly as written to
     * keep existing data readable.
     */
    public static final String KEY_WEBRTC_FIFO = "echoWebRtcFifo";
    public static final String KEY_WEBRTC_REDUCE_NOISE = "echoWebRtcReduceNoise";
    public static final String KEY_WEBRTC_CLEAR_STRENGTH = "echoWebRtcClearStrength";
    public static final String KEY_WEBRTC_CLEAR_STRENGTH_ID = "echoWebRtcClearStrengthId";


    private SharedPreferences sSharedPreferences;
    /**
     * A single editor is shared by all write methods and committed after each one.
     */
    private SharedPreferences.Editor sEditor;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed object.
     */
    private static volatile SettingSp sSettingSp = null;

    private SettingSp(){}

    private SettingSp(Context context){
        // MODE_PRIVATE limits the file to this app's user id.
        sSharedPreferences = context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
        sEditor = sSharedPreferences.edit();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static SettingSp getInstance(Context context){
        if (sSettingSp == null){
            synchronized (SettingSp.class){
                if (sSettingSp == null){
                    sSettingSp = new SettingSp(context);
                }
            }
        }
        return sSettingSp;
    }

    /**
     * Types outside the five handled ones are stored as their toString() text: a Double 1.5 is
     * saved as the String "1.5" and must be read back with getString. A null value matches no
     * branch and throws NullPointerException at toString().
     */
    public SettingSp put(String key,Object object){
        if (object instanceof String){
            sEditor.putString(key,(String) object);
        }else if (object instanceof Integer){
            sEditor.putInt(key,(Integer) object);
        }else if (object instanceof Boolean){
            sEditor.putBoolean(key,(Boolean) object);
        }else if (object instanceof Float){
            sEditor.putFloat(key,(Float) object);
        }else if (object instanceof Long){
            sEditor.putLong(key,(Long) object);
        }else {
            sEditor.putString(key,object.toString());
        }
        // commit() writes to disk synchronously before returning.
        sEditor.commit();
        return sSettingSp;
    }

    //基本数据类型的返回值统一的方法，无需一一实现
    public Object get(String key,Object defaultObject){
        // The type of the default decides which typed read runs; for example, get(KEY_TAIL_LEN,
        // 100) returns an Integer. A null default, or one of another type, returns null without
        // reading.
        if (defaultObject instanceof String){
            return sSharedPreferences.getString(key,(String) defaultObject);
        }else if (defaultObject instanceof Integer){
            return sSharedPreferences.getInt(key,(Integer) defaultObject);
        }else if (defaultObject instanceof Boolean){
            return sSharedPreferences.getBoolean(key,(Boolean) defaultObject);
        }else if (defaultObject instanceof Float){
            return sSharedPreferences.getFloat(key,(Float) defaultObject);
        }else if (defaultObject instanceof Long){
            return sSharedPreferences.getLong(key,(Long) defaultObject);
        }else {
            return null;
        }
    }

    /**
     * Typed writers bypass the instanceof dispatch in put but commit in the same way.
     */
    public SettingSp putInt(String key, int value){
        sEditor.putInt(key,value);
        sEditor.commit();
        return sSettingSp;
    }

    /**
     * Missing keys read as 0 here, which is why AudioSettings passes explicit defaults where 0 is
     * not wanted.
     */
    public int getInt(String key) {
        return getInt(key,DEFAULT_INT);
    }

    public int getInt(String key, int defaultInt) {
        return sSharedPreferences.getInt(key, defaultInt);
    }

    public SettingSp putFloat(String key, float value) {
        sEditor.putFloat(key, value);
        sEditor.commit();
        return sSettingSp;
    }

    public float getFloat(String key) {
        return getFloat(key, DEFAULT_FLOAT);
    }

    public float getFloat(String key, float defaultFloat) {
        return sSharedPreferences.getFloat(key, defaultFloat);
    }

    public SettingSp putLong(String key, long value) {
        sEditor.putLong(key, value);
        sEditor.commit();
        return sSettingSp;
    }

    /**
     * The literal 0 matches DEFAULT_INT, widened to long.
     */
    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultLong) {
        return sSharedPreferences.getLong(key, defaultLong);
    }

    public SettingSp putString(String key, String value) {
        sEditor.putString(key, value);
        sEditor.commit();
        return sSettingSp;
    }

    public String getString(String key) {
        return getString(key, DEFAULT_STRING);
    }

    public String getString(String key, String defaultString) {
        return sSharedPreferences.getString(key, defaultString);
    }

    public SettingSp putBoolean(String key, boolean value) {
        sEditor.putBoolean(key, value);
        sEditor.commit();
        return sSettingSp;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, DEFAULT_BOOLEAN);
    }

    public boolean getBoolean(String key, boolean defaultBoolean) {
        return sSharedPreferences.getBoolean(key, defaultBoolean);
    }

    public SettingSp putStringSet(String key, Set<String> value) {
        sEditor.putStringSet(key, value);
        sEditor.commit();
        return sSettingSp;
    }

    public Set<String> getStringSet(String key) {
        return getStringSet(key, DEFAULT_STRING_SET);
    }

    /**
     * The returned set is the one SharedPreferences holds or the given default, depending on
     * whether the key exists.
     */
    public Set<String> getStringSet(String key, Set<String> defaultStringSet) {
        return sSharedPreferences.getStringSet(key, defaultStringSet);
    }

    /**
     * Distinguishes a key that is absent from one stored with a value equal to the default.
     */
    public boolean contains(String key) {
        return sSharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return sSharedPreferences.getAll();
    }

    /**
     * Removing a key makes the next read return the caller's default again.
     */
    public SettingSp remove(String key) {
        sEditor.remove(key);
        sEditor.commit();
        return sSettingSp;
    }

    /**
     * Wipes every key in the file, including the audio keys. AudioSettings keeps its in-memory
     * values and writes them back on its next apply().
     */
    public SettingSp clear() {
        sEditor.clear();
        sEditor.commit();
        return sSettingSp;
    }

    /**
     * Exposes the underlying preferences for reads or listeners not covered by this wrapper.
     */
    public SharedPreferences getSharedPreferences() {
        return sSharedPreferences;
    }
}
