package com.norronex.retrofit.result;

/**
 * 只关心成功与否的接口返回，result 里没有要读的字段。
 */
public class EasyResult {
}
