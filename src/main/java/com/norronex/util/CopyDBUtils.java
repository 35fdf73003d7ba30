package com.norronex.util;

import android.content.Context;

import com.norronex.cache.CacheConfig;

import java.io.File;
import java.io.IOException;

/**
 * Test builds copy the account's database out to the shared storage, to be looked at.
 */
public class CopyDBUtils {
    /**
     * Copies the database of the account (named after it) to CacheConfig.CACHE_DATA/&lt;account&gt;.db.
     */
    public static void exportDatabase(String account, Context context) {
        File source = context.getDatabasePath(account);
        if (!source.exists()) {
            return;
        }
        FileUtils.createDir(CacheConfig.CACHE_DATA);
        try {
            FileUtils.copyFileUsingFileChannels(source, new File(CacheConfig.CACHE_DATA, account + ".db"));
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }
}
