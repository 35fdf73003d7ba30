/*
 * An OkHttp CookieJar that also offers two operations, clear and clearSession, for stored cookies.
 */
package com.aldemex.libvanke.net.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * 可清理的持久化cookieJar。
 */
public interface ClearableCookieJar extends CookieJar {
    /**
     * 从缓存中清除所有已存储的cookie。
     */
    void clear();

    void clearSession();
}
