package com.aldemex.libvanke.varyview;

import android.view.View;

/**
 * The states a screen shows while it talks to the server: loading, empty, error, restored content,
 * a progress dialog and toasts.
 */
public interface IInteractorView {
    void showLoading(String msg);

    void showEmpty(String msg, int imgResId, String btnText, View.OnClickListener onClickListener);

    void showError(String msg, int imgResId, String btnText, View.OnClickListener onClickListener);

    void restore();

    void showToast(String msg);

    void showProgressDialog();

    void dismissProgressDialog();
}
