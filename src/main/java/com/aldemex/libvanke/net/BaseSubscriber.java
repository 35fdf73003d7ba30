/*
 * Base Rx subscriber that drives loading feedback and error handling around a request. onStart
 * shows a progress dialog or a loading view according to getLoadType. onNext and onError first
 * hide that UI through onEnd, then pass the value to onSuccess and onPostSuccess, or the error to
 * onFail. Errors first go through convertException and, when isHandleError allows, through the
 * OnHandleException. A static Builder, shared by every subscriber, holds app-wide hooks.
 */
package com.aldemex.libvanke.net;

import android.view.ViewGroup;

import com.aldemex.libvanke.data.ReUseSubscriber;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.libvanke.varyview.IInteractorView;

public abstract class BaseSubscriber<T> extends ReUseSubscriber<T> implements IExceptionAction {
  /**
   * Shared process-wide; volatile so a builder set on one thread is seen by subscribers built on
   * others.
   */
  private static volatile Builder sBuilder;
  protected IInteractorView mInteractorView;
  protected OnHandleException mHandleException;

  public BaseSubscriber(IInteractorView view) {
    mInteractorView = view;
    // The subscriber passes itself as the IExceptionAction, so its load type, toast flag and retry
    // hook decide how errors are shown.
    mHandleException = new BaseHandleException(this);
  }

  public BaseSubscriber() {
    this(null);
  }

  /**
   * The default of none makes onStart and onEnd do nothing; subclasses override it to show
   * loading.
   */
  @Override public int getLoadType() {
    return IExceptionAction.LOAD_TYPE_NONE;
  }

  @Override public void onComplete() {

  }

  @Override public void onError(Throwable e) {
    // Loading UI is hidden first so the error screen or toast is not covered by it.
    onEnd();
    Logger.e(e.getMessage(), e);
    e = convertException(e);
    if (isHandleError(e)) {
      mHandleException.onHandle(e);
    }
    // onFail runs even when isHandleError skipped the handler.
    onFail(e);
  }

  @Override public void onStart() {
    super.onStart();
    switch (getLoadType()) {
      case IExceptionAction.LOAD_TYPE_DIALOG:
        if (mInteractorView != null) {
          mInteractorView.showProgressDialog();
        }
        break;
      case IExceptionAction.LOAD_TYPE_VIEW:
        if (mInteractorView != null) {
          mInteractorView.showLoading("");
        }
        break;
      default:
        break;
    }
  }

  protected abstract void onFail(Throwable e);

  protected void onPostSuccess(T t) {

  }

  public void onEnd() {
    switch (getLoadType()) {
      case IExceptionAction.LOAD_TYPE_DIALOG:
        if (mInteractorView != null) {
          mInteractorView.dismissProgressDialog();
        }
        break;
      case IExceptionAction.LOAD_TYPE_VIEW:
        if (mInteractorView != null) {
          mInteractorView.restore();
        }
        break;
      default:
        break;
    }
  }

  @Override public void onNext(T t) {
    // onPostSuccess runs after onSuccess, so its hooks see the value only after the main callback.
    onEnd();
    onSuccess(t);
    onPostSuccess(t);
  }

  @Override public boolean isHandleError(Throwable e) {
    return true;
  }

  @Override public boolean isShowToast() {
    return true;
  }

  @Override public void onRetry() {

  }

  @Override public IInteractorView getIInteractorView() {
    return mInteractorView;
  }

  protected abstract void onSuccess(T t);

  protected Throwable convertException(Throwable e) {
    return e;
  }

  public static void setBuilder(Builder builder) {
    sBuilder = builder;
  }

  public static Builder getBuilder() {
    return sBuilder;
  }

  public static class Builder {
    private HandlerExceptionFactory mFactory;
    private PostSuccessCallback postCallBack;

    public Builder setHandleException(HandlerExceptionFactory factory) {
      mFactory = factory;
      return this;
    }

    public Builder setPostCallBack(PostSuccessCallback callback) {
      this.postCallBack = callback;
      return this;
    }

    public BaseHandleException getHandleException(IExceptionAction exceptionAction,
        ViewGroup attachView) {
      // Without a factory, each call builds a plain BaseHandleException.
      if (mFactory == null) {
        return new BaseHandlerExceptionFactory().createHandleException(exceptionAction, attachView);
      }
      return mFactory.createHandleException(exceptionAction, attachView);
    }

    public PostSuccessCallback getPostCallBack() {
      return postCallBack;
    }

    public interface PostSuccessCallback {
      void postExecute(Object t);
    }
  }

  public interface HandlerExceptionFactory {
    BaseHandleException createHandleException(IExceptionAction exceptionAction,
        ViewGroup attachView);
  }

  public static class BaseHandlerExceptionFactory implements HandlerExceptionFactory {
    @Override
    public BaseHandleException createHandleException(IExceptionAction exceptionAction,
        ViewGroup attachView) {
      return new BaseHandleException(exceptionAction);
    }
  }
}
