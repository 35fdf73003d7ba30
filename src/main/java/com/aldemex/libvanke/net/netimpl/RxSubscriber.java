/*
 * Retrofit-aware subscriber that defaults to view-style loading and can be retried. On an HTTP
 * error it pulls the error body out of the response and parses it as HttpResult or HttpResultNew.
 * A failed result becomes an ApiException before the base error handling runs. The shared Builder
 * can replace the error handler and receive each successful value, and a single registered
 * IObserver is told when a retry is asked for.
 */
package com.aldemex.libvanke.net.netimpl;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.aldemex.libvanke.data.IObserver;
import com.aldemex.libvanke.data.IRetrySubject;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.ApiException;
import com.aldemex.libvanke.net.BaseSubscriber;
import com.aldemex.libvanke.util.JSONUtils;
import com.aldemex.libvanke.util.JsonUtil;
import com.aldemex.libvanke.varyview.IInteractorView;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class RxSubscriber<T> extends BaseSubscriber<T>
    implements IRetrySubject<RxSubscriber> {
  public static final int LOAD_TYPE_VIEW = 0;
  public static final int LOAD_TYPE_DIALOG = 1;
  public static final int LOAD_TYPE_NONE = 2;
  private IObserver mRetryManager;

  public RxSubscriber() {
    this(null);
  }

  public RxSubscriber(IInteractorView view) {
    this(view, null);
  }

  public RxSubscriber(IInteractorView view, ViewGroup attachView) {
    super(view);
    // A builder-supplied factory replaces the handler the base constructor created, and receives
    // attachView.
    if (getBuilder() != null) {
      mHandleException = getBuilder().getHandleException(this, attachView);
    }
  }

  @Override public void onEnd() {
    super.onEnd();
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override protected Throwable convertException(Throwable e) {
    if (e instanceof HttpException) {
      try {
        HttpException httpException = ((HttpException) e);
        Response response = httpException.response();
        if (response != null) {
          // Body sources are tried in turn: the error body text, then the error body through the
          // Retrofit converter, then the raw response body; the first non-empty one wins.
          String body = response.errorBody().string();
          if (TextUtils.isEmpty(body)) {
            body = getBody(response.errorBody());
          }
          if (TextUtils.isEmpty(body)) {
            body = getResponseBody(response.raw().body());
          }
          if (JSONUtils.hasKey(body, "code")) {
            HttpResult result = JsonUtil.parse(body, HttpResult.class);
            // Requests whose URL path contains an fd segment use the HttpResultNew format instead.
            if (response.raw().request().url().pathSegments().contains("fd")) {
              result = JsonUtil.parse(body, HttpResultNew.class);
            }
            if (!result.isSuccess()) {
              // The ApiException keeps both the HTTP status and the result code from the body.
              return new ApiException(httpException.code(), result.getCode(), result.getMessage(),
                  body);
            }
          }
        }
      } catch (Exception e1) {
        // Any parsing failure falls back to the unconverted exception.
        e1.printStackTrace();
      }
    }
    return super.convertException(e);
  }

  @Override protected void onPostSuccess(T t) {
    super.onPostSuccess(t);
    if (getBuilder() != null && getBuilder().getPostCallBack() != null) {
      getBuilder().getPostCallBack().postExecute(t);
    }
  }

  @Override public void registerObserver(IObserver retryManager) {
    // Only the first observer is kept until it is unregistered; later calls are ignored.
    if (mRetryManager != null) {
      return;
    }
    mRetryManager = retryManager;
  }

  /**
   * Clears the observer whatever argument is passed.
   */
  @Override public void unregisterObserver(IObserver retryManager) {
    mRetryManager = null;
  }

  @Override public void notifyObserver(RxSubscriber subject) {
    if (mRetryManager == null) {
      return;
    }
    mRetryManager.update(subject);
  }

  /**
   * The error screen's retry button lands here and passes this subscriber to the registered
   * observer, if any.
   */
  @Override public void onRetry() {
    notifyObserver(this);
  }

  public static String getResponseBody(ResponseBody responseBody) {
    BufferedSource source = responseBody.source();
    try {
      //Buffer the entire body.
      source.request(Long.MAX_VALUE);
      Buffer buffer = source.buffer();
      Charset charset = Charset.forName("UTF-8");
      MediaType contentType = responseBody.contentType();
      if (contentType != null) {
        // The content type's charset wins; UTF-8 is the fallback when none is declared.
        charset = contentType.charset(charset);
      }
      if (charset == null) {
        return "";
      }
      return buffer.clone().readString(charset);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    } finally {
      // The source is closed even on success, so the body cannot be read again afterwards.
      Util.closeQuietly(source);
    }
  }

  private static String getBody(ResponseBody responseBody) {
    // The converter is looked up with no annotations, so Retrofit picks its first factory that
    // accepts HttpResult.
    Annotation[] annotations = new Annotation[] {};
    Converter<ResponseBody, HttpResult> converter =
        HttpManager.get().getRetrofit().responseBodyConverter(HttpResult.class, annotations);
    try {
      HttpResult result = converter.convert(responseBody);
      return result == null ? "" : JsonUtil.format(result);
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * View-style loading by default, so onStart shows the loading view and errors show the error
   * screen.
   */
  public int getLoadType() {
    return LOAD_TYPE_VIEW;
  }

  @Override
  public boolean isRetry() {
    return true;
  }
}
