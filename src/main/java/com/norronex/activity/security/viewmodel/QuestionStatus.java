/*
 * Four string status codes, "0" to "3", that a question can carry.
 */
package com.norronex.activity.security.viewmodel;

public class QuestionStatus {

    public static final String UNANSWERED = "0";
    public static final String EXPIRED = "1";
    public static final String RIGHT = "2";
    public static final String WRONG = "3";
}
