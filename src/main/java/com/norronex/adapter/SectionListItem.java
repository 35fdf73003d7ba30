package com.norronex.adapter;

/**
 * One row of a sectioned list: type 1 is a section header that shows text, type 0 an item that
 * holds its data.
 */
public class SectionListItem<T> {

    public int type;
    public String text;
    public T data;

    public SectionListItem(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
