package com.valletra.sdk.listener;

import com.valletra.sdk.Message;

/**
 * @Description: 发消息的状态
 */
public interface RXCallSendMsgStatusListener {
    /**
     * 消息发送成功回调接口
     *
     * @param fromId
     * @param msg
     */
    void onSuccessful(String fromId, String msg);

    /**
     * 消息发送失败回调接口
     *
     * @param fromId
     * @param msg
     * @param msgCode 返回的pbx错误代码
     */
    void onFailed(String fromId, String msg,Message msgCode);
}
