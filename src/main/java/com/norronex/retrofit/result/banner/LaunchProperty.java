/*
 * Holds one public image string with no getter, so callers read the field directly.
 */
package com.norronex.retrofit.result.banner;

public class LaunchProperty {
    public String image;
}
