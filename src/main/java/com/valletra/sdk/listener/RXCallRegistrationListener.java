package com.valletra.sdk.listener;

import com.valletra.sdk.Message;

/**
 * A successful registration reports only the account; a failed one also carries the PBX error as a
 * Message.
 */
public interface RXCallRegistrationListener {
    /**
     *  注册成功的回调
     * @param accountId
     */
    void onSuccessful(String accountId);

    /**
     *  注册失败的回调
     * @param accountId
     * @param msgCode  返回的pbx错误代码
     */
    void onFailed(String accountId, Message msgCode);
}
