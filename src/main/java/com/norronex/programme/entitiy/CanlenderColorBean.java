/*
 * A selectable colour option, with a flag marking the chosen one.
 */
package com.norronex.programme.entitiy;

public class CanlenderColorBean {
    public String color;
    public boolean checked;
}
