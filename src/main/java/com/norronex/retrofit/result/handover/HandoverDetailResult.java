package com.norronex.retrofit.result.handover;

/**
 * getHandoverDetail 的返回体；调用方不读它的字段。
 */
public class HandoverDetailResult {
}
