/*
 * String codes for three mentor flows: tutor change, learner exit and tutor apply.
 */
package com.norronex.activity.mentor;

public class MentorConstant {
    public static final String TUTOR_CHANGE = "tutor_change";
    public static final String LEARNER_EXIT = "learner_exit";
    public static final String TUTOR_APPLY = "tutor_apply";
}
