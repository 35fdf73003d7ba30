/*
 * Declares one interface whose only member is the string constant baseUrl.
 */
package com.norronex;

public interface Inter {
    String baseUrl = "aaaaa";
}
