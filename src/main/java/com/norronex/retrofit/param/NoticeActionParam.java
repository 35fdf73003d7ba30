/*
 * Holds a notice action: an int type, content, method, reason, attach word, remark and a list of
 * image URLs, each set separately.
 */
package com.norronex.retrofit.param;

import java.util.ArrayList;

public class NoticeActionParam {
    /**
     * type is a primitive int, so it is 0 when never set, while the string fields and the list
     * stay null.
     */
    private int type;
    private String content;
    private String method;
    private String reason;
    private String attachWord;
    private String remark;
    /**
     * The ArrayList reference is stored as given, so later caller changes are visible here.
     */
    private ArrayList<String> imageUrls;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setAttachWord(String attachWord) {
        this.attachWord = attachWord;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
