/*
 * HTTP result that counts as successful only when code is exactly 200.
 */
package com.aldemex.libvanke.model;

public class HttpResultNew<T> extends HttpResult<T> {
    /**
     * 是否接口请求成功，即判断code
     */
    @Override
    public boolean isSuccess() {
        return code == 200;
    }
}
