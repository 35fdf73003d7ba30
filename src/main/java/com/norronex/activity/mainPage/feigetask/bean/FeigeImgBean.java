/*
 * Image-grid item for a multi-type list: getItemType returns SELECT_IMG for type 0 and SHOW_IMG
 * for every other value. For example, type 7 yields 1.
 */
package com.norronex.activity.mainPage.feigetask.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FeigeImgBean implements MultiItemEntity {

    public static final int SELECT_IMG = 0;
    public static final int SHOW_IMG = 1;

    public int type;

    public String url;

    public FeigeImgBean() {
    }

    public FeigeImgBean(int type, String url) {
        this.type = type;
        this.url = url;
    }

    @Override
    public int getItemType() {
        return type == SELECT_IMG?SELECT_IMG:SHOW_IMG;
    }
}
