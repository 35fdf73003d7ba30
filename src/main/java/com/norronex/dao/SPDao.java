/*
 * Wraps one private SharedPreferences file behind a lazily created singleton that reads and writes
 * strings and primitive values by key, with optional per-user key prefixes. init must store a
 * Context before the first getInstance call, because the constructor opens the file only if that
 * context is set, and the instance is then cached. getData and saveData dispatch on the value's
 * runtime type. getUserData and saveUserData prefix the key with a value from SharedPreferenceDao
 * and then delegate to them. The public KEY_ constants are the key strings stored in this file.
 */
package com.norronex.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 存放key-value类型轻量数据,被移动端用SP存放的数据都可以放到这里来
 */
public class SPDao {
    private static final String TAG = "SPDao";

    //存放的数据,以及用SP存放的数据的KEY都可以放到这里来
    public static final String KEY_MAXID = "KEY_MAXID";
    public static final String KEY_MINID = "KEY_MINID";
    public static final String KEY_UUID = "KEY_UUID";
    public static final String KEY_HOUSE_TYPE = "KEY_HOUSE_TYPE";
    public static final String KEY_PROJECT_CODE_STR = "KEY_PROJECT_CODE_STR";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String KEY_HOUSE_TYPE_HOUSE_NAME = "KEY_HOUSE_TYPE_HOUSE_NAME";
    public static final String KEY_HAVE_SHOW_GUIDE = "KEY_HAVE_SHOW_GUIDE";

    public static final String KEY_IS_INTER_PHONE = "KEY_IS_INTER_PHONE";
    public static final String KEY_INTER_PHONE_MODULES = "KEY_INTER_PHONE_MODULES";
    /**
     * 是否在看房单中 优先选择没有选项的业务
     */
    public static final String KEY_IS_GET_LAST_FILTER_STATUS = "KEY_IS_GET_LAST_FILTER_STATUS";
    /**
     * 查询最新配置上第一级菜单和 顶部第一级菜单照片回显
     */
    public static final String KEY_LAST_TOP_FILTER_CONFIG = "KEY_LAST_TOP_FILTER_CONFIG";
    /**
     * 查询最新服务器第一级菜单和 顶部第一级菜单照片回显
     */
    public static final String KEY_LAST_TOP_FILTER_HTTP_DATA = "KEY_LAST_TOP_FILTER_HTTP_DATA";
    /**
     * 看房单查询的关键字
     */
    public static final String KEY_HOUSE_SEARCH_KEYWORDS_ALL = "KEY_HOUSE_SEARCH_KEYWORDS_ALL";
    //    抄表的状态信息
    public static final String KEY_READ_METER_STATUS_JSON = "KEY_READ_METER_STATUS_JSON";
    //首个离线数据的存储时间
    public static final String KEY_OFFLINE_HOUSEDATA_UPDATE_TIME = "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5";
    /**
     * Some values carry suffixes such as _2 that the field names lack; removing them would point
     * back at whatever older entries remain under those keys.
     */
    public static final String KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME = "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2";
    public static final String KEY_OFFLINE_LICENCE_PLATES_UPDATE_TIME = "KEY_OFFLINE_LICENCE_PLATES_UPDATE_TIME";

    //水印相机时间戳key
    public static final String KEY_WATER_MARK_KEY = "KEY_WATER_MARK_KEY";
    public static final String KEY_WATER_MARK_KEY_VERSION = "KEY_WATER_MARK_KEY_VERSION";


    //手势密码输入错误次数
    public static final String KEY_PATTERN_LOCK_WRONG_TIMES = "KEY_PATTERN_LOCK_WRONG_TIMES";

    /**
     * 查看红包距离开机的时间
     */
    public static final String KEY_LOOK_REDPACKAGE_FROM_BOOTED_TIME = "KEY_LOOK_RED_PACKAGE_FROM_BOOTED_TIME";

    //看房是否有联想
    public static final String KEY_IS_MAYBE_SEARCH = "KEY_IS_MAYBE_SEARCH";
    //是否展示 老照片已作废文字提示
    public static final String KEY_IS_PHOTO_STANDARD_SHOWN = "KEY_IS_PHOTO_STANDARD_SHOWN";
    //体验账号
    public static final String KEY_EXPERIENCE_IS_TEST_ACCOUNT = "KEY_EXPERIENCE_IS_TEST_ACCOUNT";

