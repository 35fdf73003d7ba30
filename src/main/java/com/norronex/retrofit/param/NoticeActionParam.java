package com.norronex.retrofit.param;

import java.util.ArrayList;

public class NoticeActionParam {
    private String attachWord;
    private String remark;
    private ArrayList<String> imageUrls;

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
