package com.norronex.adapter;

import java.io.Serializable;

/**
 * One row of a sectioned list: type 1 is a section header that shows text, type 0 an item that
 * holds its data. Lists of them travel between screens in an Intent.
 */
public class SectionListItem<T> implements Serializable {

    public int type;
    public String text;
    public T data;

    public SectionListItem(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
