/*
 * Wraps one long timestamp named ts; it reads 0 until outside code fills it.
 */
package com.norronex.retrofit.result;

public class getServerTimeResult {
    private long ts;

    public long getTs() {
        return ts;
    }
}
