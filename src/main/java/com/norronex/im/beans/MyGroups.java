/*
 * Wraps the list of MyImGroup entries; getGroups returns null until setGroups is called.
 */
package com.norronex.im.beans;

import java.util.List;

public class MyGroups {
    private List<MyImGroup> groups;

    public List<MyImGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<MyImGroup> groups) {
        this.groups = groups;
    }
}
