/*
 * Declares an IntentService whose onHandleIntent does nothing, so starting it only runs the base
 * onCreate.
 */
package com.norronex.service;

import android.content.Intent;

/**
 * 运行在一个子线程。
 */
public class DataInitIntentService extends BaseIntentService {

    public final static  String TAG = "CommonDictIntentService";

    public DataInitIntentService() {
        super("CommonDictIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
