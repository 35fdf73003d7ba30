/*
 * Holds one skin resource as six strings with getters and setters. The class does not check that
 * type is one of the four names, so any string can be stored. Each visual property comes in a
 * pair, icon with iconExtra and fontColor with fontColorExtra, and each half is set and read on
 * its own.
 */
package com.norronex.entity;

/**
 * A skin resource from the server; type is bottom, module, head or settings.
 */
public class SkinItem {
    private String name;
    private String type;
    private String icon;
    private String iconExtra;
    /**
     * Colour values are plain strings; nothing here parses or validates them.
     */
    private String fontColor;
    private String fontColorExtra;

    public SkinItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconExtra() {
        return iconExtra;
    }

    public void setIconExtra(String iconExtra) {
        this.iconExtra = iconExtra;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontColorExtra() {
        return fontColorExtra;
    }

    public void setFontColorExtra(String fontColorExtra) {
        this.fontColorExtra = fontColorExtra;
    }
}
