/*
 * Wraps a single MessagesResponse.Message as its result and is marked deprecated, like
 * AllStaffJobsResponse.
 */
package com.norronex.http.response;

@Deprecated
public class MessageDetailResponse extends Response {
    private MessagesResponse.Message result;

    public MessagesResponse.Message getResult() {
        return result;
    }


    public void setResult(MessagesResponse.Message result) {
        this.result = result;
    }

}
