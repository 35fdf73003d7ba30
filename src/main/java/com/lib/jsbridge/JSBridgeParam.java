package com.lib.jsbridge;

/**
 * The JSON parameter the page passes to a native method; data is what the method works on.
 */
public class JSBridgeParam<T> {
    private T data;

    public T getData() {
        return data;
    }
}
