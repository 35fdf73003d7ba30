/*
 * Holds a version string and a text string, both given to the constructor and replaceable later
 * through the setters.
 */
package com.norronex.activity.common.checkin;

public class WaterData {
    public WaterData(String version, String text) {
        this.version = version;
        this.text = text;
    }

    /**
     * Package-private, so classes of this package can bypass the accessors.
     */
    String version;
    String text;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
