// Stand-in for BRVAH 3.x's JSectionEntity: a section row that says whether it is a header.
package com.chad.library.adapter.base.entity;

public abstract class JSectionEntity implements MultiItemEntity {
    public static final int HEADER_TYPE = -99;
    public static final int NORMAL_TYPE = -100;

    public abstract boolean isHeader();

    @Override
    public int getItemType() {
        return isHeader() ? HEADER_TYPE : NORMAL_TYPE;
    }
}
