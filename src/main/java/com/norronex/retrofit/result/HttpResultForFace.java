/*
 * Extends HttpResponse so that success means exactly a code of 0, read through getCode.
 */
package com.norronex.retrofit.result;

import com.norronex.retrofit.core.HttpResponse;

public class HttpResultForFace<T> extends HttpResponse<T> {
    public boolean isSuccess() {
        return getCode() == 0;
    }
}
