/*
 * Wraps one CommerceMessage as its result, the single-item counterpart to CommerceResponse's list.
 */
package com.norronex.http.response;

public class CommerceDetailResponse extends Response {
    private CommerceMessage result;

    public CommerceMessage getResult() {
        return result;
    }


    public void setResult(CommerceMessage result) {
        this.result = result;
    }
}
