package com.norronex.retrofit.param;

/**
 * addDecorationLog 的请求体；调用方不设它的字段。
 */
public class DecorationLogParam {
}
