/*
 * Holds one string, sportsCovers, read and written through a plain getter and setter.
 */
package com.norronex.http.response;

public class SportCoverResult {

    private String sportsCovers;

    public String getSportsCovers() {
        return sportsCovers;
    }

    public void setSportsCovers(String sportsCovers) {
        this.sportsCovers = sportsCovers;
    }
}
