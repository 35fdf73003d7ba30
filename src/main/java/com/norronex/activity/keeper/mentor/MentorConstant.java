/*
 * Three request-type keys as string constants, each with its meaning noted inline.
 */
package com.norronex.activity.keeper.mentor;

public class MentorConstant {

    public static final String TUTOR_APPLY = "tutor_apply";//导师申请
    public static final String TUTOR_CHANGE = "tutor_change";//导师变更
    public static final String LEARNER_EXIT = "learner_exit";//学员退出

}
