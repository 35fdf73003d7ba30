package com.norronex.retrofit.param;

/**
 * addDecorationLog 的请求体: the log text.
 */
public class DecorationLogParam {
    private String content;

    public DecorationLogParam(String content) {
        this.content = content;
    }
}
