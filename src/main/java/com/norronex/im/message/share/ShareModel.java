/*
 * Holds seven package-private string fields and has no methods or behavior.
 */
package com.norronex.im.message.share;

public class ShareModel {
    String type;
    String name;
    String staff;
    String endTime;
    String time;
    String title;
    String content;
}
