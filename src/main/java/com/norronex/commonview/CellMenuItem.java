/*
 * Plain data holder for one menu cell: label text, an image for the active state and a grey one
 * for the inactive state, a corner badge resource and count, an availability flag and the module
 * the cell stands for. Every field is read and written only through its accessor, with no checks
 * and no defaults beyond Java's zero, false and null.
 */
package com.norronex.commonview;

import com.norronex.http.response.ModulesResponse;

public class CellMenuItem {



    /**
     * Stored as given; nothing here enforces uniqueness or non-null.
     */
    private String id;
    private int dotRes;//角标的资源ID
    private String image;//有效的图片，显示在最前面
    private String imageDisable;//灰色的图片，显示在未激活的状态下
    private int dotCount;//角标数字
    private String text;
    private boolean checkoutAvailable;//未开通的
    private ModulesResponse.Module module;//功能

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public int getDotRes() {
        return dotRes;
    }

    public void setDotRes(int dotRes) {
        this.dotRes = dotRes;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageDisable() {
        return imageDisable;
    }

    public void setImageDisable(String imageDisable) {
        this.imageDisable = imageDisable;
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCheckoutAvailable() {
        return checkoutAvailable;
    }

    public void setCheckoutAvailable(boolean checkoutAvailable) {
        this.checkoutAvailable = checkoutAvailable;
    }

    public ModulesResponse.Module getModule() {
        return module;
    }

    public void setModule(ModulesResponse.Module module) {
        this.module = module;
    }
}
