package com.norronex.activity.common.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡片分享参数：标题、副标题、链接、卡片图标名
 */
public class ShareKnowledgeParam implements Parcelable {

    private String title;
    private String subTitle;
    private String link;
    private String icon;

    public ShareKnowledgeParam(String title, String subTitle, String link, String icon) {
        this.title = title;
        this.subTitle = subTitle;
        this.link = link;
        this.icon = icon;
    }

    protected ShareKnowledgeParam(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        link = in.readString();
        icon = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(link);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareKnowledgeParam> CREATOR = new Creator<ShareKnowledgeParam>() {
        @Override
        public ShareKnowledgeParam createFromParcel(Parcel in) {
            return new ShareKnowledgeParam(in);
        }

        @Override
        public ShareKnowledgeParam[] newArray(int size) {
            return new ShareKnowledgeParam[size];
        }
    };
}
