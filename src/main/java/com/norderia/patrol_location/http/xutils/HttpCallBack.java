/*
 * Base for typed HTTP result handlers used by HttpManager. It can own a ProgressDialog that
 * onBefore shows and onAfter dismisses. At construction it reads its own generic argument into
 * mType, so the manager can parse the response body into that type. Subclasses must be created
 * with a concrete type argument, typically as an anonymous class, and must supply onSuccess,
 * onFailure and cancelAction. Cancelling the dialog cancels requests through the shared
 * HttpManager.
 */
package com.norderia.patrol_location.http.xutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.internal.$Gson$Types;
import com.norderia.patrol_location.model.VanException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallBack<T> implements DialogInterface.OnCancelListener {
    public String tag;
    public Type mType;
    public ProgressDialog dialog;

    private boolean isShowProgress;
    private boolean isCanCacenl;
    private Context context;

    public Context getContext() {
        return context;
    }

    /**
     * @param context 上下文对象
     * @param tag     标识当前请求
     */
    public HttpCallBack(Context context, String tag) {
        this(context, tag, true, true);
    }

    /**
     * @param context        上下文对象
     * @param tag            标识当前请求
     * @param isCanCacenl    控制dialog取消
     * @param isShowProgress 是否显示进度条
     */
    public HttpCallBack(Context context, String tag, boolean isCanCacenl, boolean isShowProgress) {
        this.context = context;
        this.tag = tag;
        this.isCanCacenl = isCanCacenl;
        this.isShowProgress = isShowProgress;
        init();
    }

    public void onBefore() {
        try {
            // The cast needs an Activity context; any other Context throws inside the try and the
            // dialog is simply not shown. Because onAfter clears the dialog, one callback instance
            // shows its dialog for one request only.
            if (isShowProgress && !((Activity) context).isFinishing() && dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAfter() {
        try {
            if (dialog != null && !((Activity) context).isFinishing()) {
                dialog.dismiss();
                // Clearing the reference makes repeated onAfter calls harmless no-ops; the manager
                // calls onAfter from several callbacks for each request.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(VanException error);

    public abstract void cancelAction(VanException error);

    @Override
    public void onCancel(DialogInterface dialog) {
        if (isCanCacenl) {
            // Cancels every request the shared HttpManager is tracking, not just the one this
            // callback belongs to.
            HttpManager.getInstance(context).cancelAll();
            onAfter();
        }
    }

    /**
     * 初始化相关属性
     */
    private void init() {
        if (isShowProgress) {
            dialog = new ProgressDialog(this.context);
            dialog.setCancelable(isCanCacenl);
            dialog.setOnCancelListener(this);
        }

        // Runs from the constructor, where getClass() is already the concrete subclass; e.g. new
        // HttpCallBack<List<Item>>(ctx, "t") {} yields mType List<Item>.
        mType = getSuperclassTypeParameter(getClass());


    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that extends HttpCallBack raw has a plain Class as its generic superclass and
        // no argument to read. Only the immediate parent is inspected, so the type read is that
        // parent's first argument.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Canonicalizing keeps a plain class such as String as the same Class object, which
        // HttpManager relies on when it compares mType with String.class by reference.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


}
