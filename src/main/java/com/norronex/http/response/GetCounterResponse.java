/*
 * Holds one int count, zero until set, and does not extend Response.
 */
package com.norronex.http.response;

public class GetCounterResponse {
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
