package com.norronex.http.response;

import java.util.List;

/**
 * The nicknames a staff member can pick from.
 */
public class NicknamesResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<String> nicknames;

        public List<String> getNicknames() {
            return nicknames;
        }
    }
}
