/*
 * Single callback through which HttpManager delivers each ResponseBean on the main thread.
 */
package com.valletra.sdk.api.net;

public interface BaseResponse {
    void onResult(ResponseBean bean);
}
