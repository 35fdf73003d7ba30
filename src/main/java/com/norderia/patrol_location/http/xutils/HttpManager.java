/*
 * Sends JSON requests through the XUtil wrapper and routes each result to an HttpCallBack, keeping
 * every in-flight request in a shared list so all of them can be cancelled at once. A request runs
 * onBefore first, then the request object is serialized with Gson as the body. The response is
 * passed as raw text when the callback's mType is String, and otherwise parsed into mType. The
 * single instance keeps the Context of its first caller; destory cancels everything and discards
 * the list and the instance, so the next getInstance builds a fresh one.
 */
package com.norderia.patrol_location.http.xutils;

import android.content.Context;

import com.google.gson.Gson;
import com.norderia.patrol_location.model.VanException;
import com.norderia.patrol_location.model.request.RequestBase;
import com.norderia.patrol_location.utils.L;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;

/**
 * 文件描述：对于http请求的管理，可以根据request对象
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    private static final String CHARSET = "UTF-8";
    private RequestBase requestParam;
    private Context context;
    /**
     * Sixty seconds in milliseconds, applied as the connect timeout of every request.
     */
    public static final int CONNECT_TIMEOUT = 60 * 1000;
    private static final String APPLICATION_JSON = "application/json;charset=UTF-8";
    /**
     * Shared across all requests: entries are added after dispatch, removed in onFinished, and the
     * whole list is set to null by destory.
     */
    private List<Callback.Cancelable> cancelables;
    private static HttpManager mInstance;
    private boolean isShowOutTimeDialog = false;

    private HttpManager(Context context) {
        this.context = context;
        cancelables = new ArrayList<>();
    }

    /**
     * 取消所有未执行的请求
     */
    public void cancelAll() {
        if (cancelables != null && cancelables.size() > 0) {
            for (Callback.Cancelable cancelable : cancelables) {
                if (!cancelable.isCancelled()) {
                    cancelable.cancel();
                }
            }
        }
    }


    public void destory() {
        cancelAll();
        cancelables.clear();
        cancelables = null;
        mInstance = null;
    }

    /**
     * Creation is double-checked under the class lock; once an instance exists, any context passed
     * later is ignored.
     */
    public static HttpManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager(context);
                }
            }
        }
        return mInstance;
    }


    /**
     * gson转换字符串
     *
     * @param o
     * @return
     */
    private String getJsonString(Object o) {
        // A null object produces an empty body rather than a JSON null.
        if (o == null) {
            return "";
        }
        return new Gson().toJson(o);
    }


    private String getUrl(RequestBase base) {
        // Prefixes the fixed service base to the path that the request object supplies.
        return "https://patrol.example/api/" + base.getUrl();
    }

    /**
     * @param method http请求路径
     * @param params 请求参数
     * @param back   请求回调
     */
    public void get(String method, RequestBase params, final HttpCallBack back) {
        back.onBefore();
        // The request object supplies the path prefix, method is appended to it, and the same
        // object is also sent as the JSON body.
        RequestParams requestParams = getRequestParams(back.tag, getUrl(params)+method, getJsonString(params));
        // One-element array so that the anonymous callback, built before the Cancelable exists,
        // can read it later in onFinished.
        final Callback.Cancelable[] holder = new Callback.Cancelable[1];
        Callback.Cancelable cancelable = XUtil.Get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                back.onAfter();
                back.onFailure(new VanException(ex));
            }

            @Override
            public void onFinished() {
                // onAfter may already have run from onSuccess, onError or onCancelled; repeating
                // it is harmless because the first call clears the dialog.
                back.onAfter();
                if (cancelables != null) {
                    cancelables.remove(holder[0]);
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    if (back.mType == String.class) {
                        back.onSuccess(data);
                    } else {
                        // E.g. mType List<Item> with a JSON array body yields a List of Item; a
                        // body that does not match throws here and is reported below.
                        Object parseData = new Gson().fromJson(data, back.mType);
                        back.onSuccess(parseData);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing or inside the subclass's onSuccess becomes this
                    // generic failure, so both onSuccess and onFailure can run for one response.
                    back.onFailure(new VanException("服务器繁忙，请稍后再试或联系管理员!"));
                } finally {
                    back.onAfter();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                back.onAfter();
                // Cancellation goes to cancelAction with the CANCEL_ACTION code instead of
                // onFailure.
                back.cancelAction(new VanException(VanException.CANCEL_ACTION, "操作已取消"));
            }
        });

        // Every pending cancelable is kept so cancelAll can reach it; onFinished removes it.
        holder[0] = cancelable;
        cancelables.add(cancelable);
    }


    /**
     * json方式提交数据,请求默认路径
     *
     * @param params
     * @param back
     */
    public void post(RequestBase params, final HttpCallBack back) {
        // Posts to the request object's own path with no method suffix.
        String url = getUrl(params);
        post(url, params, back);
    }


    /**
     * json方式提交数据请求
     *
     * @param requestParam 请求参数
     * @param url          请求地址
     * @param back         请求回调
     */

    private void post(final String url, RequestBase requestParam, final HttpCallBack back) {
        this.requestParam = requestParam;
        back.onBefore();
        RequestParams params = getRequestParams(back.tag, url, getJsonString(requestParam));
        final Callback.Cancelable[] holder = new Callback.Cancelable[1];
        Callback.Cancelable cancelable = XUtil.Post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.i(back.tag + " ---onError----> " + ex.getMessage());
                back.onAfter();
                back.onFailure(new VanException(ex));
            }

            @Override
            public void onFinished() {
                back.onAfter();
                if (cancelables != null) {
                    cancelables.remove(holder[0]);
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    if (back.mType == String.class) {
                        back.onSuccess(data);
                    } else {
                        Object parseData = new Gson().fromJson(data, back.mType);
                        back.onSuccess(parseData);
                    }
                } catch (Exception e) {
                    L.i(back.tag + " ---返回数据异常----> " + e.getStackTrace());
                    e.printStackTrace();
                    back.onFailure(new VanException("服务器繁忙，请稍后再试或联系管理员!"));
                } finally {
                    back.onAfter();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                L.i(back.tag + " ---> 操作已经取消");
                back.onAfter();
                back.cancelAction(new VanException(VanException.CANCEL_ACTION, "操作已取消"));
            }


        });
        holder[0] = cancelable;
        cancelables.add(cancelable);
    }


    /**
     * 根据相关参数获取request参数
     *
     * @param tag  标识
     * @param url  请求地址
     * @param json json格式数据
     * @return
     */
    private RequestParams getRequestParams(String tag, String url, String json) {

        RequestParams params = new RequestParams(url);
        // Starts from an empty parameter set, so only the headers and body set below are sent.
        params.clearParams();
        try {
            params.setConnectTimeout(CONNECT_TIMEOUT);//默认超时时间
            params.addHeader("Connection", "close");//默认关闭
            params.setCharset(CHARSET);//设置默认编码
            params.addHeader("type", "2");//设置请求类型属性，根据当前上游服务器接口标识
            params.setUseCookie(false);//设置默认不使用cookie
            //设置请求类型为json
            params.addHeader("Content-Type", APPLICATION_JSON);
            // StringBody declares UnsupportedEncodingException; if it were thrown, the params
            // would be returned with headers but without a body.
            params.setRequestBody(new StringBody(json, CHARSET));
            params.addHeader("Accept", APPLICATION_JSON);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

}
