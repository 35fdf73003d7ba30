/*
 * Display style of a status: its name with text and background colors kept as unparsed strings;
 * Serializable so it can pass through Java serialization.
 */
package com.norronex.retrofit.result.hometask;

import java.io.Serializable;

public class StatusBean implements Serializable {
    private String name;
    private String text_color;
    private String background_color;

    public String getName() {
        return name;
    }

    public String getText_color() {
        return text_color;
    }

    public String getBackground_color() {
        return background_color;
    }
}
