package com.lib.jsbridge;

/**
 * JS数Native 返逞 回调数据的协议CODE
 **/
public class CallBackJSStatusCode {

    //JS 和本地API一直 交互成功 和返回正常json数据
    public static final int JS_CALL_BACK_SUCCESS = 0;


    //JS调用本地方法 不一致，找不到 本地方法
    public static final int JS_CALL_NATIVE_METHOD_NULL = -1;


    //获取图片名称失败
    public static final int GET_NOTICE_PRIVATE_IMG_FAILED = 1000;


}
