/*
 * Holds a name, an icon string and an int type, exposed through getters only.
 */
package com.norronex.retrofit.result;

public class LabelResult {
    private String name;
    private String icon;
    private int type;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
