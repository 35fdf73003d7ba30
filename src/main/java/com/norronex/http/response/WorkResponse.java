/*
 * Deprecated response whose result is a Level holding two flags, system_head and housekeeper, both
 * false unless they are set.
 */
package com.norronex.http.response;

@Deprecated
public class WorkResponse extends Response {

    private Level result;

    public Level getResult() {
        return result;
    }

    public void setResult(Level result) {
        this.result = result;
    }

    public class Level {
        public boolean system_head;
        public boolean housekeeper;
    }
}
