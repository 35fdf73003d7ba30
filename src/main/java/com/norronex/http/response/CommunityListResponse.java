/*
 * Reply listing the communities a staff member can join, each as a code paired with a display
 * name.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * The communities (projects) a staff member can join.
 */
public class CommunityListResponse extends Response {
    private List<Community> result;

    public List<Community> getResult() {
        return result;
    }

    public static class Community {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
