/*
 * Turns a failure into user feedback. onHandle maps the exception type to a message, and
 * processError lets subclasses claim the error through processSpecialError. Otherwise
 * processCommonError shows a toast and, for view-style loading, an error screen whose retry button
 * calls back into the IExceptionAction. Every feedback choice comes from that action, so a null
 * action shows nothing.
 */
package com.aldemex.libvanke.net;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonParseException;
import com.aldemex.libvanke.R;
import com.aldemex.libvanke.util.ApplicationUtils;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.libvanke.varyview.IInteractorView;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class BaseHandleException implements OnHandleException {
  protected IExceptionAction mExceptionAction;

  public BaseHandleException(IExceptionAction action) {
    mExceptionAction = action;
  }

  /**
   * Network and JSON parse failures get string resources; anything else uses the exception's own
   * message, which may be null and is then not toasted.
   */
  @Override public void onHandle(Throwable e) {
    if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
      processError(0, 0, null, ApplicationUtils.getAppContext().getString(R.string.error_net));
    } else if (e instanceof JsonParseException) {
      processError(0, 0, null, ApplicationUtils.getAppContext().getString(R.string.error_data));
    } else {
      processError(0, 0, null, e.getMessage());
    }
  }

  /**
   * Subclasses return true from processSpecialError to skip the common handling.
   */
  protected void processError(int rethrowStatus, int code, String originields, String msg) {
    if (!processSpecialError(rethrowStatus, code, originields, msg)) {
      processCommonError(rethrowStatus, code, originields, msg);
    }
  }

  protected void showMessage(String msg) {
    if (!TextUtils.isEmpty(msg)) {
      if (mExceptionAction != null && mExceptionAction.isShowToast()) {
        ToastUtils.getInstance().show(msg);
      }
    }
  }

  protected void processCommonError(int rethrowStatus, int errorCode, String originields,
      final String msg) {
    if (mExceptionAction == null) {
      return;
    }
    showMessage(msg);
    // Dialog loading gets only the toast; view loading also swaps in an error screen.
    switch (mExceptionAction.getLoadType()) {
      case IExceptionAction.LOAD_TYPE_DIALOG:
        break;
      case IExceptionAction.LOAD_TYPE_VIEW:
        IInteractorView view = mExceptionAction.getIInteractorView();
        if (view != null) {
          view.showError(getErrorMsg(rethrowStatus, msg),
              rethrowStatus == 0 ? R.drawable.icon_error_nointernet
                  : R.drawable.icon_error_noservice, "刷新重试", new View.OnClickListener() {
                @Override public void onClick(View v) {
                  mExceptionAction.onRetry();
                }
              });
        }
        break;
      default:
        break;
    }
  }

  private String getErrorMsg(int rethrowStatus, String msg) {
    String errorMsg = msg;
    // A status of 0, which onHandle always passes, replaces the message with a fixed
    // network-failure text and selects the no-internet icon.
    if (rethrowStatus == 0) {
      errorMsg = "网络连接失败，请检查网络设置后重试";
    }
    return errorMsg;
  }

  protected boolean processSpecialError(int rethrowStatus, int code, String originields,
      String msg) {
    return false;
  }
}
