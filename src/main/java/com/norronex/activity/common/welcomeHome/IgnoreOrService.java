package com.norronex.activity.common.welcomeHome;

/**
 * Body of the welcome-home answer: type is "service" or "ignore".
 */
public class IgnoreOrService {
    private String type;

    public IgnoreOrService(String type) {
        this.type = type;
    }
}
