package com.norronex.commonview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Read-only grid of pictures (paths or URLs): a click asks for the preview, without delete.
 */
public class ShowPicLayout extends AddPicLayout {

    public ShowPicLayout(Context context) {
        this(context, null);
    }

    public ShowPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaths(List<String> paths) {
        this.paths.clear();
        if (paths != null) {
            this.paths.addAll(paths);
        }
        refresh();
    }

    /**
     * The image shown while a picture loads or when it fails.
     */
    public void setDefImage(int defImage) {
        this.defImage = defImage;
        refresh();
    }

    @Override
    protected boolean showAdd() {
        return false;
    }

    @Override
    protected boolean previewDeletable() {
        return false;
    }
}
