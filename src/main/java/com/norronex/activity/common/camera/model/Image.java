package com.norronex.activity.common.camera.model;

/**
 * An image of an album; isEdit and selected are the gallery's edit mode and its pick.
 */
public class Image {
    public long id;
    public String name;
    public String path;
    public boolean isEdit;
    public boolean selected;

    public Image(long id, String name, String path, boolean isEdit, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isEdit = isEdit;
        this.selected = selected;
    }
}
