/*
 * Helpers for Rx chains over HTTP results: fallbacks that swap any error for an empty result
 * object, and a mapping that exposes HttpResultNew streams as HttpResult streams.
 */
package com.aldemex.libvanke.net.netimpl;

import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpRxSchedule {
  /**
   * Suited to onErrorReturn: the throwable is dropped and a fresh empty HttpResult is emitted
   * instead.
   */
  public static <T> Function<Throwable, HttpResult<T>> getResumeFunction() {
    return new Function<Throwable, HttpResult<T>>() {
      @Override public HttpResult<T> apply(@io.reactivex.annotations.NonNull Throwable throwable)
          throws Exception {
        return new HttpResult<>();
      }
    };
  }

  public static <T> Function<Throwable, HttpResultNew<T>> getResumeNewFunction() {
    return new Function<Throwable, HttpResultNew<T>>() {
      @Override public HttpResultNew<T> apply(@io.reactivex.annotations.NonNull Throwable throwable)
          throws Exception {
        return new HttpResultNew<>();
      }
    };
  }

  /**
   * Each item is returned unchanged; HttpResultNew is a subtype of HttpResult, so only the
   * stream's type changes.
   */
  public static <T> Observable<HttpResult<T>> map(Observable<HttpResultNew<T>> observable) {
    return observable.map(new Function<HttpResultNew<T>, HttpResult<T>>() {
      @Override public HttpResult<T> apply(@io.reactivex.annotations.NonNull HttpResultNew<T> tHttpResultNew) throws Exception {
        return tHttpResultNew;
      }
    });
  }
}
