package com.norronex.retrofit.result.mine;

/**
 * getFortune 的返回体；调用方不读它的字段。
 */
public class FortuneResult {
}
