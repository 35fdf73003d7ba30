package com.norronex.widget;

import android.content.Context;

/**
 * The colour tag dialog of one row of a list: it hands the picked colour back with the row's id.
 */
public class ColorTagDialog2 extends ColorTagDialog {

    private String tagId;

    public ColorTagDialog2(Context context) {
        super(context);
    }

    public ColorTagDialog2 setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    @Override
    public ColorTagDialog2 setTempTagColor(String tempTagColor) {
        super.setTempTagColor(tempTagColor);
        return this;
    }

    @Override
    public ColorTagDialog2 setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public ColorTagDialog2 setPositive(String positive) {
        super.setPositive(positive);
        return this;
    }

    @Override
    public ColorTagDialog2 setNegtive(String negtive) {
        super.setNegtive(negtive);
        return this;
    }

    public ColorTagDialog2 setOnClickBottomListener(OnClickBottomListener listener) {
        super.setOnClickBottomListener(new ColorTagDialog.OnClickBottomListener() {
            @Override
            public void onSetTagColor(String color) {
                listener.onSetTagColor(color, tagId);
            }

            @Override
            public void onPositiveClick() {
                listener.onPositiveClick();
            }

            @Override
            public void onNegtiveClick() {
                listener.onNegtiveClick();
            }
        });
        return this;
    }

    public interface OnClickBottomListener extends CommonDialog.OnClickBottomListener {
        /**
         * A colour was picked for the row with this id.
         */
        void onSetTagColor(String color, String id);
    }
}