    //是否启用上次上报的定位的服务
    public static final String KEY_IS_NEED_LOCAIONT_INBACGROUD = "KEY_IS_NEED_LOCAIONT_INBACGROUD";

    public static final String KEY_IS_NEED_BATTERY_OPTIMISE = "KEY_IS_NEED_BATTERY_OPTIMISE";

    //订阅消息 按钮是否显示
    public static final String KEY_HAS_SHOW_NO_BIND = "KEY_HAS_SHOW_NO_BIND";

    private static final String SharedPreferencesName = "aldemex_zhuyingtai";

    /**
     * Stays null if the singleton was built before init, and then every read, write and remove on
     * it throws NullPointerException.
     */
    private SharedPreferences sharedPreferences;

    private static Context mContext;

    private static SPDao sharedPreferencesDao;

    /**
     * Returns the cached instance. Because it is created only once, calling init after the first
     * call does not restore a missing preferences file.
     */
    public static SPDao getInstance() {
        if (sharedPreferencesDao == null) {
            sharedPreferencesDao = new SPDao(Context.MODE_PRIVATE);
        }
        return sharedPreferencesDao;
    }

    /**
     * When no context is present it only logs an error instead of failing, which moves the failure
     * to the first use of sharedPreferences.
     */
    private SPDao(int mode) {
        if (mContext != null) {
            sharedPreferences = mContext.getSharedPreferences(SharedPreferencesName, mode);
        } else {
            Log.e(TAG, "WARMIKNG! You must init SharedPreferences in your Application ！");
        }
    }

    public static void init(Context applicationContext) {
        //注意：这里应传入Application的context,避免持有activity的context
        mContext = applicationContext;
    }

    //清空数据
    public void clear(Context context) {
        // This goes through the passed context rather than the field, and uses commit(), so it
        // clears synchronously.
        context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    //获取基本类型数据(仅当传入的defValue的类型与clazz类型一致才返回)
    public <T> T getData(String key, Object defValue, Class<T> clazz) {
        //判断defValue类型 是否与 clazz类型一致
        if (!defValue.getClass().getSimpleName().equals(clazz.getSimpleName())) {
            throw new UnsupportedOperationException("defValue type does not equals whit clazz ");
        }
        Object result = null;
        switch (clazz.getSimpleName()) {
            case "String":
                result = sharedPreferences.getString(key, (String) defValue);
                break;
            case "Integer":
                result = sharedPreferences.getInt(key, (int) defValue);
                break;
            case "Float":
                result = sharedPreferences.getFloat(key, (float) defValue);
                break;
            case "Long":
                result = sharedPreferences.getLong(key, (long) defValue);
                break;
            case "Boolean":
                result = sharedPreferences.getBoolean(key, (boolean) defValue);
                break;
        }
        return (T) result;
    }

    //添加前缀获取用户各自的基本类型数据(为了避免用户间SharedPreferences数据冲突)
    public <T> T getUserData(String key, Object defValue, Class<T> clazz) {
        // The stored key is the username value followed by key; for example, u1 and KEY_IS_OLD
        // give u1KEY_IS_OLD. Different users therefore keep separate entries unless one name plus
        // key happens to equal another's.
        String safeName = SharedPreferenceDao.getInstance().getSafe("username");
        return getData(safeName + key, defValue, clazz);
    }


    //存放基本类型数据
    public void saveData(String key, Object value) {
        // Each write commits synchronously. A value of any other type, or null, matches no branch
        // and is silently not stored.
        if (value instanceof String) {
            sharedPreferences.edit().putString(key, (String) value).commit();
        } else if (value instanceof Integer) {
            sharedPreferences.edit().putInt(key, (int) value).commit();
        } else if (value instanceof Float) {
            sharedPreferences.edit().putFloat(key, (float) value).commit();
        } else if (value instanceof Long) {
            sharedPreferences.edit().putLong(key, (long) value).commit();
        } else if (value instanceof Boolean) {
            sharedPreferences.edit().putBoolean(key, (boolean) value).commit();
        }
    }

    //添加前缀存放用户各自的基本类型数据(为了避免用户间SharedPreferences数据冲突)
    public void saveUserData(String key, Object value) {
        String safeName = SharedPreferenceDao.getInstance().getSafe("username");
        saveData(safeName + key, value);
    }

    /**
     * Unlike saveData, removal uses apply, so it returns before the change is written to disk.
     */
    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

}
