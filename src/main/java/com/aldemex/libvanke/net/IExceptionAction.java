/*
 * Settings an error handler reads from a subscriber: load style, toast flag, retry callback and
 * view.
 */
package com.aldemex.libvanke.net;

import com.aldemex.libvanke.varyview.IInteractorView;

public interface IExceptionAction {
  int LOAD_TYPE_VIEW = 0;
  int LOAD_TYPE_DIALOG = 1;
  int LOAD_TYPE_NONE = 2;

  boolean isHandleError(Throwable e);

  boolean isShowToast();

  int getLoadType();

  void onRetry();

  IInteractorView getIInteractorView();
}
