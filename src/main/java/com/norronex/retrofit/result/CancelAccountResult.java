/*
 * A name with a checked flag, set by the constructor; isChecked is public and also has an accessor
 * pair, so both routes change the same field.
 */
package com.norronex.retrofit.result;

public class CancelAccountResult {
    public String name;
    public boolean isChecked;

    public CancelAccountResult(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
