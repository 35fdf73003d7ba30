/*
 * A calendar row for selection; its checked flag drives the icOk tick in SelectCalenderAdapter.
 */
package com.norronex.programme.entitiy;

import java.io.Serializable;

public class CanlenderHomeBean implements Serializable {
    public int calendarId;

    public String colour;

    public String name;

    public boolean checked;

    private int itemType;

    public int calendarType;

    public int role;

    public int isShow;
}
