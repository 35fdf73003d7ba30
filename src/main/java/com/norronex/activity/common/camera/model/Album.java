package com.norronex.activity.common.camera.model;

/**
 * An album of the watermark camera: its name and the path of its newest image, shown as cover.
 */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
