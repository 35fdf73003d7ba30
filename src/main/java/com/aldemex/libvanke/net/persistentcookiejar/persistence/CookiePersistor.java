/*
 * Contract for durable cookie storage: load every saved cookie, save or remove given collections,
 * or wipe everything.
 */
package com.aldemex.libvanke.net.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

    /**
     * @return 保存的cookie集合。
     */
    List<Cookie> loadAll();


    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
