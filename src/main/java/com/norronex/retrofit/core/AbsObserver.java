/*
 * Handles every failure of an RxJava request that emits HttpResponse<T> in one place. onError maps
 * the throwable to a code and a message. onFailure then picks an alert dialog, a forced logout or
 * a toast, and subclasses supply onSuccess. Constructors given a Context open a loading dialog at
 * once, and onError or onComplete close it while showProgress is true. errorCode and errorMsg are
 * instance state: onError and getErrorMsg write them, then onError passes them to onFailure.
 */
package com.norronex.retrofit.core;

import android.content.Context;
import android.content.Intent;
import android.os.NetworkOnMainThreadException;

import com.google.gson.Gson;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.cache.MemCache;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.ConstantErrors;
import com.norronex.retrofit.utils.LBCharUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.IllegalFormatException;

import retrofit2.HttpException;

/**
 * 对请求错误的统一处理：
 *      授权失效
 *      网络异常
 *      http异常
 */
public abstract class AbsObserver<T> implements Observer<HttpResponse<T>> {

    /**
     * Shared by all instances and used only to parse HTTP error bodies in getErrorMsg.
     */
    private static Gson gson = new Gson();
    private Context mContext;
    /**
     * onError assigns this code to transport and runtime failures, and onFailure shows it as an
     * alert dialog when a Context exists.
     */
    private final int RESPONSE_CODE_FAILED = -1;
    /**
     * These defaults stay when a throwable matches none of onError's branches, for example a
     * checked exception that is not an IOException.
     */
    private int errorCode = -1111;
    private String errorMsg = "未知的错误！";
    /**
     * Stays true with the no-arg constructor, so onError and onComplete then call dismissDialog
     * with a null mContext.
     */
    private boolean showProgress = true;

    /**
     * With no Context, no dialog opens and onFailure cannot alert, log out or toast, though the
     * token-expired flag in MemCache is still set.
     */
    public AbsObserver() {
    }

    public AbsObserver(Context mCtx) {
        mContext = mCtx;
        // The dialog opens here at construction, before subscription, with the default tip.
        HttpUiTips.showDialog(mCtx, null);
    }

    /**
     * @param tip 加载框显示的提示信息，可传入null
     */
    public AbsObserver(Context mCtx, String tip) {
        mContext = mCtx;
        HttpUiTips.showDialog(mCtx, tip);
    }

    public AbsObserver(Context mCtx, boolean showProgress) {
        mContext = mCtx;
        this.showProgress = showProgress;
        // With false, no dialog opens here, and onError and onComplete skip dismissal.
        if (showProgress) {
            HttpUiTips.showDialog(mCtx, null);
        }
    }

    /**
     * 请求失败时调用，可根据返回的错误码单独处理。
     * 如果重写此方法，可能需要考虑到mContext==null的情况。
     */
    public void onFailure(int code, String message) {
        //错误码为-1，且mContext 不为空，则直接弹窗
        if (code == RESPONSE_CODE_FAILED && mContext != null) {
            // Returning here means a -1 failure shows only the alert and never also reaches the
            // relogin or toast handling.
            HttpUiTips.alertTip(mContext, message, code);
            return;
        }
        // Reached for business codes, for HTTP codes, and for -1 when mContext is null.
        disposeCommonEorCode(message, code);
    }

    /**
     * 此方法非业务类错误统一使用，开发者勿重写。需要重写可使用{@link AbsObserver#onFailure(int, String)}
     */
    @Override
    final public void onError(Throwable e) {
        // Closes the dialog before any alert, toast or logout that onFailure triggers.
        if (showProgress) {
            HttpUiTips.dismissDialog(mContext);
        }
        // HttpException is tested first. The four specific network exceptions below extend
        // IOException, so they must come before it. IllegalFormatException and
        // NetworkOnMainThreadException extend RuntimeException, so they must come before that
        // catch-all.
        if (e instanceof HttpException) {               //   HTTP错误
            HttpException httpException = (HttpException) e;
            // Starts from the HTTP status and Retrofit's message, for example 401. getErrorMsg
            // then replaces both with the code and error from the server's body if that body
            // parses.
            errorCode = httpException.code();
            errorMsg = httpException.getMessage();
            getErrorMsg(httpException);
        } else if (e instanceof SocketTimeoutException) {    //服务器响应超时
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "服务器响应超时";
        } else if (e instanceof ConnectException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "网络连接异常，请检查网络";
        } else if (e instanceof UnknownHostException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "无法解析服务主机，请检查网络连接";
        } else if (e instanceof UnknownServiceException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "未知的服务器错误";
        } else if (e instanceof IOException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "没有网络，请检查网络连接";
        } else if (e instanceof IllegalFormatException){
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "IllegalFormatException";
        } else if (e instanceof NetworkOnMainThreadException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "主线程不能网络请求";
        } else if (e instanceof RuntimeException) {
            errorCode = RESPONSE_CODE_FAILED;
            errorMsg = "网络请求服务异常： " + e.toString();
        }
        // Runs even when no branch matched, in which case the defaults or values left by an
        // earlier failure are passed on.
        onFailure(errorCode, errorMsg);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HttpResponse<T> value) {
    }

    @Override
    public void onComplete() {
        // Closes the dialog for requests that finish normally; onError does the same for requests
        // that fail.
        if (showProgress) {
            HttpUiTips.dismissDialog(mContext);
        }
    }

    /**
     * AbsObserver never calls this itself; BaseObserver calls it with the result when the response
     * code is 0.
     */
    public abstract void onSuccess(T t);


    private void getErrorMsg(HttpException httpException) {
        String errorBodyStr = "";
        try {
            // Reads the error body and passes it through LBCharUtils.convertUnicode. If reading
            // throws IOException, the string stays empty and the HTTP status and message remain.
            errorBodyStr = LBCharUtils.convertUnicode(httpException.response().errorBody().string());
        } catch (IOException e) {
            LogUtil.e("errorBodyStr ioe:", e.toString());
        }
        try {
            // Parses the body as a raw HttpResponse. A null result or a parse exception, which is
            // only printed, leaves errorCode and errorMsg as set from the HTTP exception.
            HttpResponse error = gson.fromJson(errorBodyStr, HttpResponse.class);
            if (error != null) {
                errorCode = error.getCode();
                errorMsg = error.getError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public final static int NETWORK_ERROR_FAILED = -2;


    /**
     *  登出、以及网络错误的情况统一处理
     * @param string
     */
    private final void disposeCommonEorCode(String string, int code) {
        // Any of these four codes ends the session instead of showing the message.
        boolean reLogin = code == ConstantErrors.CODE_TOKEN_EXPIRED
                || code == ConstantErrors.CODE_ACCESS_DENIED
                || code == ConstantErrors.CODE_TOKEN_INVALID
                || code == ConstantErrors.HTTP_UNAUTHORIZED;

        if (reLogin) {
            if (mContext != null) {
                Intent logoutIntent = new Intent();
                logoutIntent.setClass(mContext, OauthActivity.class);

                // Logout needs a Context, so it runs only when one was given.
                SharedPreferenceDao.getInstance().logout(mContext, false);
            }

            // Set even without a Context, so code reading MemCache can see the expiry. The return
            // skips the toast.
            MemCache.getInstance().put("KEY_IS_TOKEN_EXPIRED", true);
            return;
        }

        // Toasts only on the thread named main, the Android UI thread, because this observer runs
        // on whatever thread the Observable emits on.
        if (mContext != null && Thread.currentThread().getName().equals("main")) {

            ToastUtil.toastImgMsg(mContext, 0, string);
        }
    }
}
