/*
 * Storage contract for OkHttp cookies keyed by request URL, with lookup, listing and removal.
 */
package com.aldemex.libvanke.net;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
  void add(HttpUrl uri, List<Cookie> cookie);

  List<Cookie> get(HttpUrl uri);

  List<Cookie> getCookies();

  boolean remove(HttpUrl uri, Cookie cookie);

  boolean removeAll();
}
