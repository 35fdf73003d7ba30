/*
 * Keeps one lazily built instance, created from the ApplicationUtils context, for reading and
 * writing strings.
 */
package com.aldemex.libvanke.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's key-value store, in the app's SharedPreferences file "vk_sp".
 */
public class VkSPUtils {
    private static volatile VkSPUtils sInstance;
    private final SharedPreferences mSp;

    private VkSPUtils(Context context) {
        mSp = context.getSharedPreferences("vk_sp", Context.MODE_PRIVATE);
    }

    public static VkSPUtils getInstance() {
        // Double-checked locking: the volatile field makes the built instance visible to other
        // threads, and the lock lets only one be built.
        if (sInstance == null) {
            synchronized (VkSPUtils.class) {
                if (sInstance == null) {
                    // ApplicationUtils.init must have run first, or the context is null here.
                    sInstance = new VkSPUtils(ApplicationUtils.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
