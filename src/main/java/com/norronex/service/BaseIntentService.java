/*
 * Gives each background service that extends it an HTTP client, built once in onCreate with the
 * shared user agent, for subclasses to send requests from onHandleIntent.
 */
package com.norronex.service;

import android.app.IntentService;

import com.norronex.http.HttpConstant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * 必须先调用onCreate，然后在调用子类的onHandlerIntent
 */
public abstract class BaseIntentService extends IntentService {


    /**
     * Null until onCreate runs; holds a SyncHttpClient, so requests made through it run on the
     * calling worker thread instead of a separate thread pool.
     */
    protected AsyncHttpClient aClient;

    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        aClient = new SyncHttpClient();
        aClient.setUserAgent(HttpConstant.USER_AGENT);
    }
}
