/*
 * Keeps its own copy of the items and builds tag views through the subclass's getView. setNewData
 * replaces the items and asks the attached layout to rebuild.
 */
package com.norronex.activity.knowledge.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout from a list of items.
 */
public abstract class TagAdapter<T> {
    /**
     * Final and cleared before refilling, so each setNewData call replaces the data rather than
     * appending to it.
     */
    private final List<T> mTagDatas = new ArrayList<>();
    private TagFlowLayout mLayout;

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void setNewData(T[] datas) {
        mTagDatas.clear();
        // A null array leaves the list empty.
        if (datas != null) {
            mTagDatas.addAll(Arrays.asList(datas));
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // Before attach, a change is only stored; setAdapter builds the views from it later.
        if (mLayout != null) {
            mLayout.changeAdapter();
        }
    }

    void attach(TagFlowLayout layout) {
        mLayout = layout;
    }
}
