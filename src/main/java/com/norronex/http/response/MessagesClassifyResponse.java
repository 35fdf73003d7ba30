/*
 * Wraps a list of Messages entities as its result.
 */
package com.norronex.http.response;

import com.norronex.entity.Messages;

import java.util.List;

public class MessagesClassifyResponse extends Response {
    private List<Messages> result;

    public List<Messages> getResult() {
        return result;
    }

    public void setResult(List<Messages> result) {
        this.result = result;
    }

    /**
     * Prints the list through the list's own toString, so each element appears however Messages
     * formats itself, and a null result prints as null.
     */
    @Override
    public String toString() {
        return "MessagesClassifyResponse{" +
                "result=" + result +
                '}';
    }
}
