/*
 * Pairs a tag id and name with a selection flag that starts false and changes through setSelected.
 */
package com.norronex.activity.keeper.customer.model;

public class SelectedTag {

    public int id;
    public String name;
    public boolean isSelected = false;

    public SelectedTag(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Includes the selection flag, so logged tags show whether each one is picked.
        return "SelectedTag{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
