// Stand-in for the WeCom SDK's WWAuthMessage: its Resp carries the result code of a request.
package com.tencent.wework.api.model;

public class WWAuthMessage extends BaseMessage {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    public static class Resp extends BaseMessage {
        public int errCode;
    }
}
