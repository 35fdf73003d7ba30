/*
 * Parcelable page of knowledge spaces: paging counters plus a records list whose entries are
 * nested KnowledgeSpace objects that parcel themselves. A Parcel holds no field names, so
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 * The outer type writes the nested list with writeTypedList and rebuilds it with
 * createTypedArrayList and KnowledgeSpace.CREATOR.
 */
package com.norronex.activity.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KnowledgeSpaceBean implements Parcelable {
    public int pages;
    public boolean searchCount;
    public boolean hitCount;
    public boolean optimizeCountSql;
    public int current;
    public int size;
    public int total;
    public List<KnowledgeSpace> records;
    /**
     * orders is neither written to nor read from the parcel, so it is null in an instance rebuilt
     * from a Parcel.
     */
    public List<Object> orders;


    /**
     * Reads in exactly the order writeToParcel writes: pages, three flag bytes, current, size,
     * total, then the typed list.
     */
    protected KnowledgeSpaceBean(Parcel in) {
        pages = in.readInt();
        // Booleans travel as one byte each; any nonzero byte reads back as true, matching the 1 or
        // 0 written below.
        searchCount = in.readByte() != 0;
        hitCount = in.readByte() != 0;
        optimizeCountSql = in.readByte() != 0;
        current = in.readInt();
        size = in.readInt();
        total = in.readInt();
        records = in.createTypedArrayList(KnowledgeSpace.CREATOR);
    }

    public static final Creator<KnowledgeSpaceBean> CREATOR = new Creator<KnowledgeSpaceBean>() {
        @Override
        public KnowledgeSpaceBean createFromParcel(Parcel in) {
            return new KnowledgeSpaceBean(in);
        }

        @Override
        public KnowledgeSpaceBean[] newArray(int size) {
            return new KnowledgeSpaceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pages);
        dest.writeByte((byte) (searchCount ? 1 : 0));
        dest.writeByte((byte) (hitCount ? 1 : 0));
        dest.writeByte((byte) (optimizeCountSql ? 1 : 0));
        dest.writeInt(current);
        dest.writeInt(size);
        dest.writeInt(total);
        dest.writeTypedList(records);
    }

    public static class KnowledgeSpace implements Parcelable {

        public String updateTime;
        public String name;
        public int updateBy;
        public String enterpriseCode;
        public String coverUrl;
        public int createBy;
        public int id;
        public String createTime;
        public int visibleScope;
        public String introduction;


        /**
         * This parcel order (id, name, introduction, coverUrl and so on) differs from the field
         * declaration order; only the order shared with writeToParcel below has to stay in step.
         */
        protected KnowledgeSpace(Parcel in) {
            id = in.readInt();
            name = in.readString();
            introduction = in.readString();
            coverUrl = in.readString();
            enterpriseCode = in.readString();
            visibleScope = in.readInt();
            createTime = in.readString();
            createBy = in.readInt();
            updateTime = in.readString();
            updateBy = in.readInt();
        }

        /**
         * Used by the outer createTypedArrayList to rebuild each record of the list.
         */
        public static final Creator<KnowledgeSpace> CREATOR = new Creator<KnowledgeSpace>() {
            @Override
            public KnowledgeSpace createFromParcel(Parcel in) {
                return new KnowledgeSpace(in);
            }

            @Override
            public KnowledgeSpace[] newArray(int size) {
                return new KnowledgeSpace[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(introduction);
            dest.writeString(coverUrl);
            dest.writeString(enterpriseCode);
            dest.writeInt(visibleScope);
            dest.writeString(createTime);
            dest.writeInt(createBy);
            dest.writeString(updateTime);
            dest.writeInt(updateBy);
        }
    }
}
