package com.norronex.http.param;

import java.util.List;

/**
 * The images of a notice whose download addresses the page asks for, as the page sent them.
 */
public class GetNoticeImagesUrlParam extends BasePostJsonParam {
    private List<Imgs> imgs;

    public void setImgs(List<Imgs> imgs) {
        this.imgs = imgs;
    }

    public static class Imgs {
    }
}
