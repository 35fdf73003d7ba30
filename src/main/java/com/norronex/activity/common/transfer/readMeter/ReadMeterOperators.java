package com.norronex.activity.common.transfer.readMeter;

/**
 * One operation the user may run on a read-meter task: action is sent back when it is chosen,
 * text is the button label.
 */
public class ReadMeterOperators {

    private String action;
    private String text;

    public String getAction() {
        return action;
    }

    public String getText() {
        return text;
    }
}
