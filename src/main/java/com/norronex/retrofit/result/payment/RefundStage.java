/*
 * Plain holder of a stage number with a create string, a title and a tip, all set once by the
 * constructor; nothing here is annotated for JSON.
 */
package com.norronex.retrofit.result.payment;

public class RefundStage {

    public RefundStage(int stage, String create, String title, String tip) {
        this.stage = stage;
        this.create = create;
        this.title = title;
        this.tip = tip;
    }

    public int stage;
    public String create;
    public String title;
    public String tip;

}
