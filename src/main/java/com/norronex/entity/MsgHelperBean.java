package com.norronex.entity;

/**
 * The result of the message helper list request. No caller reads its content.
 */
public class MsgHelperBean {
}
