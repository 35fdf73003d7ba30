package com.norronex.activity.common.web;

/**
 * 网页发送的 IM 文本消息：会话类型（private / group）、目标 id、内容
 */
public class IMMsgParam {

    private String type;
    private String targetId;
    private String message;

    public String getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getMessage() {
        return message;
    }
}
