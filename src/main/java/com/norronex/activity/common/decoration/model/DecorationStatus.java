/*
 * Decoration status list item whose view type is its own type field, which defaults to NORMAL. The
 * four negative codes have the same values as those in BaseDecorationResponse, with HEAD_NORMAL
 * and NORMAL in place of the record names. The seven-argument constructor sets every field,
 * including type.
 */
package com.norronex.activity.common.decoration.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DecorationStatus implements MultiItemEntity {

    public final static int HEAD_REPORT = -1;

     public final static int HEAD_NORMAL = -2;

     public final static int NORMAL = -3;

     public final static int REPORT = -4;

    /**
     * The no-argument form leaves strings null, times and status 0, and type NORMAL.
     */
    public DecorationStatus() {
    }

    public String project;
    public String name;
    public int status;
    public long start_time;
    public long end_time;
    /**
     * phone is package-private, so code outside this package reads it only through getPhone.
     */
    String phone;
    public int type = NORMAL;

    public DecorationStatus(String project, String name, int status, long start_time, long end_time, String phone, int type) {
        this.project = project;
        this.name = name;
        this.status = status;
        this.start_time = start_time;
        this.end_time = end_time;
        this.phone = phone;
        this.type = type;
    }

    public String getProject() {
        return project;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The stored long is widened to double, so values above 2^53 lose exact precision. The same
     * holds for getEnd_time.
     */
    public double getStart_time() {
        return start_time;
    }

    public double getEnd_time() {
        return end_time;
    }

    public String getPhone() {
        return this.phone;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
