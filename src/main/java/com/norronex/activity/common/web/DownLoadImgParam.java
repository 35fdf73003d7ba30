/*
 * Public, unvalidated holder for an image URL and a name string.
 */
package com.norronex.activity.common.web;

public class DownLoadImgParam {

    public String imgUrl;
    public String imgName;
}
