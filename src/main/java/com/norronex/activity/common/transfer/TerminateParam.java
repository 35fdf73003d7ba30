/*
 * Pairs a house transfer id with a message in a plain mutable holder; the constructor sets both,
 * and each has a getter and a setter.
 */
package com.norronex.activity.common.transfer;

public class TerminateParam {
    String house_transfer_id;
    String msg;

    public TerminateParam(String house_transfer_id, String msg) {
        this.house_transfer_id = house_transfer_id;
        this.msg = msg;
    }

    public String getHouse_transfer_id() {
        return house_transfer_id;
    }

    public void setHouse_transfer_id(String house_transfer_id) {
        this.house_transfer_id = house_transfer_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
