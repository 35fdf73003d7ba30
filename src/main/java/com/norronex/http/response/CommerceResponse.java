/*
 * Wraps a list of CommerceMessage as its result, the list counterpart to CommerceDetailResponse's
 * single message.
 */
package com.norronex.http.response;

import java.util.List;

public class CommerceResponse extends Response {
    private List<CommerceMessage> result;

    public List<CommerceMessage> getResult() {
        return result;
    }

    public void setResult(List<CommerceMessage> result) {
        this.result = result;
    }
}
