package com.norderia.patrol_location.http;

import org.xutils.common.Callback;

/**
 * 通用请求CallBack
 *
 * @param <ResultType> 请求返回类型
 */
public interface VanCommonCallback<ResultType> extends Callback.Cancelable {
    /**
     * 关闭进度条
     */
    void closeProgressDialog();

}
