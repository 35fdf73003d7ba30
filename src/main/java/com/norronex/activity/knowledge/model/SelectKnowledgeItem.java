/*
 * Parcelable form of a knowledge document entry, so a chosen item can be written to and rebuilt
 * from a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so a new field must go at the same position in both. The public no-argument constructor
 * lets callers fill the public fields directly before parceling.
 */
package com.norronex.activity.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectKnowledgeItem implements Parcelable {
    public int id;
    public int parentId;
    public int knowledgeSpaceId;
    public String code;
    public String name;
    public String fileType;
    public int docType;
    public String fileUrl;
    public String previewUrl;
    public String extension;
    /**
     * docContent is not parceled, so it is null in any instance rebuilt from a Parcel.
     */
    public Object docContent;
    public String enterpriseCode;
    public int visibleScope;
    public int sort;
    public String fullpath;
    public String fullpathName;
    public String createTime;
    public int createBy;
    public String updateTime;
    public int updateBy;
    public String tagName;
    /**
     * Held as an int here, unlike the text form in KnowledgeSearchItem.
     */
    public int updateTimeTs;
    public int iconFlag;

    /**
     * Order: ids, code and name, file fields, enterprise and visibility, sort, paths, audit
     * fields, tagName, updateTimeTs, iconFlag; writeToParcel uses the same sequence, and a
     * mismatch would shift every later value.
     */
    protected SelectKnowledgeItem(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        knowledgeSpaceId = in.readInt();
        code = in.readString();
        name = in.readString();
        fileType = in.readString();
        docType = in.readInt();
        fileUrl = in.readString();
        previewUrl = in.readString();
        extension = in.readString();
        enterpriseCode = in.readString();
        visibleScope = in.readInt();
        sort = in.readInt();
        fullpath = in.readString();
        fullpathName = in.readString();
        createTime = in.readString();
        createBy = in.readInt();
        updateTime = in.readString();
        updateBy = in.readInt();
        tagName = in.readString();
        updateTimeTs = in.readInt();
        iconFlag = in.readInt();
    }

    /**
     * Leaves every int at 0 and every reference at null.
     */
    public SelectKnowledgeItem() {
    }

    public static final Creator<SelectKnowledgeItem> CREATOR = new Creator<SelectKnowledgeItem>() {
        @Override
        public SelectKnowledgeItem createFromParcel(Parcel in) {
            return new SelectKnowledgeItem(in);
        }

        @Override
        public SelectKnowledgeItem[] newArray(int size) {
            return new SelectKnowledgeItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeInt(knowledgeSpaceId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(fileType);
        dest.writeInt(docType);
        dest.writeString(fileUrl);
        dest.writeString(previewUrl);
        dest.writeString(extension);
        dest.writeString(enterpriseCode);
        dest.writeInt(visibleScope);
        dest.writeInt(sort);
        dest.writeString(fullpath);
        dest.writeString(fullpathName);
        dest.writeString(createTime);
        dest.writeInt(createBy);
        dest.writeString(updateTime);
        dest.writeInt(updateBy);
        dest.writeString(tagName);
        dest.writeInt(updateTimeTs);
        dest.writeInt(iconFlag);
    }
}
