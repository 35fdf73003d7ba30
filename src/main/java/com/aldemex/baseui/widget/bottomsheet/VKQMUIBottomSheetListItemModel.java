/*
 * Describes one row of a bottom sheet list as an extension of the QMUI list item model, storing
 * its own copies of text and tag plus image, skin attribute, red point, disabled, typeface and
 * selected-image settings in package-visible fields. The constructor passes text and tag to the
 * superclass and keeps them here too. Every other setter writes one field and returns this, so an
 * item is built by chaining calls before it is handed to VkBottomListSheetBuilder.addItem.
 */
package com.aldemex.baseui.widget.bottomsheet;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;

public class VKQMUIBottomSheetListItemModel extends QMUIBottomSheetListItemModel {
    CharSequence text;

    /**
     * The empty default is always replaced by the constructor argument, which may be null.
     */
    String tag = "";

    Drawable image = null;
    /**
     * Zero is the default for this and the other int resource and attribute fields; the setters
     * store whatever value they receive without checking it.
     */
    int imageRes = 0;
    int imageSkinTintColorAttr = 0;
    int imageSkinSrcAttr = 0;
    boolean hasRedPoint = false;

    boolean isDisabled = false;
    int textSkinColorAttr = 0;

    Typeface typeface;

    /**
     * The select-prefixed fields form a parallel set to the image fields above and are written
     * only by the select setters.
     */
    Drawable selectImage = null;
    int selectImageRes = 0;
    int selectImageSkinTintColorAttr = 0;
    int selectImageSkinSrcAttr = 0;

    public VKQMUIBottomSheetListItemModel(CharSequence text, String tag) {
        super(text, tag);
        this.text = text;
        this.tag = tag;
    }

    public VKQMUIBottomSheetListItemModel selectImage(Drawable image) {
        this.selectImage = image;
        return this;
    }

    public VKQMUIBottomSheetListItemModel selectImage(int imageRes) {
        this.selectImageRes = imageRes;
        return this;
    }

    public VKQMUIBottomSheetListItemModel image(Drawable image) {
        this.image = image;
        return this;
    }

    public VKQMUIBottomSheetListItemModel image(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public VKQMUIBottomSheetListItemModel skinTextColorAttr(int skinAttr) {
        this.textSkinColorAttr = skinAttr;
        return this;
    }

    public VKQMUIBottomSheetListItemModel skinImageTintColorAttr(int skinAttr) {
        this.imageSkinTintColorAttr = skinAttr;
        return this;
    }

    public VKQMUIBottomSheetListItemModel skinImageSrcAttr(int skinAttr) {
        this.imageSkinSrcAttr = skinAttr;
        return this;
    }

    public VKQMUIBottomSheetListItemModel selectSkinImageTintColorAttr(int skinAttr) {
        this.selectImageSkinTintColorAttr = skinAttr;
        return this;
    }

    public VKQMUIBottomSheetListItemModel selectSkinImageSrcAttr(int skinAttr) {
        this.selectImageSkinSrcAttr = skinAttr;
        return this;
    }

    public VKQMUIBottomSheetListItemModel redPoint(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
        return this;
    }

    public VKQMUIBottomSheetListItemModel disabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
        return this;
    }

    public VKQMUIBottomSheetListItemModel typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * Returns this class's copy of the tag, the same field VkBottomListSheetBuilder reads when
     * forwarding a click.
     */
    public String getTag() {
        return this.tag;
    }


}
