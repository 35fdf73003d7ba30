/*
 * Router abstraction with a fluent builder. build takes a String or Uri and returns an IRouter,
 * and the with* calls add extras, flags, transitions or options before a start call runs the
 * route. Each with* method returns IRouter, so a route reads as one chain, such as
 * build(url).withInt("id", 5).withFlags(flag).start(). init takes the Application, and destroy
 * releases the router. Router holds one implementation of this interface and forwards to it.
 */
package com.aldemex.libvanke.router;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 路由
 */
public interface IRouter {
    /**
     * Takes the Application; Router calls this on every delegate it installs.
     */
    void init(Application application);

    /**
     * Starts the built route from a Context with a request code and an optional callback. It
     * returns Object, so callers cast the result themselves.
     */
    Object start(Context context, int requestCode, RouterCallback routerCallback);

    /**
     * Same as the Context overload, but launched from a Fragment.
     */
    Object start(Fragment fragment, int requestCode, RouterCallback routerCallback);

    /**
     * Looks up the class registered for a path. Router.findClass forwards to this overload.
     */
    Class<?> findClass(String path);

    /**
     * The reverse lookup, from class to path. Router.findPath forwards to this overload.
     */
    String findClass(Class<?> clazz);

    void inject(Object object);

    boolean startServiceImpl();

    /**
     * Entry point of a fluent chain; every later with* call works on the IRouter returned here.
     */
    IRouter build(String url);

    IRouter build(Uri url);

    <T> T start();

    void destroy();

    /**
     * Like withTransition and withFlags, this returns IRouter so the chain continues before a
     * start call.
     */
    IRouter withOptionsCompat(ActivityOptionsCompat compat);

    /**
     * Transitions
     */
    IRouter withTransition(int enterAnim, int exitAnim);

    /**
     * Set flags to route.
     */
    IRouter withFlags(int flag);

    /**
     * add params
     */
    IRouter withBoolean(String key, boolean value);

    /**
     * add params
     */
    IRouter withByte(String key, byte value);

    /**
     * add params
     */
    IRouter withChar(String key, char value);

    /**
     * add params
     */
    IRouter withShort(String key, short value);

    /**
     * add params
     */
    IRouter withInt(String key, int value);

    /**
     * add params
     */
    IRouter withLong(String key, long value);

    /**
     * add params
     */
    IRouter withFloat(String key, float value);

    /**
     * add params
     */
    IRouter withDouble(String key, double value);

    /**
     * add params
     */
    IRouter withString(String key, String value);

    /**
     * add params
     */
    IRouter withBundle(String key, Bundle value);

    /**
     * add params
     */
    IRouter withParcelable(String key, Parcelable value);

    /**
     * add params
     */
    IRouter withParcelableArray(String key, Parcelable[] value);

    /**
     * add params
     */
    IRouter withSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value);

    /**
     * add params
     */
    IRouter withParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> list);

    /**
     * add params
     */
    IRouter withIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value);

    /**
     * add params
     */
    IRouter withStringArrayList(@Nullable String key, @Nullable ArrayList<String> value);

    /**
     * add params
     */
    IRouter withCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> charSequence);

    /**
     * add params
     */
    IRouter withSerializable(String key, Serializable value);

    /**
     * add params
     */
    IRouter withByteArray(String key, byte[] value);

    /**
     * add params
     */
    IRouter withShortArray(String key, short[] value);

    /**
     * add params
     */
    IRouter withCharArray(String key, char[] value);

    /**
     * add params
     */
    IRouter withFloatArray(String key, float[] value);

    /**
     * add params
     */
    IRouter withCharSequence(@Nullable String key, @Nullable CharSequence value);

    /**
     * add params
     */
    IRouter withCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value);

    /**
     * add params
     */
    IRouter withObject(String key, Object value);

    /**
     * add params
     */
    IRouter with(Bundle bundle);
}
