/*
 * String codes for a question's status: unanswered, expired, answered right or answered wrong.
 */
package com.norronex.activity.areusleep.viewmodel;

public class QuestionStatus {

    public static final String UNANSWERED = "0";
    public static final String EXPIRED = "1";
    public static final String RIGHT = "2";
    public static final String WRONG = "3";

}
