package com.norronex.activity.common.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页分享参数：标题、链接、描述
 */
public class ShareParam implements Parcelable {

    private String title;
    private String url;
    private String content;

    public ShareParam(String title, String url, String content) {
        this.title = title;
        this.url = url;
        this.content = content;
    }

    protected ShareParam(Parcel in) {
        title = in.readString();
        url = in.readString();
        content = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareParam> CREATOR = new Creator<ShareParam>() {
        @Override
        public ShareParam createFromParcel(Parcel in) {
            return new ShareParam(in);
        }

        @Override
        public ShareParam[] newArray(int size) {
            return new ShareParam[size];
        }
    };
}
